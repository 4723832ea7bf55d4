// Stand-in for Minecraft's atlases: the item atlas is a row of equal cells, the missing texture and then every
// textures/item/*.png of the resources.
package net.minecraft.client.resources.model;

import java.util.*;
import net.minecraft.client.renderer.texture.*;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

public class AtlasManager {
	private final Map<Identifier, TextureAtlas> atlases = new HashMap<>();
	public TextureAtlas getAtlasOrThrow(Identifier id) { return Objects.requireNonNull(atlases.get(id), "No atlas " + id); }
	public void stitch(ResourceManager resources) {
		List<Identifier> ids = new ArrayList<>(List.of(MissingTextureAtlasSprite.getLocation()));
		resources.listResources("textures/item", id -> id.getPath().endsWith(".png")).keySet()
			.forEach(id -> ids.add(Identifier.fromNamespaceAndPath(id.getNamespace(), id.getPath().replaceAll("^textures/|\\.png$", ""))));
		Map<Identifier, TextureAtlasSprite> sprites = new HashMap<>();
		for (int i = 0; i < ids.size(); i++) sprites.put(ids.get(i), new TextureAtlasSprite((float) i / ids.size(), (i + 1F) / ids.size(), 0, 1));
		atlases.put(Identifier.withDefaultNamespace("items"), new TextureAtlas(sprites));
	}
}
