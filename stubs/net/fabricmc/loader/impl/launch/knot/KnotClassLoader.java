// Stand-in for Fabric Loader's Knot: set as the system class loader, it defines the game's and the mods'
// classes itself, with the mixins of every fabric.mod.json woven in.
package net.fabricmc.loader.impl.launch.knot;

import com.llamalad7.mixinextras.*;
import java.io.*;
import java.util.*;
import net.fabricmc.loader.api.*;
import org.spongepowered.asm.launch.*;
import org.spongepowered.asm.mixin.*;

public final class KnotClassLoader extends ClassLoader {
	private static final List<String> WOVEN = List.of("net.minecraft.", "com.mojang.", "punchy.");
	private boolean started;

	public KnotClassLoader(ClassLoader parent) { super(parent); }

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (WOVEN.stream().noneMatch(name::startsWith)) return super.loadClass(name, resolve);
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded != null) return loaded;
			// Mixin starts at the first woven class here; Knot starts it at launch.
			if (!started) {
				started = true;
				MixinBootstrap.init();
				FabricLoader.getInstance().getMixinConfigs().forEach(Mixins::addConfiguration);
				MixinExtrasBootstrap.init();
				MixinServiceKnot.phases.accept(MixinEnvironment.Phase.DEFAULT);
			}
			byte[] bytes = MixinServiceKnot.transformer.transformClassBytes(name, name, readClass(getParent(), name));
			return defineClass(name, bytes, 0, bytes.length);
		}
	}

	static byte[] readClass(ClassLoader loader, String name) throws ClassNotFoundException {
		try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) throw new ClassNotFoundException(name);
			return in.readAllBytes();
		} catch (java.io.IOException e) {
			throw new ClassNotFoundException(name, e);
		}
	}
}
