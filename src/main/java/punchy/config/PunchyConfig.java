/*
 * Reads the mod's two switches from punchy.json in Fabric's config folder when load is called.
 * Until then, and when the file is absent, empty, or fails to read or parse, the defaults apply:
 * mod on, arm physics not disabled.
 */
package punchy.config;

import java.io.*;
import java.nio.file.*;
import java.util.Objects;

import net.fabricmc.loader.api.FabricLoader;

import punchy.client.PunchyClient;

public final class PunchyConfig {

	private static Values values = new Values();

	private static final class Values {
		private boolean modEnabled = true;
		private boolean disableArmPhysics;
	}

	public static void load() {
		// Reset first, so a reload without the file drops earlier values.
		values = new Values();
		Path file = FabricLoader.getInstance().getConfigDir().resolve("punchy.json");
		if (Files.isRegularFile(file)) {
			try (Reader reader = Files.newBufferedReader(file)) {
				values = Objects.requireNonNullElse(PunchyClient.GSON.fromJson(reader, Values.class), values);
			} catch (IOException | RuntimeException e) {
				System.err.println("[Punchy!] Using the default config: " + e);
			}
		}
	}

	public static boolean isModEnabled() {
		return values.modEnabled;
	}

	public static boolean disableArmPhysics() {
		return values.disableArmPhysics;
	}
}
