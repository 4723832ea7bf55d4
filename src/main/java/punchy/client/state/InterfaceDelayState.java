/*
 * Holds a container screen back while the interface open clip plays. shouldDelay decides whether a
 * screen must wait, queue starts the clip and records the screen with a tick countdown, and tick
 * opens the screen once the countdown ends. shouldDelay then lets that same screen through.
 */
package punchy.client.state;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import punchy.client.animation.*;
import punchy.client.animation.io.PunchyAnimationLoader;
import punchy.config.PunchyConfig;

public final class InterfaceDelayState {

	public static final String INTERFACE_OPEN = "punchy.interface_open";
	private static Screen pending;
	private static int ticksLeft;

	public static boolean shouldDelay(Screen screen) {
		// Every call clears pending, so only the first check of the queued screen after the
		// countdown lets it pass.
		boolean opening = screen == pending && ticksLeft <= 0;
		pending = null;
		return !opening && screen instanceof AbstractContainerScreen && PunchyConfig.isModEnabled()
			&& Minecraft.getInstance().options.getCameraType().isFirstPerson() && PunchyAnimationLoader.get(INTERFACE_OPEN) != null;
	}

	public static void queue(Screen screen) {
		pending = screen;
		// Assumes the clip is loaded, which shouldDelay checks. A 25-tick clip opens the screen on
		// the 25th tick.
		ticksLeft = PunchyAnimationLoader.get(INTERFACE_OPEN).ticks();
		PunchyAnimationManager.POSE_HANDLER.play(INTERFACE_OPEN);
	}

	public static void tick(Minecraft client) {
		if (pending != null && --ticksLeft <= 0) {
			client.setScreen(pending);
		}
	}
}
