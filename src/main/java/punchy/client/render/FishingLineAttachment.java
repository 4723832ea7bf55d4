/*
 * Finds where the held fishing rod's tip is drawn on screen in first person, then turns that point
 * back into a world position to anchor the line. Each frame, beginWorld stores the world view,
 * world projection and camera position, and handProjection stores the hand projection. begin marks
 * a rod render for one arm on the current thread, capture reduces the rod's quads to a tip and
 * stores its clip-space point for that arm, and end clears the mark. getWorldAnchor later
 * unprojects the stored point with the world matrices. Capturing and anchoring do nothing unless
 * the enchanted_fishing_line mod is loaded.
 */
package punchy.client.render;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.EnumMap;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector3fc;

import punchy.mixin.client.accessor.ItemStackRenderStateLayerAccessor;
import punchy.platform.Services;

// Records the rendered fishing rod tip per arm so the fishing line can be anchored at it in world space.
public final class FishingLineAttachment {
    private record Capture(LocalPlayer player, HumanoidArm arm) {}

    private record Attachment(LocalPlayer player, int tick, Vector3f clip) {}

    private static final ThreadLocal<Capture> CURRENT = new ThreadLocal<>();
    private static final EnumMap<HumanoidArm, Attachment> ATTACHMENTS = new EnumMap<>(HumanoidArm.class);
    private static final Matrix4f WORLD_VIEW = new Matrix4f();
    private static final Matrix4f WORLD_PROJECTION = new Matrix4f();
    private static final Matrix4f HAND_PROJECTION = new Matrix4f();
    private static Vec3 cameraPosition;
    private static Object level;
    /**
     * Caches the mod-loaded check; it stays null until enabled() first runs, and only that first
     * run queries the platform.
     */
    private static Boolean available;

    private FishingLineAttachment() {}

    private static boolean enabled() {
        if (available == null) {
            available = Services.PLATFORM.isModLoaded("enchanted_fishing_line");
        }
        return available;
    }

    public static void beginWorld(Camera camera, Matrix4f view, Matrix4f projection) {
        if (!enabled()) return;
        Object currentLevel = Minecraft.getInstance().level;
        // A changed level, including a switch to or from no level, drops every stored tip, so no
        // tip from the previous world is used as an anchor.
        if (level != currentLevel) {
            level = currentLevel;
            ATTACHMENTS.clear();
        }
        WORLD_VIEW.set(view);
        WORLD_PROJECTION.set(projection);
        cameraPosition = camera.position();
    }

    public static void handProjection(Matrix4f projection) {
        HAND_PROJECTION.set(projection);
    }

    public static void clear(HumanoidArm arm) {
        ATTACHMENTS.remove(arm);
    }

    public static void reset() {
        CURRENT.remove();
        ATTACHMENTS.clear();
        cameraPosition = null;
        level = null;
    }

    public static void begin(LocalPlayer player, HumanoidArm arm, ItemStack stack) {
        // The mark is cleared first, so a stack that is not a rod never inherits the previous
        // capture.
        CURRENT.remove();
        if (enabled() && stack.is(Items.FISHING_ROD)) {
            CURRENT.set(new Capture(player, arm));
        }
    }

    public static void end() {
        CURRENT.remove();
    }

    public static void capture(ItemStackRenderState.LayerRenderState layer, Matrix4f modelToView) {
        Capture capture = CURRENT.get();
        if (capture == null) return;
        ItemStackRenderStateLayerAccessor accessor =
                (ItemStackRenderStateLayerAccessor) (Object) layer;
        // Layers drawn with block light are ignored; only the other layers are scanned for the
        // tip.
        if (accessor.punchy$usesBlockLight()) return;
        ArrayList<int[]> quads = new ArrayList<>();
        for (BakedQuad quad : accessor.punchy$getQuads()) {
            // Quads facing along the Z axis are skipped, so only quads facing along X or Y feed
            // the tip search.
            if (quad.direction().getAxis() == Direction.Axis.Z) continue;
            // Copy the four vertex positions as raw float bits.
            int[] vertices = new int[12];
            for (int i = 0; i < 4; i++) {
                Vector3fc position = quad.position(i);
                vertices[i * 3] = Float.floatToRawIntBits(position.x());
                vertices[i * 3 + 1] = Float.floatToRawIntBits(position.y());
                vertices[i * 3 + 2] = Float.floatToRawIntBits(position.z());
            }
            quads.add(vertices);
        }
        Vector3f tip = FishingLineProjection.spriteTip(quads);
        if (tip == null) return;
        // The current model-view matrix is multiplied on the left of modelToView, so together they
        // give the full transform the tip was drawn with.
        Matrix4f renderedView = new Matrix4f(RenderSystem.getModelViewMatrix()).mul(modelToView);
        Vector3f clip = FishingLineProjection.projectTip(renderedView, HAND_PROJECTION, tip);
        if (clip != null) {
            // The player's tick count is stored with the point so getWorldAnchor can reject tips
            // more than two ticks old.
            ATTACHMENTS.put(capture.arm(), new Attachment(capture.player(), capture.player().tickCount, clip));
        }
    }

    public static Vec3 getWorldAnchor(LocalPlayer player, HumanoidArm arm) {
        if (!enabled() || cameraPosition == null || player.level() != level) return null;
        Attachment attachment = ATTACHMENTS.get(arm);
        // Example: a tip stored at tick 100 is used from tick 98 through 102 and gives null from
        // tick 103 on.
        if (attachment == null || attachment.player() != player || Math.abs(player.tickCount - attachment.tick()) > 2) {
            return null;
        }
        Vector3f relative = FishingLineProjection.unprojectTip(WORLD_VIEW, WORLD_PROJECTION, attachment.clip());
        // unprojectTip returns an offset from the camera, so the camera position is added to get
        // an absolute world point.
        return relative == null ? null : cameraPosition.add(relative.x, relative.y, relative.z);
    }
}
