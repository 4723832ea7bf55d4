// Minecraft stand-in.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.*;
import net.minecraft.world.entity.player.*;

public class EntityRenderDispatcher {
	public final Options options;
	public final Camera camera = new Camera();
	public final FishingHookRenderer fishingHookRenderer = new FishingHookRenderer(this);
	public EntityRenderDispatcher(Options options) { this.options = options; }
	// The stand-in world lies in daylight with no block light.
	public int getPackedLightCoords(Player player, float partialTick) { return 15 << 20; }
}
