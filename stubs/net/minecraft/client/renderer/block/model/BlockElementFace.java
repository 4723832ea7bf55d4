// Stand-in for Minecraft's face UVs: vertex 0 takes the top-left corner, the next ones go counter-clockwise; each
// quarter turn moves every vertex's UV one corner on.
package net.minecraft.client.renderer.block.model;

import com.mojang.math.*;

public final class BlockElementFace {
	public record UVs(float minU, float minV, float maxU, float maxV) {
	}
	public static float getU(UVs uvs, Quadrant rotation, int vertex) { return (vertex + rotation.ordinal()) % 4 < 2 ? uvs.minU() : uvs.maxU(); }
	public static float getV(UVs uvs, Quadrant rotation, int vertex) { return (vertex + rotation.ordinal() + 1) % 4 < 2 ? uvs.minV() : uvs.maxV(); }
}
