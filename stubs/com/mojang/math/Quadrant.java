// Minecraft stand-in.
package com.mojang.math;

public enum Quadrant {
	R0, R90, R180, R270;
	/**
	 * Accepts any angle, truncating, unlike Minecraft.
	 */
	public static Quadrant parseJson(int degrees) { return values()[Math.floorMod(degrees / 90, 4)]; }
}
