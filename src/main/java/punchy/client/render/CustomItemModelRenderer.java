/*
 * Draws a held item as a custom cuboid model and returns false, leaving the pose stack untouched,
 * when no custom model with elements resolves for the stack and player. On success it resets and
 * animates the pose's parts and pushes a pose scaled to model pixels. It then applies the optional
 * per-arm display transform and computes bone world matrices by walking parent links with a
 * per-call cache. Those matrices feed the particle system first and then the element renderer,
 * which submits each textured face as translucent quads from the item atlas before popping the
 * pose.
 */
package punchy.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.mojang.math.Quadrant;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FaceInfo;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.model.BlockElementFace;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

import punchy.client.access.TransformablePart;
import punchy.client.animation.ItemAnimationManager;
import punchy.client.animation.PunchyAnimationManager;
import punchy.client.model.ItemModelDefinition;
import punchy.client.modelparts.ModelPartsParticleSystem;
import punchy.client.modelparts.ModelPartsSystem;
import punchy.client.modelparts.util.ModelPartMath;

public final class CustomItemModelRenderer {
    /**
     * Sprites are looked up in this atlas, so their UVs are only valid when drawn with
     * ITEM_ATLAS_TEXTURE below.
     */
    private static final Identifier ITEM_ATLAS_ID = Identifier.fromNamespaceAndPath("minecraft", "items");
    private static final Identifier ITEM_ATLAS_TEXTURE = Identifier.fromNamespaceAndPath("minecraft", "textures/atlas/items.png");
    /**
     * Model coordinates are in pixels, sixteen to a block.
     */
    private static final float MODEL_UNIT = 1.0f / 16.0f;
    /**
     * Element emission values are clamped to this before being scaled onto the 0–15 light range.
     */
    private static final int MAX_MODEL_EMISSION = 15;

    private CustomItemModelRenderer() {}

    public static boolean tryRender(
            ItemStack stack,
            LocalPlayer player,
            HumanoidArm arm,
            PoseStack poseStack,
            SubmitNodeCollector buffer,
            int packedLight,
            float partialTicks) {
        // Callers that skip the display flag always get the display transform applied.
        return tryRender(stack, player, arm, poseStack, buffer, packedLight, partialTicks, true);
    }

    public static boolean tryRender(
            ItemStack stack,
            LocalPlayer player,
            HumanoidArm arm,
            PoseStack poseStack,
            SubmitNodeCollector buffer,
            int packedLight,
            float partialTicks,
            boolean applyDisplay) {
        // Every early return happens before pushPose, so a false result needs no cleanup.
        if (stack == null || stack.isEmpty() || player == null || arm == null) {
            return false;
        }
        Identifier modelId = ModelPartsSystem.get().resolveItemModelId(stack, player);
        if (modelId == null) {
            return false;
        }
        ItemModelDefinition model = ModelPartsSystem.get().getItemModel(modelId);
        if (model == null || model.getElements().isEmpty()) {
            return false;
        }
        ItemModelDefinition.Pose pose = model.getPose(arm);
        // Animation must run before any matrix is computed, because computeWorldMatrix reads the
        // parts' current transforms.
        applyModelAnimation(model, arm, pose.getParts(), partialTicks);

        poseStack.pushPose();
        // Scaling first makes later translations and element bounds work in model pixels.
        poseStack.scale(MODEL_UNIT, MODEL_UNIT, MODEL_UNIT);
        if (applyDisplay) {
            applyDisplayTransform(model, arm, poseStack);
        }
        poseStack.translate(-0.5f, -0.5f, -0.5f);

        // Cache for computeWorldMatrix in this call, holding model-space bone matrices before the
        // root is applied.
        Map<String, Matrix4f> particleBoneMatrices = new HashMap<>();
        Map<String, Matrix4f> renderedBones = collectRenderBoneTransforms(pose, particleBoneMatrices,
            poseStack.last().pose());
        // The render root is set before emitting so emitters for this frame see the current arm
        // matrix; particles are drawn before the model's elements.
        ModelPartsParticleSystem.setRenderRoot(arm, poseStack.last().pose());
        ModelPartsParticleSystem.emitDefinitionForRenderBones(
            Minecraft.getInstance(),
            arm,
            renderedBones,
            ToolTuning.getParticleEmitters(stack));
        ModelPartsParticleSystem.emitPendingForRenderBones(
            Minecraft.getInstance(),
            arm,
            renderedBones);
        ModelPartsParticleSystem.renderForArm(
            Minecraft.getInstance(),
            arm,
            buffer,
            poseStack,
            packedLight);

        // renderElements builds its own matrix cache, so bone world matrices are computed again
        // from the same animated parts.
        renderElements(model, pose, poseStack, buffer, packedLight);
        poseStack.popPose();
        return true;
    }

