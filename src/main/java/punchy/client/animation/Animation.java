/*
 * Parses a Bedrock-style clip into sorted keyframe maps and samples it. ticks converts the length
 * to game ticks, time turns a tick age into clip seconds, and sample linearly interpolates one
 * bone channel at that time. AnimationHandler and the locomotion state machine both pass an age
 * through time and then sample.
 */
package punchy.client.animation;

import com.google.gson.*;

import java.util.*;

import org.joml.Vector3f;

import punchy.client.PunchyClient;

// A Bedrock animation clip: per bone and channel, keyframes by second (rotation in degrees).
public record Animation(float length, boolean loop, Map<String, Map<String, TreeMap<Float, Vector3f>>> bones) {

	public static Animation parse(JsonObject json) {
		Map<String, Map<String, TreeMap<Float, Vector3f>>> bones = new HashMap<>();
		// Latest keyframe time seen; it becomes the length when the JSON gives no
		// animation_length.
		float end = 0.0F;
		JsonObject boneJson = json.has("bones") ? json.getAsJsonObject("bones") : new JsonObject();
		for (Map.Entry<String, JsonElement> bone : boneJson.entrySet()) {
			for (Map.Entry<String, JsonElement> channel : bone.getValue().getAsJsonObject().entrySet()) {
				TreeMap<Float, Vector3f> keyframes = new TreeMap<>();
				// A channel is either an object of time-to-value keyframes or a single value,
				// which becomes one keyframe at time 0.
				if (channel.getValue().isJsonObject()) {
					for (Map.Entry<String, JsonElement> keyframe : channel.getValue().getAsJsonObject().entrySet()) {
						keyframes.put(Float.parseFloat(keyframe.getKey()), vector(keyframe.getValue()));
					}
				} else {
					keyframes.put(0.0F, vector(channel.getValue()));
				}
				// An empty keyframe object makes lastKey throw, which makes readJson skip the rest
				// of that file.
				end = Math.max(end, keyframes.lastKey());
				bones.computeIfAbsent(bone.getKey(), name -> new HashMap<>()).put(channel.getKey(), keyframes);
			}
		}
		JsonElement loop = json.get("loop");
		return new Animation(json.has("animation_length") ? json.get("animation_length").getAsFloat() : end,
			loop != null && loop.getAsBoolean(), bones);
	}

	private static Vector3f vector(JsonElement json) {
		// An array gives its components; a single number is copied into all three axes, so a scale
		// of 2 becomes (2, 2, 2).
		return json.isJsonArray() ? new Vector3f(PunchyClient.GSON.fromJson(json, float[].class)) : new Vector3f(json.getAsFloat());
	}

	public int ticks() {
		// 20 ticks per second, rounded: 1.23 s gives 25 ticks.
		return Math.round(length * 20.0F);
	}

	public float time(int age, float partialTick) {
		float seconds = (age + partialTick) / 20.0F;
		// A looping clip wraps: with a length of 1.0 s, age 30 and partial tick 0.5 give 1.525 s,
		// which is sampled at 0.525. A clip that does not loop holds at its last frame.
		return loop && length > 0.0F ? seconds % length : Math.min(seconds, length);
	}

	public Vector3f sample(String bone, String channel, float time, float absent) {
		TreeMap<Float, Vector3f> keyframes = bones.getOrDefault(bone, Map.of()).get(channel);
		if (keyframes == null) {
			// A missing bone or channel yields the caller's neutral value, such as 0 for rotation
			// or 1 for scale.
			return new Vector3f(absent);
		}
		Map.Entry<Float, Vector3f> before = keyframes.floorEntry(time);
		Map.Entry<Float, Vector3f> after = keyframes.ceilingEntry(time);
		// Before the first keyframe, after the last, or exactly on one, the nearest value is held.
		if (before == null || after == null || before.getKey().equals(after.getKey())) {
			return new Vector3f((before == null ? after : before).getValue());
		}
		// Between keys at 0 s (0,0,0) and 1 s (90,0,0), time 0.25 gives (22.5,0,0). A new vector
		// is returned, so callers may change it.
		float progress = (time - before.getKey()) / (after.getKey() - before.getKey());
		return new Vector3f(before.getValue()).lerp(after.getValue(), progress);
	}
}
