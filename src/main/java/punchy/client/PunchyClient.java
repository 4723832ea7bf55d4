/*
 * Entry points for the client side: startup loads the user config, tick advances every animation,
 * motion and warning system once per client tick, and reload rebuilds all resource-driven data in
 * a fixed order. The shared Gson instance and the readJson helper are what the loaders elsewhere
 * use to turn pack JSON into objects.
 */
package punchy.client;

import com.google.gson.*;

import java.io.*;
import java.util.function.Function;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.*;

import punchy.client.animation.*;
import punchy.client.animation.io.PunchyAnimationLoader;
import punchy.client.gui.*;
import punchy.client.model.SimpleBedrockGeo;
import punchy.client.modelparts.*;
import punchy.client.state.*;
import punchy.config.*;

public final class PunchyClient implements ClientModInitializer {

	/**
	 * Maps camelCase Java fields to snake_case JSON keys, so a field named textureSize is read
	 * from "texture_size".
	 */
	public static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
	private static final KeyframeLocomotionStateMachine KEYFRAME_LOCOMOTION = new KeyframeLocomotionStateMachine();

	@Override
	public void onInitializeClient() {
		PunchyConfig.load();
	}

	public static void tick(Minecraft client) {
		PunchyAnimationManager.tick(client);
		ItemAnimationManager.tick();
		MovementStateMachine.get().tick(client);
		KEYFRAME_LOCOMOTION.tick(client);
		ModelPartsParticleSystem.tick(client);
		InterfaceDelayState.tick(client);
		StartupCompatibilityWarnings.tick(client);
		MissingAnimationPackWarnings.tick(client);
	}

	public static void reload(ResourceManager resourceManager) {
		// Warnings are reset before any loader runs and get the resource manager only after all of
		// them finish, so they see the complete reload.
		MissingAnimationPackWarnings.beginReload();
		PunchyAnimationLoader.load(resourceManager);
		SimpleBedrockGeo.load(SimpleBedrockGeo.PLAYER_GEO);
		ModelPartsSystem.get().reload(resourceManager);
		PunchyTuningConfig.load(resourceManager);
		MissingAnimationPackWarnings.resourcesLoaded(resourceManager);
	}

	public static KeyframeLocomotionStateMachine getKeyframeLocomotionStateMachine() {
		return KEYFRAME_LOCOMOTION;
	}

	/**
	 * The reader is closed in every case. An I/O or runtime failure inside the parser is logged
	 * with the resource path and turned into null, so one bad file is skipped instead of aborting
	 * the reload. Callers cannot tell a parser that returned null from a failure.
	 */
	public static <T> T readJson(Resource resource, Function<Reader, T> parser) {
		try (Reader reader = resource.openAsReader()) {
			return parser.apply(reader);
		} catch (IOException | RuntimeException e) {
			System.err.println("[Punchy!] Skipping " + resource.path() + ": " + e);
			return null;
		}
	}
}
