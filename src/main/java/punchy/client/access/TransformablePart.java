/*
 * Extra per-part state reached by casting a model part: an explicit transform matrix, and a saved
 * base pose that can be set, read and cleared.
 */
package punchy.client.access;

import net.minecraft.client.model.geom.PartPose;

import org.joml.Matrix4f;

public interface TransformablePart {

	void punchy$setExplicitTransform(Matrix4f transform);

	Matrix4f punchy$getExplicitTransform();

	PartPose punchy$getDirectPoseBase();

	void punchy$setDirectPoseBase(PartPose pose);

	void punchy$clearDirectPoseBase();
}
