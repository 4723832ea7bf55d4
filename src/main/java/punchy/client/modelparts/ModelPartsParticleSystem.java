/*
 * Keeps particles for each arm's held item and for the world. setRenderRoot gives an arm's root
 * matrix, and emitDefinitionForRenderBones gives its emitters. Each tick adds every given
 * emitter's rate to a pending count and then forgets the emitters. Later emitPendingForRenderBones
 * calls spend whole units of that count as particles at the emitter's bone. Held particles are
 * stored relative to the arm root and drawn with the arm; released ones are stored in world
 * coordinates. A shared static tick counter sets each particle's expiry.
 */
package punchy.client.modelparts;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.*;

import net.minecraft.client.*;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.*;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.*;

import punchy.client.render.ToolTuning.ParticleEmitter;

// Particles of the held item's emitters: held ones in the item's model space, released ones in the world.
public final class ModelPartsParticleSystem {

	/**
	 * One translucent entity type over the whole particle atlas; submit maps each quad to UV 0 to
	 * 1, the full texture.
	 */
	private static final RenderType PARTICLES = RenderTypes.entityTranslucent(Identifier.withDefaultNamespace("textures/atlas/particles.png"));
	private static final Map<HumanoidArm, ArmParticles> ARMS = new EnumMap<>(HumanoidArm.class);
	private static final List<Particle> RELEASED = new ArrayList<>();
	private static int ticks;

	/**
	 * expiry is the tick count at which age drops the particle, so lifetime 4 made at tick 10 is
	 * gone once ticks reaches 14.
	 */
	private record Particle(Vector3f position, float size, int expiry) {
	}

	private static final class ArmParticles {
		private final Matrix4f root = new Matrix4f();
		private List<ParticleEmitter> emitters = List.of();
		/**
		 * Fractional debt per emitter, carried across ticks: rate 0.5 gives 0.5 after one tick and
		 * 1.0 after two, which then becomes one particle and leaves 0.
		 */
		private final Map<ParticleEmitter, Float> pending = new HashMap<>();
		private final List<Particle> particles = new ArrayList<>();
	}

	private static ArmParticles arm(HumanoidArm arm) {
		return ARMS.computeIfAbsent(arm, key -> new ArmParticles());
	}

	public static void setRenderRoot(HumanoidArm arm, Matrix4f root) {
		arm(arm).root.set(root);
	}

	public static void emitDefinitionForRenderBones(Minecraft client, HumanoidArm arm, Map<String, Matrix4f> bones,
		List<ParticleEmitter> emitters) {
		// client and bones are unused; the list lasts only until the next tick clears it, so an
		// emitter must be handed in again to keep accruing.
		arm(arm).emitters = emitters;
	}

	public static void tick(Minecraft client) {
		ticks++;
		for (ArmParticles state : ARMS.values()) {
			state.emitters.forEach(emitter -> state.pending.merge(emitter, emitter.rate, Float::sum));
			state.emitters = List.of();
			age(state.particles);
		}
		age(RELEASED);
	}

	private static void age(List<Particle> particles) {
		particles.removeIf(particle -> ticks >= particle.expiry());
	}

	public static void emitPendingForRenderBones(Minecraft client, HumanoidArm arm, Map<String, Matrix4f> bones) {
		ArmParticles state = arm(arm);
		Camera camera = client.gameRenderer.getMainCamera();
		for (Map.Entry<ParticleEmitter, Float> entry : state.pending.entrySet()) {
			ParticleEmitter emitter = entry.getKey();
			Matrix4f bone = bones.get(emitter.bone);
			// One unit is spent per particle while at least 1 remains; an emitter whose bone is
			// missing from this map keeps its count for a later call.
			for (; bone != null && entry.getValue() >= 1.0F; entry.setValue(entry.getValue() - 1.0F)) {
				// The bone translation is taken as camera space: released particles are rotated by
				// the camera and offset by its position into the world, size divided by 16, while
				// held ones go into root space through the root's inverse.
				Vector3f at = bone.getTranslation(new Vector3f());
				if (emitter.release) {
					RELEASED.add(new Particle(camera.rotation().transform(at).add(camera.position().toVector3f()), emitter.size / 16.0F,
						ticks + emitter.lifetime));
				} else {
					state.particles.add(new Particle(state.root.invert(new Matrix4f()).transformPosition(at), emitter.size, ticks + emitter.lifetime));
				}
			}
		}
	}

	public static void renderForArm(Minecraft client, HumanoidArm arm, SubmitNodeCollector collector, PoseStack poseStack, int light) {
		submit(collector, poseStack, arm(arm).particles, light);
	}

	public static void renderReleasedParticlesInWorld(Minecraft client, SubmitNodeCollector collector, PoseStack poseStack) {
		Vector3f camera = client.gameRenderer.getMainCamera().position().toVector3f();
		poseStack.pushPose();
		// Shifting by minus the camera position makes world positions camera-relative, like the
		// rest of the frame.
		poseStack.translate(-camera.x, -camera.y, -camera.z);
		submit(collector, poseStack, RELEASED, client.getEntityRenderDispatcher().getPackedLightCoords(client.player, 1.0F));
		poseStack.popPose();
	}

	private static void submit(SubmitNodeCollector collector, PoseStack poseStack, List<Particle> particles, int light) {
		if (!particles.isEmpty()) {
			collector.submitCustomGeometry(poseStack, PARTICLES, (pose, consumer) -> particles.forEach(particle -> {
				// Corners run (-,+), (-,-), (+,-), (+,+) in half-size steps with UV (0,0), (0,1),
				// (1,1), (1,0), a quad in the pose's XY plane facing +Z.
				for (int i = 0; i < 4; i++) {
					float x = particle.position().x + (i < 2 ? -0.5F : 0.5F) * particle.size();
					float y = particle.position().y + (i % 3 == 0 ? 0.5F : -0.5F) * particle.size();
					consumer.addVertex(pose.pose(), x, y, particle.position().z).setColor(255, 255, 255, 255).setUv(i < 2 ? 0 : 1, i % 3 == 0 ? 0 : 1)
						.setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0, 0, 1);
				}
			}));
		}
	}
}
