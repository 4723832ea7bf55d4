/*
 * At the start of each renderItemInHand call, builds the hand projection matrix from
 * GameRenderer's HUD 3D projection buffer. It uses the current window size and the non-world FOV
 * from the shadowed getFov, and hands the result to FishingLineAttachment for later anchor
 * calculations.
 */
package punchy.mixin.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.CachedPerspectiveProjectionMatrixBuffer;
import net.minecraft.client.renderer.GameRenderer;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import punchy.client.render.FishingLineAttachment;
import punchy.mixin.client.accessor.FishingProjectionBufferInvoker;

@Mixin(GameRenderer.class)
public abstract class FishingLineCameraMixin {
    @Shadow private CachedPerspectiveProjectionMatrixBuffer hud3dProjectionMatrixBuffer;

    @Shadow
    private float getFov(Camera camera, float partialTick, boolean world) {
        throw new AssertionError();
    }

    @Inject(method = "renderItemInHand", at = @At("HEAD"))
    private void punchy$captureHandProjection(float partialTick, boolean hideHand, Matrix4f projection, CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        Window window = client.getWindow();
        FishingLineAttachment.handProjection(((FishingProjectionBufferInvoker) hud3dProjectionMatrixBuffer).punchy$projection(
                window.getWidth(),
                window.getHeight(),
                getFov(client.gameRenderer.getMainCamera(), partialTick, false)
        ));
    }
}
