// Minecraft stand-in.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.*;
import net.minecraft.world.inventory.*;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
	/**
	 * Takes a menu, unlike Minecraft's player-based constructor.
	 */
	public CreativeModeInventoryScreen(AbstractContainerMenu menu) { super(menu, Component.literal("Inventory")); }
}
