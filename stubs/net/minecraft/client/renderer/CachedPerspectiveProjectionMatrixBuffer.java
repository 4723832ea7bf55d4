// Minecraft stand-in.
package net.minecraft.client.renderer;

import org.joml.Matrix4f;

public class CachedPerspectiveProjectionMatrixBuffer {
	private final float zFar;
	public CachedPerspectiveProjectionMatrixBuffer(float zFar) { this.zFar = zFar; }
	private Matrix4f createProjectionMatrix(int width, int height, float fov) { return new Matrix4f().perspective((float) Math.toRadians(fov), (float) width / height, 0.05F, zFar); }
}
