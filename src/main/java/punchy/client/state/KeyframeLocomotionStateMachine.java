/*
 * Chooses a walk or sprint clip each tick and keeps its age and a blend weight. applyToMatrix
 * rotates an arm matrix by the clip's arm-bone rotation scaled by that weight, and
 * getProceduralWeight returns the remainder, 1 minus the weight.
 */
package punchy.client.state;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import punchy.client.animation.Animation;
import punchy.client.animation.io.PunchyAnimationLoader;

// Walk or sprint from the player's motion; the pack's clip for it fades in over four ticks.
public final class KeyframeLocomotionStateMachine {

	public static final String WALK = "punchy.walk";
	public static final String SPRINT = "punchy.sprint";
	private String clip;
	private int age;
	private float weight;

	public void tick(Minecraft client) {
		if (client.player == null) {
			return;
		}
		boolean moving = client.player.getDeltaMovement().horizontalDistance() > 0.01;
		// When the player is still, the last clip is kept so it can play while fading out. The
		// first move, or a switch between walk and sprint, restarts the age at 0.
		String next = !moving ? clip : client.player.isSprinting() ? SPRINT : WALK;
		age = next != null && next.equals(clip) ? age + 1 : 0;
		clip = next;
		// Steps by 0.25 per tick within the range 0 to 1; the weight also falls when the clip is
		// not loaded.
		weight = Math.max(0.0F, Math.min(1.0F, weight + (moving && clip() != null ? 0.25F : -0.25F)));
	}

	private Animation clip() {
		return clip == null ? null : PunchyAnimationLoader.get(clip);
	}

	public float getProceduralWeight(float partialTick) {
		return 1.0F - weight;
	}

	public void applyToMatrix(Matrix4f matrix, float partialTick, HumanoidArm arm, Vector3f pivot) {
		Animation animation = clip();
		if (animation == null || weight <= 0.0F) {
			return;
		}
		String bone = arm == HumanoidArm.LEFT ? "left_arm" : "right_arm";
		float time = animation.time(age, partialTick);
		// Multiplying degrees by toRadians(weight) converts and scales in one step: 40 degrees at
		// weight 0.5 gives about 0.349 radians.
		Vector3f rotation = animation.sample(bone, "rotation", time, 0.0F).mul((float) Math.toRadians(weight));
		// Rotates about the pivot, applying Z, then Y, then X.
		matrix.translate(pivot).rotateZ(rotation.z).rotateY(rotation.y).rotateX(rotation.x).translate(pivot.negate());
	}
}
