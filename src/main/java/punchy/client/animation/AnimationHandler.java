/*
 * Holds one current clip name and its tick age. tick advances the age and drops back to the idle
 * clip, while applyTransformations fetches the clip from the loader by name and adds its rotation,
 * position and scale onto model parts. Clips are looked up on each call, so a reload takes effect
 * without recreating handlers.
 */
package punchy.client.animation;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

import punchy.client.access.TransformablePart;
import punchy.client.animation.io.PunchyAnimationLoader;

// Plays one clip; a clip that does not loop returns to the idle clip when it ends.
public final class AnimationHandler {

	private final String idleClip;
	private String clip;
	private int age;

	public AnimationHandler(String idleClip) {
		this.idleClip = idleClip;
		this.clip = idleClip;
	}

	public void play(String clip) {
		this.clip = clip;
		age = 0;
	}

	public boolean isPlaying(String name) {
		return name.equals(clip);
	}

	public void tick() {
		age++;
		Animation animation = clip == null ? null : PunchyAnimationLoader.get(clip);
		// The idle clip is never replaced here, so it keeps playing. Any other clip returns to
		// idle when it is not loaded, or, if it does not loop, once its age reaches its tick
		// count: a 20-tick clip is replaced on the tick its age becomes 20. A null idle leaves
		// nothing playing.
		if (clip != null && !clip.equals(idleClip) && (animation == null || !animation.loop() && age >= animation.ticks())) {
			play(idleClip);
		}
	}

	public void applyTransformations(Map<String, ModelPart> parts, float partialTick) {
		applyTransformations(parts, partialTick, false);
	}

	/**
	 * Values are added to rotation and position and multiplied into scale. Without replace, the
	 * caller has to reset the parts first, or the offsets pile up frame after frame.
	 */
	public void applyTransformations(Map<String, ModelPart> parts, float partialTick, boolean replace) {
		Animation animation = clip == null ? null : PunchyAnimationLoader.get(clip);
		if (animation == null) {
			return;
		}
		float time = animation.time(age, partialTick);
		for (Map.Entry<String, ModelPart> entry : parts.entrySet()) {
			ModelPart part = entry.getValue();
			// With replace, each part's pose at its first call is saved once and restored before
			// every application, so the clip always starts from the same base.
			if (replace && part instanceof TransformablePart transformable) {
				if (transformable.punchy$getDirectPoseBase() == null) {
					transformable.punchy$setDirectPoseBase(part.storePose());
				}
				part.loadPose(transformable.punchy$getDirectPoseBase());
			}
			// Clip rotations are in degrees; model parts use radians.
			Vector3f rotation = animation.sample(entry.getKey(), "rotation", time, 0.0F).mul((float) Math.PI / 180.0F);
			Vector3f position = animation.sample(entry.getKey(), "position", time, 0.0F);
			Vector3f scale = animation.sample(entry.getKey(), "scale", time, 1.0F);
			part.xRot += rotation.x;
			part.yRot += rotation.y;
			part.zRot += rotation.z;
			part.x += position.x;
			part.y += position.y;
			part.z += position.z;
			part.xScale *= scale.x;
			part.yScale *= scale.y;
			part.zScale *= scale.z;
		}
	}
}
