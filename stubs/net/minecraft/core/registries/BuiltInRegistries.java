// Minecraft stand-in: an identifier's item is made when first asked for.
package net.minecraft.core.registries;

import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;

public final class BuiltInRegistries {
	public static final ItemRegistry ITEM = new ItemRegistry();
	public static final class ItemRegistry {
		private final Map<Identifier, Item> items = new HashMap<>();
		/**
		 * Unknown ids get a new Item; Minecraft's returns air.
		 */
		public Item getValue(Identifier id) { return items.computeIfAbsent(id, key -> new Item()); }
		public Identifier getKey(Item item) {
			return items.keySet().stream().filter(id -> items.get(id) == item).findFirst().orElse(null);
		}
	}
}
