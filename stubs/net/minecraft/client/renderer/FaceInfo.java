// Stand-in for Minecraft's face corners: four vertices from the texture's top-left corner, counter-clockwise seen from
// outside; per axis x, y, z, 0 takes "from" and 1 takes "to".
package net.minecraft.client.renderer;

import net.minecraft.core.*;
import org.joml.*;

public enum FaceInfo {
	DOWN("001000100101"), UP("010011111110"), NORTH("110100000010"), SOUTH("011001101111"), WEST("010000001011"), EAST("111101100110");
	private final String corners;
	FaceInfo(String corners) { this.corners = corners; }
	public static FaceInfo fromFacing(Direction direction) { return valueOf(direction.name()); }
	public VertexInfo getVertexInfo(int vertex) { return new VertexInfo(corners.substring(vertex * 3, vertex * 3 + 3)); }
	public record VertexInfo(String corner) {
		public Vector3f select(Vector3fc from, Vector3fc to) {
			return new Vector3f(corner.charAt(0) == '1' ? to.x() : from.x(), corner.charAt(1) == '1' ? to.y() : from.y(), corner.charAt(2) == '1' ? to.z() : from.z());
		}
	}
}
