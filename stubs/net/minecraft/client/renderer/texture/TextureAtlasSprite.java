// Minecraft stand-in: u and v run from 0 to 16 across the sprite.
package net.minecraft.client.renderer.texture;

public record TextureAtlasSprite(float u0, float u1, float v0, float v1) {
	public float getU(float u) { return u0 + (u1 - u0) * u / 16; }
	public float getV(float v) { return v0 + (v1 - v0) * v / 16; }
}
