// Minecraft stand-in.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.block.model.*;
import net.minecraft.client.renderer.rendertype.*;
import net.minecraft.resources.*;

public class ItemStackRenderState {
	private final List<LayerRenderState> layers = new ArrayList<>();
	public LayerRenderState newLayer() {
		layers.add(new LayerRenderState());
		return layers.get(layers.size() - 1);
	}
	public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outline) {
		layers.forEach(layer -> layer.submit(poseStack, collector, light, overlay, outline));
	}
	public static class LayerRenderState {
		private boolean usesBlockLight;
		private final List<BakedQuad> quads = new ArrayList<>();
		public List<BakedQuad> prepareQuadList() { return quads; }
		/**
		 * Ignores outline; each quad goes out as translucent item-atlas geometry with only
		 * position, light and overlay per vertex, unlike Minecraft's full item submission.
		 */
		public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outline) {
			collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(Identifier.withDefaultNamespace("textures/atlas/items.png")), (pose, consumer) -> {
				for (BakedQuad quad : quads) {
					for (int i = 0; i < 4; i++) consumer.addVertex(pose.pose(), quad.position(i).x(), quad.position(i).y(), quad.position(i).z()).setLight(light).setOverlay(overlay);
				}
			});
		}
	}
}
