/*
 * Plays interface clips on the pose handler for clicks, drags and cursor changes. This happens
 * only while the current screen is the container screen that onScreenChange recorded with
 * spatial-gui loaded.
 */
package punchy.compat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;

import punchy.client.animation.PunchyAnimationManager;
import punchy.platform.Services;

public final class SpatialGuiCompat {

	public static final String INTERFACE_CLICK = "punchy.interface_click";
	public static final String INTERFACE_DRAG = "punchy.interface_drag";
	public static final String INTERFACE_PICK_UP = "punchy.interface_pick_up";
	public static final String INTERFACE_PUT_DOWN = "punchy.interface_put_down";
	/**
	 * Checked once, when the class loads.
	 */
	private static final boolean LOADED = Services.PLATFORM.isModLoaded("spatial-gui");
	private static Screen handled;

	public static void onScreenChange(Screen screen) {
		// Any other screen, or spatial-gui being absent, clears the record.
		handled = LOADED && screen instanceof AbstractContainerScreen ? screen : null;
	}

	public static boolean isHandlingScreen(Minecraft client) {
		// An identity check, so a newer screen of the same type does not count until
		// onScreenChange records it.
		return handled != null && client.screen == handled;
	}

	private static void play(String clip) {
		if (isHandlingScreen(Minecraft.getInstance())) {
			PunchyAnimationManager.POSE_HANDLER.play(clip);
		}
	}

	public static void onInterfaceControlClicked() {
		play(INTERFACE_CLICK);
	}

	public static void onDragSlotAdded(AbstractContainerScreen<?> screen, ItemStack carried) {
		play(INTERFACE_DRAG);
	}

	public static void onCursorChanged(AbstractContainerScreen<?> screen, Slot slot, ItemStack before, ItemStack after, ClickType type) {
		// Going from empty to non-empty plays pick up, and from non-empty to empty plays put down;
		// swapping one stack for another plays nothing.
		if (before.isEmpty() != after.isEmpty()) {
			play(before.isEmpty() ? INTERFACE_PICK_UP : INTERFACE_PUT_DOWN);
		}
	}
}
