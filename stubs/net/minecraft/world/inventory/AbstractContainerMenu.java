// Minecraft stand-in.
package net.minecraft.world.inventory;

import java.util.*;
import net.minecraft.world.item.*;

public class AbstractContainerMenu {
	public final List<Slot> slots;
	private ItemStack carried = ItemStack.EMPTY;
	public AbstractContainerMenu(List<Slot> slots) { this.slots = slots; }
	public ItemStack getCarried() { return carried; }
	/**
	 * Always swaps stacks, ignoring button and click type.
	 */
	public void clicked(int slotId, int button, ClickType type) {
		ItemStack held = carried;
		carried = slots.get(slotId).item;
		slots.get(slotId).item = held;
	}
}