    /**
     * Resets every part to its authored pose and clears per-part overrides, so animation
     * transforms don't pile up from frame to frame, then applies either the arm pose handler or
     * the item animation manager.
     */
    public static void applyModelAnimation(
            ItemModelDefinition model,
            HumanoidArm arm,
            Map<String, ModelPart> parts,
            float partialTicks) {
        // Always start from the authored model pose each frame.
        for (ModelPart part : parts.values()) {
            part.resetPose();
            if (part instanceof TransformablePart transformable) {
                // Clearing the explicit transform and direct pose base undoes extra state that
                // resetPose alone does not cover on transformable parts.
                transformable.punchy$setExplicitTransform(null);
                transformable.punchy$clearDirectPoseBase();
            }
        }
        // Re-apply model animations using current timing
        if (model.usesArmAnimationSource()) {
            PunchyAnimationManager.POSE_HANDLER.applyTransformations(parts, partialTicks, true);
        } else {
            ItemAnimationManager.applyToParts(arm, parts, partialTicks);
        }
    }

    /**
     * Returns, for each bone in the pose, the root render matrix times the bone's world matrix;
     * bones whose matrix cannot be computed are left out, and a null pose or root gives an empty
     * map.
     */
    private static Map<String, Matrix4f> collectRenderBoneTransforms(
            ItemModelDefinition.Pose pose,
            Map<String, Matrix4f> cache,
            Matrix4f rootRenderMatrix) {
        Map<String, Matrix4f> out = new HashMap<>();
        if (pose == null || rootRenderMatrix == null) {
            return out;
        }
        for (String boneName : pose.getParts().keySet()) {
            Matrix4f boneMatrix = computeWorldMatrix(boneName, pose, cache);
            if (boneMatrix == null) {
                continue;
            }
            // The copy matters because JOML mul changes its receiver, and rootRenderMatrix is the
            // live pose-stack matrix.
            out.put(boneName, new Matrix4f(rootRenderMatrix).mul(boneMatrix));
        }
        return out;
    }

