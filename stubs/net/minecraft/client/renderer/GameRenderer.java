// Minecraft stand-in.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.buffers.*;
import com.mojang.blaze3d.resource.*;
import com.mojang.blaze3d.systems.*;
import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.world.level.*;
import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.joml.Quaternionf;
import org.joml.Vector4f;

public class GameRenderer {
	private final Minecraft minecraft;
	public final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
	private final LevelRenderer levelRenderer;
	private CachedPerspectiveProjectionMatrixBuffer hud3dProjectionMatrixBuffer = new CachedPerspectiveProjectionMatrixBuffer(100);
	private final SubmitNodeCollector submitNodeStorage = new SubmitNodeCollector();
	public GuiGraphics lastFrame;
	public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; levelRenderer = new LevelRenderer(minecraft); }
	public Camera getMainCamera() { return minecraft.getEntityRenderDispatcher().camera; }
	public SubmitNodeCollector getSubmitNodeStorage() { return submitNodeStorage; }
	/**
	 * Gives the FOV option, or a flat 70, without the modifiers that Minecraft's getFov applies.
	 */
	private float getFov(Camera camera, float partialTick, boolean world) { return world ? minecraft.options.fov().get() : 70; }
	public void render(float partialTick) {
		submitNodeStorage.submissions.clear();
		Camera camera = getMainCamera();
		camera.setup(minecraft.player, partialTick);
		Matrix4f projection = new Matrix4f().setPerspective((float) Math.toRadians(getFov(camera, partialTick, true)), 854 / 480F, 0.05F, 1024);
		levelRenderer.renderLevel(new GraphicsResourceAllocator(), new DeltaTracker(partialTick), false, camera,
			new Matrix4f().rotation(camera.rotation().conjugate(new Quaternionf())), projection, projection, new GpuBufferSlice(), new Vector4f(), true);
		renderItemInHand(partialTick, minecraft.player.sleeping, projection);
		lastFrame = new GuiGraphics(427, 240);
		if (minecraft.screen != null) {
			minecraft.screen.renderBackground(lastFrame, -1, -1, partialTick);
			minecraft.screen.render(lastFrame, -1, -1, partialTick);
		}
	}
	private void renderItemInHand(float partialTick, boolean hideHand, Matrix4f projection) {
		PoseStack poseStack = new PoseStack();
		Matrix4fStack modelView = RenderSystem.getModelViewStack();
		modelView.pushMatrix().identity();
		if (!hideHand && minecraft.options.getCameraType().isFirstPerson() && !minecraft.options.hideGui && minecraft.gameMode.getPlayerMode() != GameType.SPECTATOR) {
			itemInHandRenderer.renderHandsWithItems(partialTick, poseStack, submitNodeStorage, minecraft.player,
				minecraft.getEntityRenderDispatcher().getPackedLightCoords(minecraft.player, partialTick));
		}
		modelView.popMatrix();
	}
}
