// Minecraft stand-in.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.phys.Vec3;

public class FishingHookRenderState {
	public Vec3 lineOriginOffset;
}
