/*
 * Replaces the first-person fishing line's hand anchor with a point taken from Punchy's animated
 * player geometry, and adds a debug box at the line origin. When the local player is in first
 * person with the mod enabled, the injected method first tries a resource-driven proxy anchor.
 * Otherwise it poses the shared SimpleBedrockGeo parts and chains camera, body, arm, item and grip
 * matrices into a grip transform. It blends that with a camera-derived transform, then converts
 * the result to a world position. The Redirect keeps the vanilla line draw and adds the box only
 * while position debugging is on.
 */
package punchy.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.FishingHookRenderer;
import net.minecraft.client.renderer.entity.state.FishingHookRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import punchy.client.PunchyClient;
import punchy.client.access.TransformablePart;
import punchy.client.animation.PunchyAnimationManager;
import punchy.client.debug.PunchyDebug;
import punchy.client.model.SimpleBedrockGeo;
import punchy.client.render.CameraAnimationState;
import punchy.client.render.FishingLineAttachment;
import punchy.client.render.FishingLineProxyTuning;
import punchy.client.render.PunchyArmRenderer;
import punchy.client.state.KeyframeLocomotionStateMachine;
import punchy.client.state.MovementStateMachine;
import punchy.config.PunchyConfig;
import punchy.config.PunchyTuningConfig;

/**
 * Anchors the fishing line to Punchy's animated first-person grip.
 */
@Mixin(FishingHookRenderer.class)
public abstract class FishingHookRendererMixin {

    /**
     * Shadowed, so calls reach FishingHookRenderer's own static method of this signature; its
     * result decides which side's arm, item and grip parts are used below.
     */
    @Shadow
    public static HumanoidArm getHoldingArm(Player player) {
        return null;
    }

    /**
     * Runs at the head of getPlayerHandPos. Setting a return value cancels the vanilla
     * computation; every early return without one leaves vanilla behaviour in place, so any
     * missing part or matrix quietly falls back to the normal hand position.
     */
    @Inject(method = "getPlayerHandPos(Lnet/minecraft/world/entity/player/Player;FF)Lnet/minecraft/world/phys/Vec3;", at = @At("HEAD"), cancellable = true)
    private void punchy$useAnimatedGrip(Player player, float handAngle, float partialTick, CallbackInfoReturnable<Vec3> cir) {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.player != player || !PunchyConfig.isModEnabled()) {
            return;
        }

        EntityRenderDispatcher dispatcher = client.getEntityRenderDispatcher();
        // Third person keeps the vanilla anchor; only the first-person camera type is redirected.
        if (dispatcher == null || dispatcher.options == null || !dispatcher.options.getCameraType().isFirstPerson()) {
            return;
        }

        HumanoidArm arm = getHoldingArm(player);
        // The proxy path wins when tuning enables it for this side. A null anchor from
        // FishingLineAttachment falls through to the geometry reconstruction below rather than to
        // vanilla.
        if (PunchyTuningConfig.isResourceFishingLineProxy(arm == HumanoidArm.LEFT)) {
            Vec3 renderedTip = FishingLineAttachment.getWorldAnchor(client.player, arm);
            if (renderedTip != null) {
                cir.setReturnValue(renderedTip);
                return;
            }
        }

        // Load the player geometry if the camera bones are missing.
        if (SimpleBedrockGeo.loadedParts.isEmpty()
                || (!SimpleBedrockGeo.loadedParts.containsKey("camera_animation")
                && !SimpleBedrockGeo.loadedParts.containsKey("camera"))) {
            Identifier playerGeoId = Identifier.fromNamespaceAndPath("punchy", "geo/player.geo.json");
            SimpleBedrockGeo.load(playerGeoId);
        }

        ModelPart cameraAnim = SimpleBedrockGeo.loadedParts.get("camera_animation");
        ModelPart cameraPart = SimpleBedrockGeo.loadedParts.get("camera");
        // With no camera_animation bone, the plain camera part is used in its place, so both names
        // can map to the same part.
        if (cameraAnim == null) {
            cameraAnim = cameraPart;
        }
        ModelPart bodyPart = SimpleBedrockGeo.loadedParts.get("body");
        ModelPart rightArmPart = SimpleBedrockGeo.loadedParts.get("right_arm");
        ModelPart leftArmPart = SimpleBedrockGeo.loadedParts.get("left_arm");
        ModelPart rightItemPart = SimpleBedrockGeo.loadedParts.get("item_right");
        ModelPart leftItemPart = SimpleBedrockGeo.loadedParts.get("item_left");
        ModelPart rightGripPart = SimpleBedrockGeo.loadedParts.get("itemgrip_right");
        ModelPart leftGripPart = SimpleBedrockGeo.loadedParts.get("itemgrip_left");
        // Camera and body are required here; arm, item and grip parts only need to exist for the
        // side chosen further down.
        if (cameraAnim == null || cameraPart == null || bodyPart == null) {
            return;
        }

