/*
 * Hooks the level renderer at two points. At the head of renderLevel it hands the camera and the
 * view and projection matrices to FishingLineAttachment. At the tail of submitEntities it queues
 * released item particles into the same submit collector and pose stack, unless the mod is
 * disabled in config. The two hooks share no state in this class.
 */
package punchy.mixin.client;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.resource.GraphicsResourceAllocator;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.LevelRenderState;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import punchy.client.modelparts.ModelPartsParticleSystem;
import punchy.client.render.FishingLineAttachment;
import punchy.config.PunchyConfig;

@Mixin(LevelRenderer.class)
public class LevelRendererMixin {

    @Inject(
            method = "renderLevel",
            at = @At("HEAD")
    )
    private void punchy$captureFishingProjection(
            GraphicsResourceAllocator graphicsResourceAllocator,
            DeltaTracker deltaTracker,
            boolean outline,
            Camera camera,
            Matrix4f view,
            Matrix4f projection,
            Matrix4f culling,
            GpuBufferSlice fog,
            Vector4f fogColor,
            boolean sky,
            CallbackInfo ci
    ) {
        // Runs at HEAD, so the matrices are recorded before renderLevel draws anything; unlike the
        // particle hook, this capture is not gated by the mod-enabled check.
        FishingLineAttachment.beginWorld(camera, view, projection);
    }

    @Inject(
            method = "submitEntities",
            at = @At("TAIL")
    )
    private void punchy$renderReleasedItemParticles(
            PoseStack poseStack,
            LevelRenderState levelRenderState,
            SubmitNodeCollector submitNodeCollector,
            CallbackInfo ci
    ) {
        // When the mod is off, only the particle pass is skipped and vanilla entity submission is
        // unchanged.
        if (!PunchyConfig.isModEnabled()) {
            return;
        }
        Minecraft client = Minecraft.getInstance();
        // Because this runs at TAIL, the particles are queued after every entity, through the
        // collector and pose stack the entity pass used.
        ModelPartsParticleSystem.renderReleasedParticlesInWorld(client, submitNodeCollector, poseStack);
    }
}
