/*
 * Handlers exist only for arms that applyToParts has seen. tick advances those, and applyToParts
 * swaps in a new handler whenever the held item object differs from the last one recorded for that
 * arm.
 */
package punchy.client.animation;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;

// Per arm, plays the clip punchy.item.<namespace>.<path> of the held item, restarted when the item changes.
public final class ItemAnimationManager {

	private static final Map<HumanoidArm, AnimationHandler> HANDLERS = new EnumMap<>(HumanoidArm.class);
	private static final Map<HumanoidArm, Item> ITEMS = new EnumMap<>(HumanoidArm.class);

	public static void tick() {
		HANDLERS.values().forEach(AnimationHandler::tick);
	}

	public static void applyToParts(HumanoidArm arm, Map<String, ModelPart> parts, float partialTick) {
		// Needs a non-null current player.
		Item item = Minecraft.getInstance().player.getItemHeldByArm(arm).getItem();
		// put returns the previous item. A different item, or no earlier item, creates a fresh
		// handler whose idle clip is named from the item id, so minecraft:stick gives
		// punchy.item.minecraft.stick, starting at age 0.
		if (ITEMS.put(arm, item) != item) {
			Identifier id = BuiltInRegistries.ITEM.getKey(item);
			HANDLERS.put(arm, new AnimationHandler("punchy.item." + id.getNamespace() + "." + id.getPath()));
		}
		HANDLERS.get(arm).applyTransformations(parts, partialTick);
	}
}
