// Minecraft stand-in.
package com.mojang.blaze3d.vertex;

import java.util.*;
import org.joml.*;

/**
 * Records vertices in a list, unlike Minecraft's VertexConsumer, which is an interface whose
 * implementations write the vertices to render buffers.
 */
public class VertexConsumer {
	public final List<Vertex> vertices = new ArrayList<>();
	public static final class Vertex {
		public Vector3f position, normal;
		public int color = -1;
		public int light, overlay;
		public float u, v;
	}
	private Vertex last() { return vertices.get(vertices.size() - 1); }
	public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
		vertices.add(new Vertex());
		last().position = pose.transformPosition(x, y, z, new Vector3f());
		return this;
	}
	public VertexConsumer setColor(int r, int g, int b, int a) { last().color = a << 24 | r << 16 | g << 8 | b; return this; }
	public VertexConsumer setColor(float r, float g, float b, float a) { return setColor((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255)); }
	public VertexConsumer setUv(float u, float v) { last().u = u; last().v = v; return this; }
	public VertexConsumer setOverlay(int overlay) { last().overlay = overlay; return this; }
	public VertexConsumer setLight(int light) { last().light = light; return this; }
	public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { last().normal = pose.normal().transform(new Vector3f(x, y, z)).normalize(); return this; }
}
