// Minecraft stand-in.
package com.mojang.blaze3d.vertex;

import java.util.*;
import org.joml.*;

public class PoseStack {
	private final ArrayDeque<Pose> poses = new ArrayDeque<>(java.util.List.of(new Pose(new Matrix4f(), new Matrix3f())));
	public record Pose(Matrix4f pose, Matrix3f normal) {
		public Pose copy() { return new Pose(new Matrix4f(pose), new Matrix3f(normal)); }
	}
	public Pose last() { return poses.peek(); }
	public void pushPose() { poses.push(last().copy()); }
	public void popPose() { poses.pop(); }
	public void translate(float x, float y, float z) { last().pose().translate(x, y, z); }
	public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }
	public void translate(Vector3f offset) { last().pose().translate(offset); }
	public void mulPose(Quaternionf rotation) { last().pose().rotate(rotation); last().normal().rotate(rotation); }
	/**
	 * Normals always take the reciprocal scale; Minecraft's PoseStack leaves them alone for a
	 * positive uniform scale.
	 */
	public void scale(float x, float y, float z) { last().pose().scale(x, y, z); last().normal().scale(1 / x, 1 / y, 1 / z); }
}
