/*
 * Keeps a snapshot of the camera part's latest pose, replaced on each call to update.
 */
package punchy.client.render;

import net.minecraft.client.model.geom.*;

public final class CameraAnimationState {
    private static PartPose pose = PartPose.ZERO;

    private CameraAnimationState() {}

    public static void update(ModelPart cameraPart) {
        pose = cameraPart.storePose();
    }
}
