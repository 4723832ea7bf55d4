/*
 * Draws a held item in first person by posing the loaded player rig and attaching the item to it.
 * Each render call resets the rig, applies the pose and swim handlers, composes the arm's world
 * matrix from the camera bones down to the arm bone, and caches it per arm. It then pushes a grip
 * matrix onto the pose stack and hands the item to the custom model renderer or the vanilla item
 * renderer. getCachedArmWorld lets other code reuse the last arm matrix.
 */
package punchy.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.*;

import org.joml.*;

import punchy.client.animation.PunchyAnimationManager;
import punchy.client.model.SimpleBedrockGeo;
import punchy.client.modelparts.util.ModelPartMath;
import punchy.config.PunchyConfig;

// Renders each first-person arm's item at the rig's grip (rig units: pixels, x left, y down, -z ahead).
public final class PunchyArmRenderer {
    /**
     * Remembers which player the matrix was built for.
     */
    private record CachedArm(LocalPlayer player, Matrix4f world) {}

    private static final Map<HumanoidArm, CachedArm> CACHE = new EnumMap<>(HumanoidArm.class);

    private PunchyArmRenderer() {}

    public static boolean render(LocalPlayer player, HumanoidArm arm, ItemStack stack, PoseStack poseStack,
            SubmitNodeCollector collector, int packedLight, float partialTick) {
        Minecraft client = Minecraft.getInstance();
        if (!PunchyConfig.isModEnabled() || !client.options.getCameraType().isFirstPerson()) {
            // False means nothing was drawn or cached.
            return false;
        }
        if (!stack.is(Items.FISHING_ROD)) {
            // Any item that is not a fishing rod drops this arm's fishing line attachment.
            FishingLineAttachment.clear(arm);
        }
        Map<String, ModelPart> rig = SimpleBedrockGeo.loadedParts;
        String side = arm == HumanoidArm.LEFT ? "left" : "right";
        // Handlers add onto poses, so the rig is reset first on every call, including the call for
        // the second arm.
        rig.values().forEach(ModelPart::resetPose);
        PunchyAnimationManager.POSE_HANDLER.applyTransformations(rig, partialTick);
        PunchyAnimationManager.SWIM_HANDLER.applyTransformations(rig, partialTick, false);

        // Parent before child: camera_animation, camera, body, then the arm bone for this side.
        Matrix4f armWorld = local(rig, "camera_animation").mul(local(rig, "camera")).mul(local(rig, "body")).mul(local(rig, side + "_arm"));
        // Copied so later changes to armWorld do not alter the cache.
        CACHE.put(arm, new CachedArm(player, new Matrix4f(armWorld)));
        if (stack.isEmpty()) {
            // Even with an empty hand, the arm matrix has already been cached.
            return true;
        }

        // The leading scale turns rig pixels into blocks and flips the rig's x and y; the trailing
        // scale undoes it, so the item is drawn in its own block units at the grip.
        Matrix4f grip = new Matrix4f().scale(-0.0625F, -0.0625F, 0.0625F).mul(armWorld)
                .mul(local(rig, "item_" + side)).mul(local(rig, "itemgrip_" + side)).scale(-16.0F, -16.0F, 16.0F);
        poseStack.pushPose();
        poseStack.last().pose().mul(grip);
        // The normal matrix follows the same rotation, so lighting matches the turned item.
        poseStack.last().normal().mul(new Matrix3f(grip).normal());
        // begin and end bracket the item draw for the fishing line.
        FishingLineAttachment.begin(player, arm, stack);
        // Falls back to the vanilla item renderer when no custom model handled the stack.
        if (!CustomItemModelRenderer.tryRender(stack, player, arm, poseStack, collector, packedLight, partialTick)) {
            client.gameRenderer.itemInHandRenderer.renderItem(player, stack, arm, poseStack, collector, packedLight);
        }
        FishingLineAttachment.end();
        poseStack.popPose();
        return true;
    }

    private static Matrix4f local(Map<String, ModelPart> rig, String bone) {
        return ModelPartMath.getLocalMatrix(rig.get(bone));
    }

    public static Matrix4f getCachedArmWorld(LocalPlayer player, HumanoidArm arm) {
        CachedArm cached = CACHE.get(arm);
        // Null when this arm has not been rendered, or was rendered for a different player object;
        // otherwise a copy is returned.
        return cached == null || cached.player() != player ? null : new Matrix4f(cached.world());
    }
}
