/*
 * Hooks the head of setScreen. It first reports every requested screen to the spatial GUI
 * compatibility layer. If InterfaceDelayState wants the screen delayed, it queues it and cancels
 * the call, so the screen is not applied yet. Otherwise the close-animation state is told about
 * both screens.
 */
package punchy.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import punchy.client.state.ContainerCloseAnimationState;
import punchy.client.state.InterfaceDelayState;
import punchy.compat.SpatialGuiCompat;

@Mixin(Minecraft.class)
public class MinecraftScreenDelayMixin {
    @Inject(method = "setScreen", at = @At("HEAD"), cancellable = true)
    private void punchy$delayInterface(Screen screen, CallbackInfo ci) {
        SpatialGuiCompat.onScreenChange(screen);
        if (InterfaceDelayState.shouldDelay(screen)) {
            InterfaceDelayState.queue(screen);
            ci.cancel();
            return;
        }
        Minecraft client = (Minecraft) (Object) this;
        // At the head of setScreen, client.screen is still the outgoing screen, so this passes the
        // old and new screens in that order.
        ContainerCloseAnimationState.onScreenChange(client, client.screen, screen);
    }
}
