/*
 * Before each item layer submits its geometry, passes the layer and the pose matrix it is drawn
 * with to FishingLineAttachment.capture, so that class can see where the layer is drawn; this
 * injection never cancels or alters the submit.
 */
package punchy.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.*;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import punchy.client.render.FishingLineAttachment;

@Mixin(ItemStackRenderState.LayerRenderState.class)
public abstract class ItemStackRenderStateLayerMixin {
    @Inject(method = "submit", at = @At("HEAD"))
    private void punchy$captureRodTip(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outline,
            CallbackInfo ci) {
        FishingLineAttachment.capture((ItemStackRenderState.LayerRenderState) (Object) this, poseStack.last().pose());
    }
}
