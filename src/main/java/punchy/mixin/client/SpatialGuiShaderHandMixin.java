/*
 * Hooks the first-person item rendering so the hands are drawn a further time into the same pose
 * stack. This happens only when shaders are active and the spatial GUI owns the current screen.
 * The drawing happens just before the matrix stack is popped.
 */
package punchy.mixin.client;

import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.level.GameType;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import punchy.compat.IrisShaderPackCompat;
import punchy.compat.SpatialGuiCompat;

/** While a shader pack is in use and the spatial GUI handles the screen, renders the first-person hands again. */
@Mixin(GameRenderer.class)
public class SpatialGuiShaderHandMixin {
	/**
	 * Placed before the matrix pop so the hand-render transforms are still applied. With require =
	 * 1, mixin application fails if that call cannot be found.
	 */
	@Inject(
		method = "renderItemInHand",
		at = @At(value = "INVOKE", target = "Lorg/joml/Matrix4fStack;popMatrix()Lorg/joml/Matrix4fStack;"),
		require = 1
	)
	private void punchy$renderHandAfterSpatialGui(
		float partialTick,
		boolean hideHand,
		Matrix4f projection,
		CallbackInfo ci,
		@Local(index = 4) PoseStack poseStack
	) {
		Minecraft client = Minecraft.getInstance();
		// Any failed condition returns without drawing. These conditions cover a hidden hand, a
		// missing player or game mode, a non-first-person camera, a hidden GUI, spectator mode, no
		// shader pack, or no spatial GUI screen.
		if (hideHand
			|| client.player == null
			|| client.gameMode == null
			|| !client.options.getCameraType().isFirstPerson()
			|| client.options.hideGui
			|| client.gameMode.getPlayerMode() == GameType.SPECTATOR
			|| !IrisShaderPackCompat.isShaderPackInUse()
			|| !SpatialGuiCompat.isHandlingScreen(client)) {
			return;
		}

		((GameRenderer)(Object)this).itemInHandRenderer.renderHandsWithItems(
			partialTick,
			poseStack,
			((GameRenderer)(Object)this).getSubmitNodeStorage(),
			client.player,
			client.getEntityRenderDispatcher().getPackedLightCoords(client.player, partialTick)
		);
	}
}
