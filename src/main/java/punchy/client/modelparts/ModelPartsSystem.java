/*
 * Loads item model definitions from every namespace's punchy/models folder on reload, and looks up
 * the one for a held item by its registry id.
 */
package punchy.client.modelparts;

import java.util.*;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;

import punchy.client.PunchyClient;
import punchy.client.model.ItemModelDefinition;

public final class ModelPartsSystem {

	private static final String FOLDER = "punchy/models";
	private static final ModelPartsSystem INSTANCE = new ModelPartsSystem();
	private final Map<Identifier, ItemModelDefinition> models = new HashMap<>();

	public static ModelPartsSystem get() {
		return INSTANCE;
	}

	public void reload(ResourceManager resourceManager) {
		models.clear();
		resourceManager.listResources(FOLDER, id -> id.getPath().endsWith(".json")).forEach((id, resource) -> {
			String path = id.getPath().substring(FOLDER.length() + 1, id.getPath().length() - 5);
			// A file that fails to parse leaves no entry.
			PunchyClient.readJson(resource, reader -> models.put(Identifier.fromNamespaceAndPath(id.getNamespace(), path),
				ItemModelDefinition.parse(id.getNamespace(), reader)));
		});
	}

	public Identifier resolveItemModelId(ItemStack stack, LocalPlayer player) {
		Identifier itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
		// minecraft:stick maps to minecraft:item/stick; the result is null when no model file has
		// that id.
		Identifier modelId = Identifier.fromNamespaceAndPath(itemId.getNamespace(), "item/" + itemId.getPath());
		return models.containsKey(modelId) ? modelId : null;
	}

	public ItemModelDefinition getItemModel(Identifier id) {
		return models.get(id);
	}
}
