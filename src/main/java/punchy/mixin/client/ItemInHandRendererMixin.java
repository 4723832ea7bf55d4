/*
 * Lets PunchyArmRenderer take over first-person arm drawing: at the start of every
 * renderArmWithItem call it gets the same player, arm, stack, pose stack, collector, light and
 * partial tick, and a true result cancels the game's drawing of that arm, while false lets it run
 * unchanged.
 */
package punchy.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.*;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.*;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import punchy.client.render.PunchyArmRenderer;

@Mixin(ItemInHandRenderer.class)
public abstract class ItemInHandRendererMixin {
    @Inject(method = "renderArmWithItem", at = @At("HEAD"), cancellable = true)
    private void punchy$renderArm(LocalPlayer player, float partialTick, HumanoidArm arm, ItemStack stack, PoseStack poseStack,
            SubmitNodeCollector collector, int packedLight, CallbackInfo ci) {
        if (PunchyArmRenderer.render(player, arm, stack, poseStack, collector, packedLight, partialTick)) {
            ci.cancel();
        }
    }
}
