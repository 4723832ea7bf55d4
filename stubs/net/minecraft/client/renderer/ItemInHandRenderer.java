// Minecraft stand-in.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;
import java.util.List;
import net.minecraft.client.player.*;
import net.minecraft.client.renderer.block.model.*;
import net.minecraft.client.renderer.item.*;
import net.minecraft.client.renderer.texture.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import org.joml.*;

public class ItemInHandRenderer {
	public void renderHandsWithItems(float partialTick, PoseStack poseStack, SubmitNodeCollector collector, LocalPlayer player, int light) {
		for (HumanoidArm arm : HumanoidArm.values()) renderArmWithItem(player, partialTick, arm, player.getItemHeldByArm(arm), poseStack, collector, light);
	}
	private void renderArmWithItem(LocalPlayer player, float partialTick, HumanoidArm arm, ItemStack stack, PoseStack poseStack, SubmitNodeCollector collector, int light) {
		// An empty hand draws nothing here, while Minecraft draws the bare arm for an empty main
		// hand.
		if (stack.isEmpty()) return;
		poseStack.pushPose();
		poseStack.translate(arm == HumanoidArm.RIGHT ? 0.56F : -0.56F, -0.52F, -0.72F);
		renderItem(player, stack, arm, poseStack, collector, light);
		poseStack.popPose();
	}
	public void renderItem(Player player, ItemStack stack, HumanoidArm arm, PoseStack poseStack, SubmitNodeCollector collector, int light) {
		ItemStackRenderState state = new ItemStackRenderState();
		List<BakedQuad> quads = state.newLayer().prepareQuadList();
		for (Direction direction : Direction.values()) {
			Vector3fc[] corners = new Vector3fc[4];
			// Every stack renders as the same thin slab, whatever the item.
			for (int i = 0; i < 4; i++) corners[i] = FaceInfo.fromFacing(direction).getVertexInfo(i).select(new Vector3f(0, 0, 7.5F / 16), new Vector3f(1, 1, 8.5F / 16));
			quads.add(new BakedQuad(corners, direction));
		}
		state.submit(poseStack, collector, light, OverlayTexture.NO_OVERLAY, 0);
	}
}
