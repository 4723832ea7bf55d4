/*
 * Hooks client lifecycle points into the mod: after each client tick and after a resource reload
 * it calls PunchyClient, the start of each attack or item use is recorded for
 * MissingAnimationPackWarnings, and FishingLineAttachment is reset before the game's own
 * disconnect code runs.
 */
package punchy.mixin.client;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.*;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import punchy.client.PunchyClient;
import punchy.client.gui.MissingAnimationPackWarnings;
import punchy.client.render.FishingLineAttachment;

@Mixin(Minecraft.class)
public abstract class MinecraftMixin {
    @Inject(method = "tick", at = @At("TAIL"))
    private void punchy$tick(CallbackInfo ci) {
        PunchyClient.tick((Minecraft) (Object) this);
    }

    @Inject(method = "reloadResourcePacks", at = @At("TAIL"))
    private void punchy$reload(CallbackInfo ci) {
        PunchyClient.reload(((Minecraft) (Object) this).getResourceManager());
    }

    /**
     * One handler serves both target methods, so it takes only the callback and no method
     * arguments.
     */
    @Inject(method = {"startAttack", "startUseItem"}, at = @At("HEAD"))
    private void punchy$recordAction(CallbackInfo ci) {
        MissingAnimationPackWarnings.recordAction();
    }

    @Inject(method = "disconnect", at = @At("HEAD"))
    private void punchy$leaveLevel(CallbackInfo ci) {
        FishingLineAttachment.reset();
    }
}
