/*
 * Owns two handlers that are applied together on the first-person rig. POSE_HANDLER is the one
 * other classes play clips on, and it falls back to punchy.idle. SWIM_HANDLER has no idle clip.
 */
package punchy.client.animation;

import net.minecraft.client.Minecraft;

public final class PunchyAnimationManager {

	public static final String IDLE = "punchy.idle";
	public static final String SWIM = "punchy.swim";
	public static final AnimationHandler POSE_HANDLER = new AnimationHandler(IDLE);
	public static final AnimationHandler SWIM_HANDLER = new AnimationHandler(null);

	public static void tick(Minecraft client) {
		POSE_HANDLER.tick();
		boolean swimming = client.player != null && client.player.isSwimming();
		// Restarts the swim clip whenever the player is swimming and the clip is not playing, so a
		// swim clip that does not loop replays after it ends. Leaving the water plays null, which
		// applies nothing.
		if (swimming != SWIM_HANDLER.isPlaying(SWIM)) {
			SWIM_HANDLER.play(swimming ? SWIM : null);
		}
		SWIM_HANDLER.tick();
	}
}
