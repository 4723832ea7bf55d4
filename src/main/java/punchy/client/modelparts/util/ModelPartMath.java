/*
 * Gives a model part's local matrix: a copy of a TransformablePart's explicit transform if it has
 * one, else one built from the part's fields.
 */
package punchy.client.modelparts.util;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Matrix4f;

import punchy.client.access.TransformablePart;

public final class ModelPartMath {

	public static Matrix4f getLocalMatrix(ModelPart part) {
		if (part instanceof TransformablePart transformable && transformable.punchy$getExplicitTransform() != null) {
			return new Matrix4f(transformable.punchy$getExplicitTransform());
		}
		// JOML post-multiplies, so a point is scaled, then rotated about X, Y and Z, then
		// translated.
		return new Matrix4f()
			.translate(part.x, part.y, part.z)
			.rotateZ(part.zRot)
			.rotateY(part.yRot)
			.rotateX(part.xRot)
			.scale(part.xScale, part.yScale, part.zScale);
	}
}
