// Minecraft stand-in.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.*;
import org.joml.*;

public record BakedQuad(Vector3fc[] positions, Direction direction) {
	public Vector3fc position(int vertex) { return positions[vertex]; }
}
