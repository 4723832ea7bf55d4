// Minecraft stand-in.
package net.minecraft.world.inventory;

import net.minecraft.world.item.*;

public class Slot {
	public final int index, x, y;
	public ItemStack item = ItemStack.EMPTY;
	public Slot(int index, int x, int y) { this.index = index; this.x = x; this.y = y; }
}
