/*
 * Tracks smoothed look speed, walk bob and shield impact each tick. Its apply methods multiply
 * those values into a given arm or root matrix.
 */
package punchy.client.state;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.Matrix4f;

// Look, walk and shield-hit motion tracked per tick; nothing is added while the player is still.
public final class MovementStateMachine {

	public static final boolean APPLY_TO_ARMS = true;
	private static final MovementStateMachine INSTANCE = new MovementStateMachine();
	private float lastYaw, lastPitch;
	private float yawSpeed, pitchSpeed, walk, walkPhase, shield;

	public static MovementStateMachine get() {
		return INSTANCE;
	}

	public void tick(Minecraft client) {
		LocalPlayer player = client.player;
		if (player == null) {
			return;
		}
		// Each tick moves halfway toward this tick's yaw change in radians: turning 10 degrees in
		// one tick from rest gives about 0.044.
		yawSpeed += ((float) Math.toRadians(player.getYRot(1.0F) - lastYaw) - yawSpeed) * 0.5F;
		pitchSpeed += ((float) Math.toRadians(player.getXRot(1.0F) - lastPitch) - pitchSpeed) * 0.5F;
		lastYaw = player.getYRot(1.0F);
		lastPitch = player.getXRot(1.0F);
		float speed = (float) player.getDeltaMovement().horizontalDistance();
		// Eases 30 percent per tick toward a target that reaches 1 at 0.2 blocks per tick.
		walk += (Math.min(1.0F, speed * 5.0F) - walk) * 0.3F;
		// The phase advances with speed, so bob frequency follows walking speed.
		walkPhase += speed * 3.0F;
		// Full strength on a tick when the player is blocking while hurt, then it decays: 1, 0.6,
		// 0.36.
		shield = player.isBlocking() && player.hurtTime > 0 ? 1.0F : shield * 0.6F;
	}

	public void applyCameraLookToRoot(Matrix4f matrix, float partialTick) {
		matrix.rotateX(pitchSpeed * 0.1F).rotateY(yawSpeed * 0.1F);
	}

	public void applyRootSpaceMotion(Matrix4f matrix, float partialTick, HumanoidArm arm, float weight) {
		// Sideways sway follows the sine of the phase and the vertical bob follows its absolute
		// cosine, both scaled by walk strength and the given weight.
		matrix.translate((float) Math.sin(walkPhase) * walk * weight * 0.6F, (float) Math.abs(Math.cos(walkPhase)) * walk * weight * 0.8F, 0.0F);
	}

	public void applyShieldImpactToRoot(Matrix4f matrix, float partialTick, HumanoidArm arm) {
		matrix.translate(0.0F, 0.0F, shield * 2.0F).rotateX(shield * 0.3F);
	}

	public void applyToMatrix(Matrix4f matrix, float partialTick, HumanoidArm arm, float weight) {
		// The same yaw speed gives each arm an opposite roll.
		matrix.rotateZ(yawSpeed * (arm == HumanoidArm.LEFT ? -0.2F : 0.2F) * weight);
	}

	public void applyCameraYawLagToArm(Matrix4f matrix, float partialTick) {
		matrix.rotateY(yawSpeed * -0.15F);
	}
}
