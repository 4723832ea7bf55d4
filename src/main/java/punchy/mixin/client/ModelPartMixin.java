/*
 * Gives every ModelPart two extra slots through the TransformablePart interface: an explicit
 * Matrix4f transform and a base PartPose. The setters keep the object passed in rather than a
 * copy. Both slots start as null, and only the pose base has a clear method.
 */
package punchy.mixin.client;

import net.minecraft.client.model.geom.*;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.*;

import punchy.client.access.TransformablePart;

@Mixin(ModelPart.class)
public abstract class ModelPartMixin implements TransformablePart {
    @Unique
    private Matrix4f punchy$explicitTransform;

    @Unique
    private PartPose punchy$directPoseBase;

    @Override
    public void punchy$setExplicitTransform(Matrix4f transform) { punchy$explicitTransform = transform; }
    @Override
    public Matrix4f punchy$getExplicitTransform() { return punchy$explicitTransform; }
    @Override
    public PartPose punchy$getDirectPoseBase() { return punchy$directPoseBase; }
    @Override
    public void punchy$setDirectPoseBase(PartPose pose) { punchy$directPoseBase = pose; }
    @Override
    public void punchy$clearDirectPoseBase() { punchy$directPoseBase = null; }
}
