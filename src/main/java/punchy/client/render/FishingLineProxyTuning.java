/*
 * Exposes the per-hand rod profile from tuning.json, whose defaults are a scale of 1 and zero
 * rotation and offset.
 */
package punchy.client.render;

import punchy.config.PunchyTuningConfig;

public final class FishingLineProxyTuning {
    public enum Kind { ROD }

    public static final class Profile {
        public float scale = 1.0f;
        public float rotX, rotY, rotZ;
        public float offX, offY, offZ;
    }

    private FishingLineProxyTuning() {}

    public static Profile get(Kind kind, boolean leftHand) {
        PunchyTuningConfig.Hand hand = PunchyTuningConfig.hand(leftHand);
        // Null when the hand has no fishing_line entry or the kind is not ROD. A hand without a
        // rod key also yields null.
        return hand == null || kind != Kind.ROD ? null : hand.rod;
    }
}
