// Minecraft stand-in.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.state.*;
import net.minecraft.client.renderer.rendertype.*;
import net.minecraft.client.renderer.state.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.*;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class FishingHookRenderer {
	private final EntityRenderDispatcher entityRenderDispatcher;
	public FishingHookRenderer(EntityRenderDispatcher entityRenderDispatcher) { this.entityRenderDispatcher = entityRenderDispatcher; }
	/**
	 * Ignores the player's main-arm setting, unlike Minecraft, which flips the arm for left-handed
	 * players.
	 */
	public static HumanoidArm getHoldingArm(Player player) { return player.mainHand.is(Items.FISHING_ROD) ? HumanoidArm.RIGHT : HumanoidArm.LEFT; }
	public FishingHookRenderState extractRenderState(Player owner, float partialTick) {
		FishingHookRenderState state = new FishingHookRenderState();
		state.lineOriginOffset = getPlayerHandPos(owner, 0, partialTick).subtract(owner.fishing);
		return state;
	}
	private Vec3 getPlayerHandPos(Player player, float handAngle, float partialTick) {
		boolean near = entityRenderDispatcher.options.getCameraType().isFirstPerson() && player == Minecraft.getInstance().player;
		Vector3f offset = new Vector3f(getHoldingArm(player) == HumanoidArm.RIGHT ? -0.35F : 0.35F, near ? -0.3F : -0.6F, near ? 0.6F : 0.3F)
			.rotate(new Quaternionf().rotateY((float) Math.toRadians(-player.getYRot(partialTick))).rotateX((float) Math.toRadians(player.getXRot(partialTick))));
		return player.getEyePosition(partialTick).add(offset.x, offset.y, offset.z);
	}
	public void submit(FishingHookRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
		collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(null), (pose, consumer) -> consumer.addVertex(pose.pose(), 0, 0, 0));
		Vector3f origin = state.lineOriginOffset.toVector3f();
		collector.submitCustomGeometry(poseStack, RenderTypes.lines(), (pose, consumer) -> {
			// Draws seventeen points on a straight line, where Minecraft draws the fishing line
			// sagging in a curve.
			for (int i = 16; i >= 0; i--) consumer.addVertex(pose.pose(), origin.x * i / 16, origin.y * i / 16, origin.z * i / 16);
		});
	}
}
