/*
 * Exposes the projection buffer's createProjectionMatrix so other code can build a perspective
 * matrix from width, height and field of view.
 */
package punchy.mixin.client.accessor;

import net.minecraft.client.renderer.CachedPerspectiveProjectionMatrixBuffer;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(CachedPerspectiveProjectionMatrixBuffer.class)
public interface FishingProjectionBufferInvoker {
	@Invoker("createProjectionMatrix")
	Matrix4f punchy$projection(int width, int height, float fov);
}
