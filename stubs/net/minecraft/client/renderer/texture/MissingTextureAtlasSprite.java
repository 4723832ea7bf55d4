// Minecraft stand-in.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.*;

public final class MissingTextureAtlasSprite {
	public static Identifier getLocation() { return Identifier.withDefaultNamespace("missingno"); }
}
