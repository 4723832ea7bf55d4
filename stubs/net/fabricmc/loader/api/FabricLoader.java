// Stand-in for Fabric Loader: the mods are the fabric.mod.json files on the class path.
package net.fabricmc.loader.api;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import net.fabricmc.api.*;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private final List<JsonObject> mods = new ArrayList<>();
	private Path gameDir = Path.of("");
	private FabricLoader() {
		try {
			for (URL url : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
				try (InputStreamReader reader = new InputStreamReader(url.openStream())) {
					mods.add(JsonParser.parseReader(reader).getAsJsonObject());
				}
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
	public static FabricLoader getInstance() { return INSTANCE; }
	/**
	 * Only ids from fabric.mod.json files on the class path match here; the real Fabric Loader
	 * also counts built-in ids such as minecraft and java, and ids that a mod provides.
	 */
	public boolean isModLoaded(String id) { return mods.stream().anyMatch(mod -> mod.get("id").getAsString().equals(id)); }
	public Path getConfigDir() { return gameDir.resolve("config"); }
	public List<String> getMixinConfigs() { return strings(mod -> mod.get("mixins")); }
	// What Fabric's hook in the game's constructor does: sets the game folder, runs the client entrypoints.
	public void startClient(Path gameDir) throws ReflectiveOperationException {
		this.gameDir = gameDir;
		for (String name : strings(mod -> mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints").get("client") : null)) {
			((ClientModInitializer) Class.forName(name, true, ClassLoader.getSystemClassLoader()).getConstructor().newInstance()).onInitializeClient();
		}
		org.spongepowered.asm.mixin.MixinEnvironment.getCurrentEnvironment().audit();
		System.out.println("Started " + mods.size() + " mods; every target of " + getMixinConfigs() + " is woven");
	}
	private List<String> strings(java.util.function.Function<JsonObject, JsonElement> list) {
		List<String> out = new ArrayList<>();
		mods.stream().map(list).filter(Objects::nonNull).forEach(array -> array.getAsJsonArray().forEach(value -> out.add(value.getAsString())));
		return out;
	}
}
