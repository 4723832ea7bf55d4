// Minecraft stand-in.
package net.minecraft.world.phys;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public class Vec3 {
	public static final Vec3 ZERO = new Vec3(0, 0, 0);
	public final double x, y, z;
	public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
	public Vec3(Vector3fc vector) { this(vector.x(), vector.y(), vector.z()); }
	public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
	public Vec3 subtract(Vec3 other) { return add(-other.x, -other.y, -other.z); }
	public double horizontalDistance() { return Math.sqrt(x * x + z * z); }
	public Vector3f toVector3f() { return new Vector3f((float) x, (float) y, (float) z); }
}
