// Minecraft stand-in.
package net.minecraft.client.renderer.texture;

import java.util.*;
import net.minecraft.resources.*;

public record TextureAtlas(Map<Identifier, TextureAtlasSprite> sprites) {
	public TextureAtlasSprite getSprite(Identifier id) { return sprites.getOrDefault(id, sprites.get(MissingTextureAtlasSprite.getLocation())); }
}
