// Minecraft stand-in.
package net.minecraft.world.item;

/**
 * Record equality compares items; Minecraft's ItemStack does not.
 */
public record ItemStack(Item getItem) {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR);
	public boolean isEmpty() { return getItem == Items.AIR; }
	public boolean is(Item item) { return getItem == item; }
	public ItemStack copy() { return new ItemStack(getItem); }
}
