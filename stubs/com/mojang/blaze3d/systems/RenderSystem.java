// Minecraft stand-in.
package com.mojang.blaze3d.systems;

import org.joml.*;

public final class RenderSystem {
	private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(4);
	public static Matrix4fStack getModelViewStack() { return MODEL_VIEW; }
	public static Matrix4f getModelViewMatrix() { return MODEL_VIEW; }
}
