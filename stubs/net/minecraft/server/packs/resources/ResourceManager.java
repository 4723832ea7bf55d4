// Stand-in for Minecraft's resource manager: the game's and mod's assets/, then each folder of resourcepacks/ in
// name order; a later one overrides an earlier one.
package net.minecraft.server.packs.resources;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import java.util.stream.*;
import net.minecraft.resources.*;

public class ResourceManager {
	private final List<Path> roots = new ArrayList<>();
	public ResourceManager(Path resourcePacks) {
		try {
			roots.add(Path.of(ResourceManager.class.getResource("/assets").toURI()));
			if (Files.isDirectory(resourcePacks)) {
				try (Stream<Path> packs = Files.list(resourcePacks)) {
					packs.sorted().map(pack -> pack.resolve("assets")).forEach(roots::add);
				}
			}
		} catch (IOException | java.net.URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}
	public Map<Identifier, Resource> listResources(String folder, Predicate<Identifier> filter) {
		Map<Identifier, Resource> found = new LinkedHashMap<>();
		for (Path root : roots) {
			try (Stream<Path> files = Files.isDirectory(root) ? Files.walk(root) : Stream.empty()) {
				files.filter(Files::isRegularFile).forEach(file -> {
					Path relative = root.relativize(file);
					Identifier id = Identifier.fromNamespaceAndPath(relative.getName(0).toString(), relative.subpath(1, relative.getNameCount()).toString().replace('\\', '/'));
					// Matches any path starting with folder, so textures/item also takes
					// textures/items/, whereas Minecraft's lists only inside that folder.
					if (id.getPath().startsWith(folder) && filter.test(id)) found.put(id, new Resource(file));
				});
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return found;
	}
	public Optional<Resource> getResource(Identifier id) {
		return Optional.ofNullable(listResources("", id::equals).get(id));
	}
}
