// Minecraft stand-in.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.*;

public final class RenderTypes {
	public static RenderType entityTranslucent(Identifier texture) { return new RenderType("entity_translucent", texture); }
	public static RenderType lines() { return new RenderType("lines", null); }
	public static RenderType debugFilledBox() { return new RenderType("debug_filled_box", null); }
}