        // These parts live in the shared SimpleBedrockGeo map and are mutated by the animation
        // handlers, so each is reset first. Each call then poses from the rest pose instead of
        // from whatever a previous caller left; resetPose skips null parts.
        resetPose(cameraAnim);
        resetPose(cameraPart);
        resetPose(bodyPart);
        resetPose(rightArmPart);
        resetPose(leftArmPart);
        resetPose(rightItemPart);
        resetPose(leftItemPart);
        resetPose(rightGripPart);
        resetPose(leftGripPart);

        // Only non-null parts are added, under the same keys as the loaded map, so the handlers
        // never receive null entries.
        Map<String, ModelPart> geoMap = new HashMap<>();
        geoMap.put("camera_animation", cameraAnim);
        geoMap.put("camera", cameraPart);
        geoMap.put("body", bodyPart);
        if (rightArmPart != null) {
            geoMap.put("right_arm", rightArmPart);
        }
        if (leftArmPart != null) {
            geoMap.put("left_arm", leftArmPart);
        }
        if (rightItemPart != null) {
            geoMap.put("item_right", rightItemPart);
        }
        if (leftItemPart != null) {
            geoMap.put("item_left", leftItemPart);
        }
        if (rightGripPart != null) {
            geoMap.put("itemgrip_right", rightGripPart);
        }
        if (leftGripPart != null) {
            geoMap.put("itemgrip_left", leftGripPart);
        }

        // Pose the parts with the current pose and swim animations.
        PunchyAnimationManager.POSE_HANDLER.applyTransformations(geoMap, partialTick);
        PunchyAnimationManager.SWIM_HANDLER.applyTransformations(geoMap, partialTick, false);
        // Hands the freshly posed camera part to the shared camera animation state.
        CameraAnimationState.update(cameraPart);

        // Any arm value other than LEFT, including null, selects the right-hand parts.
        ModelPart selectedArmPart = arm == HumanoidArm.LEFT ? leftArmPart : rightArmPart;
        ModelPart selectedItemPart = arm == HumanoidArm.LEFT ? leftItemPart : rightItemPart;
        ModelPart selectedGripPart = arm == HumanoidArm.LEFT ? leftGripPart : rightGripPart;
        if (selectedArmPart == null || selectedItemPart == null || selectedGripPart == null) {
            return;
        }

        // Matrices multiply parent-first: the camera chain is cameraAnim then camera, and the body
        // root appends body to that chain. Any null part yields null.
        Matrix4f cameraTransform = resolveJointTransform(cameraAnim, cameraPart);
        Matrix4f bodyRootTransform = resolveJointTransform(cameraAnim, cameraPart, bodyPart);
        Matrix4f armLocal = getLocalMatrix(selectedArmPart);
        Matrix4f itemLocal = getLocalMatrix(selectedItemPart);
        Matrix4f gripLocal = getLocalMatrix(selectedGripPart);

