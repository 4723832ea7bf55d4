// Minecraft stand-in.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.minecraft.client.renderer.rendertype.*;

public class SubmitNodeCollector {
	public final List<Submission> submissions = new ArrayList<>();
	public record Submission(RenderType renderType, List<VertexConsumer.Vertex> vertices) {
	}
	/**
	 * Runs the renderer at once into a recorded list, where Minecraft defers it.
	 */
	public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
		VertexConsumer consumer = new VertexConsumer();
		renderer.render(poseStack.last().copy(), consumer);
		submissions.add(new Submission(renderType, consumer.vertices));
	}
	public interface CustomGeometryRenderer {
		void render(PoseStack.Pose pose, VertexConsumer consumer);
	}
}
