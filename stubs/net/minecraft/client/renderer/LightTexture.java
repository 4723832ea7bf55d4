// Minecraft stand-in: block light in bits 4-7, sky light in bits 20-23.
package net.minecraft.client.renderer;

public final class LightTexture {
	public static int lightCoordsWithEmission(int packedLight, int emission) { return Math.max(packedLight >> 4 & 15, emission) << 4 | packedLight & 15 << 20; }
}