        Matrix4f resolvedWorldTransform = null;
        // Grab the exact visible arm transform cached by PunchyArmRenderer.
        // Fall back to clean root-space reconstruction only if no cached arm transform exists.
        Matrix4f cachedArmTransform = player == null ? null : PunchyArmRenderer.getCachedArmWorld(client.player, arm);
        // The cached arm matrix already contains all arm motion, so only the item and grip offsets
        // are appended to it.
        if (cachedArmTransform != null && itemLocal != null && gripLocal != null) {
            resolvedWorldTransform = new Matrix4f(cachedArmTransform)
                    .mul(itemLocal)
                    .mul(gripLocal);
        } else if (bodyRootTransform != null && armLocal != null && itemLocal != null && gripLocal != null) {
            // Order matters because each mul post-multiplies. Root-space motion (camera look, root
            // motion, shield impact, keyframes) is applied before armLocal and acts around the
            // body root. Arm-level motion and yaw lag come after armLocal and act in the arm's own
            // space; item and grip are appended last.
            resolvedWorldTransform = new Matrix4f(bodyRootTransform);

            MovementStateMachine movement = MovementStateMachine.get();
            KeyframeLocomotionStateMachine keyframeMachine = PunchyClient.getKeyframeLocomotionStateMachine();
            float proceduralWeight = keyframeMachine.getProceduralWeight(partialTick);
            if (!PunchyConfig.disableArmPhysics()) {
                movement.applyCameraLookToRoot(resolvedWorldTransform, partialTick);
            }
            if (!PunchyConfig.disableArmPhysics()) {
                movement.applyRootSpaceMotion(resolvedWorldTransform, partialTick, arm, proceduralWeight);
                movement.applyShieldImpactToRoot(resolvedWorldTransform, partialTick, arm);
            }
            // The arm's pivot position is passed so keyframe rotations can be applied about the
            // arm's joint.
            keyframeMachine.applyToMatrix(
                    resolvedWorldTransform,
                    partialTick,
                    arm,
                    new Vector3f(selectedArmPart.x, selectedArmPart.y, selectedArmPart.z));
            resolvedWorldTransform.mul(armLocal);
            if (MovementStateMachine.APPLY_TO_ARMS) {
                movement.applyToMatrix(resolvedWorldTransform, partialTick, arm, proceduralWeight);
            }
            movement.applyCameraYawLagToArm(resolvedWorldTransform, partialTick);
            resolvedWorldTransform.mul(itemLocal);
            resolvedWorldTransform.mul(gripLocal);
        } else {
            return;
        }

        if (cameraTransform == null || resolvedWorldTransform == null) {
            return;
        }

        // Camera-only reference transform: scaled by 1/16 with Y and Z flipped. It is then pushed
        // 5 units along the camera chain's -Z, in chain units before the 1/16 scale applies.
        Matrix4f firstPersonTransform = new Matrix4f()
                .scale(0.0625F)
                .scale(1.0F, -1.0F, -1.0F)
                .mul(cameraTransform)
                .translate(0.0F, 0.0F, -5.0F);

        // Same scale and axis flip as the camera transform, so the two matrices can be blended
        // component by component.
        Matrix4f renderWorld = new Matrix4f()
                .scale(0.0625F)
                .scale(1.0F, -1.0F, -1.0F)
                .mul(resolvedWorldTransform);

        float fov = dispatcher.options.fov().get();
        // Weight grows with the square of FOV. At fov 70 it is about 0.0002041 × 4900 ≈ 1.0,
        // giving the full grip transform; at fov 35 it is 0.25; at fov 90 it is about 1.65, which
        // extrapolates past the grip transform.
        float factor = 0.00020408163F * (fov * fov);
        // JOML lerp writes into firstPersonTransform and returns it, so blendedAnchor and
        // firstPersonTransform are the same object from here on.
        Matrix4f blendedAnchor = firstPersonTransform.lerp(renderWorld, factor);
        FishingLineProxyTuning.Profile proxyTuning = FishingLineProxyTuning.get(
                FishingLineProxyTuning.Kind.ROD,
                arm == HumanoidArm.LEFT);
        // Tuning is appended in the anchor's local space: scale, then rotations about X, Y and Z
        // given in degrees, then the offset. The offset is therefore applied in the already scaled
        // and rotated frame.
        if (proxyTuning != null) {
            Matrix4f tuning = new Matrix4f()
                    .scale(proxyTuning.scale)
                    .rotateX((float) Math.toRadians(proxyTuning.rotX))
                    .rotateY((float) Math.toRadians(proxyTuning.rotY))
                    .rotateZ((float) Math.toRadians(proxyTuning.rotZ))
                    .translate(proxyTuning.offX, proxyTuning.offY, proxyTuning.offZ);
            blendedAnchor.mul(tuning);
        }
        // Yaw is negated and pitch is not, matching the Y-then-X rotation built next.
        float pitch = player.getXRot(partialTick) * Mth.DEG_TO_RAD;
        float yaw = player.getYRot(partialTick) * -Mth.DEG_TO_RAD;
        Quaternionf playerRotation = new Quaternionf()
                .rotateY(yaw)
                .rotateX(pitch);

