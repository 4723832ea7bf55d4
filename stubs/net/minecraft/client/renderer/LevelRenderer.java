// Minecraft stand-in: the world shows the players' fishing bobbers.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.resource.GraphicsResourceAllocator;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.*;
import net.minecraft.client.renderer.entity.FishingHookRenderer;
import net.minecraft.client.renderer.state.*;
import net.minecraft.world.entity.player.Player;
import org.joml.*;

public class LevelRenderer {
	private final Minecraft minecraft;
	private float partialTick;
	public LevelRenderer(Minecraft minecraft) { this.minecraft = minecraft; }
	/**
	 * Unlike Minecraft's, this draws only each player's fishing bobber, placed relative to the
	 * camera, with no terrain, sky or other entities.
	 */
	public void renderLevel(GraphicsResourceAllocator allocator, DeltaTracker deltaTracker, boolean outline, Camera camera,
			Matrix4f view, Matrix4f projection, Matrix4f culling, GpuBufferSlice fog, Vector4f fogColor, boolean sky) {
		partialTick = deltaTracker.partialTick();
		submitEntities(new PoseStack(), new LevelRenderState(), minecraft.gameRenderer.getSubmitNodeStorage());
	}
	private void submitEntities(PoseStack poseStack, LevelRenderState state, SubmitNodeCollector collector) {
		FishingHookRenderer renderer = minecraft.getEntityRenderDispatcher().fishingHookRenderer;
		for (Player player : minecraft.level.players) {
			if (player.fishing == null) continue;
			poseStack.pushPose();
			poseStack.translate(player.fishing.subtract(minecraft.gameRenderer.getMainCamera().position()).toVector3f());
			renderer.submit(renderer.extractRenderState(player, partialTick), poseStack, collector, new CameraRenderState());
			poseStack.popPose();
		}
	}
}
