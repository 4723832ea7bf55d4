// Minecraft stand-in.
package net.minecraft.world.item;

import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public final class Items {
	public static final Item AIR = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("air"));
	public static final Item FISHING_ROD = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("fishing_rod"));
}