        Matrix4f worldMatrix = new Matrix4f()
                .translate(dispatcher.camera.position().toVector3f())
                .rotate(playerRotation);
        // The anchor's translation is rotated by the player's yaw and pitch and added to the
        // camera position; only the resulting translation is returned as the line's start point.
        Vector3f graphicsPos = worldMatrix.translate(blendedAnchor.getTranslation(new Vector3f()))
                .rotate(blendedAnchor.getNormalizedRotation(new Quaternionf()))
                .getTranslation(new Vector3f());

        cir.setReturnValue(new Vec3(graphicsPos));
    }

    /**
     * Draws the line as usual, then a debug box at the line origin when position debugging is enabled.
     */
    @Redirect(
            method = "submit(Lnet/minecraft/client/renderer/entity/state/FishingHookRenderState;"
                    + "Lcom/mojang/blaze3d/vertex/PoseStack;"
                    + "Lnet/minecraft/client/renderer/SubmitNodeCollector;"
                    + "Lnet/minecraft/client/renderer/state/CameraRenderState;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/SubmitNodeCollector;submitCustomGeometry("
                            + "Lcom/mojang/blaze3d/vertex/PoseStack;"
                            + "Lnet/minecraft/client/renderer/rendertype/RenderType;"
                            + "Lnet/minecraft/client/renderer/SubmitNodeCollector$CustomGeometryRenderer;)V",
                    ordinal = 1)
    )
    private void punchy$drawLineAndDebug(
            SubmitNodeCollector collector,
            PoseStack poseStack,
            RenderType renderType,
            SubmitNodeCollector.CustomGeometryRenderer renderer,
            FishingHookRenderState fishingHookRenderState,
            PoseStack poseStackArg,
            SubmitNodeCollector bufferSource,
            CameraRenderState renderState
    ) {
        // Issues the redirected call unchanged, so the second submitCustomGeometry in submit
        // (ordinal 1) still draws the line whether or not debugging is on.
        collector.submitCustomGeometry(poseStack, renderType, renderer);

        if (!PunchyDebug.DEBUG_POSITION_ENABLED || fishingHookRenderState == null || poseStack == null) {
            return;
        }

        Vec3 lineOriginOffset = fishingHookRenderState.lineOriginOffset;
        if (lineOriginOffset == null) {
            return;
        }

        // The push and pop keep the debug translation from leaking into anything submitted later
        // with this pose stack.
        poseStack.pushPose();
        poseStack.translate(lineOriginOffset.x, lineOriginOffset.y, lineOriginOffset.z);
        collector.submitCustomGeometry(poseStack, RenderTypes.debugFilledBox(), (pose, consumer) -> {
            // Half-extent of 0.09375 gives a cube 0.1875 on a side, centred on the line origin;
            // the colour arguments (0, 1, 0, 1) make it opaque green.
            float size = 0.09375F;
            float minX = -size;
            float minY = -size;
            float minZ = -size;
            float maxX = size;
            float maxY = size;
            float maxZ = size;
            renderFace(pose.pose(), consumer, Direction.NORTH, minX, minY, minZ, maxX, maxY, minZ, 0.0F, 1.0F, 0.0F, 1.0F);
            renderFace(pose.pose(), consumer, Direction.SOUTH, minX, minY, maxZ, maxX, maxY, maxZ, 0.0F, 1.0F, 0.0F, 1.0F);
            renderFace(pose.pose(), consumer, Direction.WEST, minX, minY, minZ, minX, maxY, maxZ, 0.0F, 1.0F, 0.0F, 1.0F);
            renderFace(pose.pose(), consumer, Direction.EAST, maxX, minY, minZ, maxX, maxY, maxZ, 0.0F, 1.0F, 0.0F, 1.0F);
            renderFace(pose.pose(), consumer, Direction.UP, minX, maxY, minZ, maxX, maxY, maxZ, 0.0F, 1.0F, 0.0F, 1.0F);
            renderFace(pose.pose(), consumer, Direction.DOWN, minX, minY, minZ, maxX, minY, maxZ, 0.0F, 1.0F, 0.0F, 1.0F);
        });
        poseStack.popPose();
    }

    /**
     * Emits one four-vertex quad for the given face. Each case reads only the coordinates that lie
     * in that face's plane, so callers may pass equal min and max on the face axis. Any direction
     * not listed emits nothing.
     */
    private static void renderFace(
            Matrix4f pose,
            VertexConsumer consumer,
            Direction direction,
            float minX,
            float minY,
            float minZ,
            float maxX,
            float maxY,
            float maxZ,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        switch (direction) {
            case DOWN -> {
                consumer.addVertex(pose, minX, minY, minZ).setColor(red, green, blue, alpha);
                consumer.addVertex(pose, maxX, minY, minZ).setColor(red, green, blue, alpha);
                consumer.addVertex(pose, maxX, minY, maxZ).setColor(red, green, blue, alpha);
                consumer.addVertex(pose, minX, minY, maxZ).setColor(red, green, blue, alpha);
            }
            case UP -> {
                consumer.addVertex(pose, minX, maxY, minZ).setColor(red, green, blue, alpha);
                consumer.addVertex(pose, minX, maxY, maxZ).setColor(red, green, blue, alpha);
                consumer.addVertex(pose, maxX, maxY, maxZ).setColor(red, green, blue, alpha);
                consumer.addVertex(pose, maxX, maxY, minZ).setColor(red, green, blue, alpha);
            }
            case NORTH -> {
                consumer.addVertex(pose, minX, minY, minZ).setColor(red, green, blue, alpha);
                consumer.addVertex(pose, minX, maxY, minZ).setColor(red, green, blue, alpha);
                consumer.addVertex(pose, maxX, maxY, minZ).setColor(red, green, blue, alpha);
                consumer.addVertex(pose, maxX, minY, minZ).setColor(red, green, blue, alpha);
            }
            case SOUTH -> {
                consumer.addVertex(pose, minX, minY, maxZ).setColor(red, green, blue, alpha);
                consumer.addVertex(pose, maxX, minY, maxZ).setColor(red, green, blue, alpha);
                consumer.addVertex(pose, maxX, maxY, maxZ).setColor(red, green, blue, alpha);
                consumer.addVertex(pose, minX, maxY, maxZ).setColor(red, green, blue, alpha);
            }
            case WEST -> {
                consumer.addVertex(pose, minX, minY, minZ).setColor(red, green, blue, alpha);
                consumer.addVertex(pose, minX, minY, maxZ).setColor(red, green, blue, alpha);
                consumer.addVertex(pose, minX, maxY, maxZ).setColor(red, green, blue, alpha);
                consumer.addVertex(pose, minX, maxY, minZ).setColor(red, green, blue, alpha);
            }
            case EAST -> {
                consumer.addVertex(pose, maxX, minY, minZ).setColor(red, green, blue, alpha);
                consumer.addVertex(pose, maxX, maxY, minZ).setColor(red, green, blue, alpha);
                consumer.addVertex(pose, maxX, maxY, maxZ).setColor(red, green, blue, alpha);
                consumer.addVertex(pose, maxX, minY, maxZ).setColor(red, green, blue, alpha);
            }
            default -> {
            }
        }
    }

    private static void resetPose(ModelPart part) {
        if (part != null) {
            part.resetPose();
        }
    }

    /**
     * Multiplies the parts' local matrices left to right, so the first part is the outermost
     * parent. A null or empty argument list, or any null part, returns null instead of a partial
     * chain.
     */
    private static Matrix4f resolveJointTransform(ModelPart... parts) {
        if (parts == null || parts.length == 0) {
            return null;
        }
        Matrix4f transform = new Matrix4f();
        for (ModelPart part : parts) {
            if (part == null) {
                return null;
            }
            transform.mul(getLocalMatrix(part));
        }
        return transform;
    }

    /**
     * Always returns a new matrix, so callers can post-multiply it freely. An explicit transform
     * supplied through TransformablePart is copied and takes precedence. Otherwise the part's own
     * fields are composed as translate, then Z, Y and X rotation, then scale.
     */
    private static Matrix4f getLocalMatrix(ModelPart part) {
        if (part == null) {
            return null;
        }
        if (part instanceof TransformablePart transformablePart) {
            Matrix4f explicit = transformablePart.punchy$getExplicitTransform();
            if (explicit != null) {
                return new Matrix4f(explicit);
            }
        }
        return new Matrix4f()
                .translate(part.x, part.y, part.z)
                .rotateZ(part.zRot)
                .rotateY(part.yRot)
                .rotateX(part.xRot)
                .scale(part.xScale, part.yScale, part.zScale);
    }
}
