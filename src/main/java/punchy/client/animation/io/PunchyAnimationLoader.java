/*
 * Keeps every clip from the punchy namespace's animations JSON files in one map keyed by clip
 * name, rebuilt on each reload. Handlers and state machines look clips up here by name.
 */
package punchy.client.animation.io;

import com.google.gson.*;

import java.util.*;

import net.minecraft.server.packs.resources.*;

import punchy.client.PunchyClient;
import punchy.client.animation.Animation;

public final class PunchyAnimationLoader {

	private static final Map<String, Animation> ANIMATIONS = new HashMap<>();

	public static void load(ResourceManager resourceManager) {
		// Cleared first so clips from packs that are no longer active disappear.
		ANIMATIONS.clear();
		for (Resource resource : resourceManager.listResources("animations",
			id -> id.getNamespace().equals("punchy") && id.getPath().endsWith(".json")).values()) {
			PunchyClient.readJson(resource, reader -> {
				// Each file needs a top-level animations object. A clip name found in two files
				// keeps whichever file is read last. A file that fails part-way keeps the clips
				// added before the failure.
				JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("animations").entrySet()
					.forEach(clip -> ANIMATIONS.put(clip.getKey(), Animation.parse(clip.getValue().getAsJsonObject())));
				return null;
			});
		}
	}

	public static Animation get(String name) {
		return ANIMATIONS.get(name);
	}

	public static boolean hasFirstPersonAnimations() {
		return !ANIMATIONS.isEmpty();
	}
}
