/*
 * Plays the interface close clip when a container screen gives way to a screen that is not a
 * container, or to no screen, while the mod is on and the camera is in first person.
 */
package punchy.client.state;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import punchy.client.animation.PunchyAnimationManager;
import punchy.config.PunchyConfig;

public final class ContainerCloseAnimationState {

	public static final String INTERFACE_CLOSE = "punchy.interface_close";

	public static void onScreenChange(Minecraft client, Screen oldScreen, Screen newScreen) {
		if (oldScreen instanceof AbstractContainerScreen && !(newScreen instanceof AbstractContainerScreen)
			&& PunchyConfig.isModEnabled() && client.options.getCameraType().isFirstPerson()) {
			// If the clip is not loaded, the handler returns to idle on its next tick.
			PunchyAnimationManager.POSE_HANDLER.play(INTERFACE_CLOSE);
		}
	}
}
