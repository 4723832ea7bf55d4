// Minecraft stand-in.
package net.minecraft.client.model.geom;

/**
 * Pose fields only; Minecraft's ModelPart also holds cubes and children and renders.
 */
public class ModelPart {
	public float x, y, z, xRot, yRot, zRot;
	public float xScale = 1;
	public float yScale = 1;
	public float zScale = 1;
	private PartPose initialPose = PartPose.ZERO;
	public void setInitialPose(PartPose pose) { initialPose = pose; loadPose(pose); }
	public void resetPose() { loadPose(initialPose); }
	public PartPose storePose() { return new PartPose(x, y, z, xRot, yRot, zRot, xScale, yScale, zScale); }
	public void loadPose(PartPose pose) {
		x = pose.x();
		y = pose.y();
		z = pose.z();
		xRot = pose.xRot();
		yRot = pose.yRot();
		zRot = pose.zRot();
		xScale = pose.xScale();
		yScale = pose.yScale();
		zScale = pose.zScale();
	}
}