    private static void renderElements(
            ItemModelDefinition model,
            ItemModelDefinition.Pose pose,
            PoseStack poseStack,
            SubmitNodeCollector buffer,
            int packedLight) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null) {
            return;
        }
        // Throws if the item atlas is not registered, rather than rendering without textures.
        TextureAtlas atlas = mc.getAtlasManager().getAtlasOrThrow(ITEM_ATLAS_ID);
        // Unknown ids resolve to this sprite, which lets the face loop tell an unresolved texture
        // from a real one.
        TextureAtlasSprite missing = atlas.getSprite(MissingTextureAtlasSprite.getLocation());
        Map<String, Matrix4f> boneMatrices = new HashMap<>();

        for (ItemModelDefinition.Element element : model.getElements()) {
            Matrix4f boneMatrix = computeWorldMatrix(element.getBoneName(), pose, boneMatrices);
            if (boneMatrix == null) {
                continue;
            }
            EnumMap<Direction, ItemModelDefinition.Face> faces = element.getFaces();
            if (faces == null || faces.isEmpty()) {
                continue;
            }

            poseStack.pushPose();
            // Bone matrix is applied on top of the scaled, centred model pose; the normal matrix
            // takes only its upper-left 3x3.
            poseStack.last().pose().mul(boneMatrix);
            poseStack.last().normal().mul(new Matrix3f(boneMatrix));

            // Emission is resolved once per element and shared by all its faces.
            int elementPackedLight = applyEmission(packedLight, element.getLightEmission());

            for (Map.Entry<Direction, ItemModelDefinition.Face> entry : faces.entrySet()) {
                ItemModelDefinition.Face face = entry.getValue();
                if (face == null) {
                    continue;
                }
                Identifier spriteId = resolveTexture(model, face.getTextureRef());
                TextureAtlasSprite sprite = spriteId != null ? atlas.getSprite(spriteId) : missing;
                // Faces whose texture resolves to the missing sprite are skipped instead of being
                // drawn with it.
                if (sprite == null || sprite == missing) {
                    continue;
                }
                // The callback builds the face from the element's from/to bounds in model pixels,
                // using the pose entry the collector passes in.
                buffer.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(ITEM_ATLAS_TEXTURE), (poseEntry, consumer) -> emitFace(
                        poseEntry,
                        consumer,
                        entry.getKey(),
                        element.getFrom(),
                        element.getTo(),
                        face,
                        sprite,
                        elementPackedLight,
                        model.getTextureWidth(),
                        model.getTextureHeight()));
            }

            poseStack.popPose();
        }
    }

    /**
     * Zero or negative emission keeps the incoming light. For example, emission 20 clamps to 15
     * and scales by 15/15 to 15, so the element renders at full block light.
     */
    private static int applyEmission(int packedLight, int emission) {
        if (emission <= 0) {
            return packedLight;
        }
        int normalized = Math.round(Math.min(emission, MAX_MODEL_EMISSION) * (15.0f / MAX_MODEL_EMISSION));
        return LightTexture.lightCoordsWithEmission(packedLight, normalized);
    }

    /**
     * Resolves a bone's world matrix recursively as parentWorld × local, memoizing each result in
     * the cache. If a bone's parent cannot be resolved, the bone is treated as a root. A missing
     * bone name or part gives null.
     */
    private static Matrix4f computeWorldMatrix(
            String boneName,
            ItemModelDefinition.Pose pose,
            Map<String, Matrix4f> cache) {
        if (boneName == null || pose == null) {
            return null;
        }
        // Returned cache entries are shared, so callers must copy before mutating them.
        Matrix4f cached = cache.get(boneName);
        if (cached != null) {
            return cached;
        }
        Map<String, ModelPart> parts = pose.getParts();
        ModelPart part = parts.get(boneName);
        if (part == null) {
            return null;
        }
        Matrix4f local = ModelPartMath.getLocalMatrix(part);
        String parent = pose.getParentByBone().get(boneName);
        Matrix4f world;
        if (parent != null) {
            Matrix4f parentMatrix = computeWorldMatrix(parent, pose, cache);
            if (parentMatrix == null) {
                world = local;
            } else {
                // The parent matrix is copied so the cached parent entry stays unchanged; for
                // example, a bone with parent body gets bodyWorld × boneLocal.
                world = new Matrix4f(parentMatrix).mul(local);
            }
        } else {
            world = local;
        }
        cache.put(boneName, world);
        return world;
    }

    /**
     * Order is translate, then rotate about X, Y and Z in degrees, then scale. The left arm
     * mirrors across X by negating the X translation and the Y and Z rotations, so a translation x
     * of 16 becomes +1.0 on the right and −1.0 on the left after the MODEL_UNIT factor.
     */
    private static void applyDisplayTransform(ItemModelDefinition model, HumanoidArm arm, PoseStack poseStack) {
        ItemModelDefinition.DisplayTransform transform = model.getDisplayTransform(arm);
        if (transform == null) {
            return;
        }
        Vector3f translation = transform.getTranslation();
        Vector3f rotation = transform.getRotation();
        Vector3f scale = transform.getScale();

        float tx = translation.x * MODEL_UNIT;
        float ty = translation.y * MODEL_UNIT;
        float tz = translation.z * MODEL_UNIT;
        float rx = rotation.x;
        float ry = rotation.y;
        float rz = rotation.z;

        if (arm == HumanoidArm.LEFT) {
            tx = -tx;
            ry = -ry;
            rz = -rz;
        }

        poseStack.translate(tx, ty, tz);
        poseStack.mulPose(Axis.XP.rotationDegrees(rx));
        poseStack.mulPose(Axis.YP.rotationDegrees(ry));
        poseStack.mulPose(Axis.ZP.rotationDegrees(rz));
        poseStack.scale(scale.x, scale.y, scale.z);
    }

    /**
     * Builds an item-model style id from the registry key, for example namespace:thing becomes
     * namespace:item/thing.
     */
    private static Identifier resolveTargetId(ItemStack stack) {
        Identifier itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (itemId == null) {
            return null;
        }
        return Identifier.fromNamespaceAndPath(itemId.getNamespace(), "item/" + itemId.getPath());
    }

    /**
     * Follows "#key" references through the model's texture map for at most six hops, stopping
     * early when a key has no entry and leaving the "#" string as is. For example, "#side" with
     * side = "#base" and base = "block/stone" ends at "block/stone", which tryParse reads as
     * minecraft:block/stone.
     */
    private static Identifier resolveTexture(ItemModelDefinition model, String ref) {
        if (model == null || ref == null || ref.isBlank()) {
            return null;
        }
        String lookup = ref;
        Map<String, String> textures = model.getTextures();
        int guard = 0;
        while (lookup.startsWith("#") && guard < 6) {
            String key = lookup.substring(1);
            String next = textures.get(key);
            if (next == null) {
                break;
            }
            lookup = next;
            guard++;
        }
        Identifier id = Identifier.tryParse(lookup);
        if (id != null) {
            return id;
        }
        // Reached only when the final string does not parse as an identifier.
        return Identifier.fromNamespaceAndPath(model.getNamespace(), lookup);
    }

    /**
     * Builds one quad per face. When any UV exceeds 16 in magnitude, UVs are taken as texture
     * pixels and rescaled to the 0–16 range. For example, with a 64-wide texture, u1 = 32 becomes
     * 32 × 16 / 64 = 8. Otherwise they are used unchanged.
     */
    private static void emitFace(
            PoseStack.Pose pose,
            VertexConsumer consumer,
            Direction direction,
            Vector3f from,
            Vector3f to,
            ItemModelDefinition.Face face,
            TextureAtlasSprite sprite,
            int packedLight,
            int textureWidth,
            int textureHeight) {
        float u0 = face.getU0();
        float u1 = face.getU1();
        float v0 = face.getV0();
        float v1 = face.getV1();

        float maxUv = Math.max(Math.max(Math.abs(u0), Math.abs(u1)), Math.max(Math.abs(v0), Math.abs(v1)));
        float scaleU = (maxUv > 16.0f && textureWidth > 0) ? (16.0f / textureWidth) : 1.0f;
        float scaleV = (maxUv > 16.0f && textureHeight > 0) ? (16.0f / textureHeight) : 1.0f;
        BlockElementFace.UVs uvs = new BlockElementFace.UVs(u0 * scaleU, v0 * scaleV, u1 * scaleU, v1 * scaleV);
        // The face's rotation value becomes a quarter-turn that shifts which UV corner each vertex
        // gets.
        Quadrant rotation = Quadrant.parseJson(face.getRotation());
        FaceInfo faceInfo = FaceInfo.fromFacing(direction);

        // The normal is the face's unit axis in model space; setNormal later transforms it by the
        // pose's normal matrix.
        float nx = direction.getStepX();
        float ny = direction.getStepY();
        float nz = direction.getStepZ();

        for (int i = 0; i < 4; i++) {
            // FaceInfo gives the four corners in vanilla winding order, picking each axis from
            // either from or to.
            Vector3f vertex = faceInfo.getVertexInfo(i).select(from, to);
            float u = BlockElementFace.getU(uvs, rotation, i);
            float v = BlockElementFace.getV(uvs, rotation, i);
            addVertex(pose, consumer, vertex.x, vertex.y, vertex.z, sprite.getU(u), sprite.getV(v), packedLight, nx, ny, nz);
        }
    }

    private static void addVertex(
            PoseStack.Pose pose,
            VertexConsumer consumer,
            float x,
            float y,
            float z,
            float u,
            float v,
            int packedLight,
            float nx,
            float ny,
            float nz) {
        // White opaque vertex colour and no overlay leave the sprite's own colour and alpha
        // unchanged.
        consumer.addVertex(pose.pose(), x, y, z)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(packedLight)
                .setNormal(pose, nx, ny, nz);
    }
}
