/*
 * Builds flat maps of model parts from Bedrock geometry bones and keeps the player rig in
 * loadedParts for PunchyArmRenderer. load replaces that rig with the bones of the first geometry
 * in the file, while buildParts also serves item models.
 */
package punchy.client.model;

import com.google.gson.JsonParser;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.*;
import net.minecraft.resources.Identifier;

import punchy.client.PunchyClient;

public final class SimpleBedrockGeo {

	public static final Identifier PLAYER_GEO = Identifier.fromNamespaceAndPath("punchy", "geo/player.geo.json");
	public static final Map<String, ModelPart> loadedParts = new LinkedHashMap<>();

	public static final class Bone {
		public String name;
		public String parent;
		public float[] pivot = new float[3];
		public float[] rotation = new float[3];
	}

	public static void load(Identifier id) {
		loadedParts.clear();
		// If the resource is missing or fails to parse, loadedParts stays empty after the clear.
		Minecraft.getInstance().getResourceManager().getResource(id)
			.map(resource -> PunchyClient.readJson(resource, reader -> buildParts(List.of(PunchyClient.GSON.fromJson(
				JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject().get("bones"),
				Bone[].class)))))
			.ifPresent(loadedParts::putAll);
	}

	public static Map<String, ModelPart> buildParts(List<Bone> bones) {
		Map<String, float[]> pivots = new HashMap<>();
		bones.forEach(bone -> pivots.put(bone.name, bone.pivot));
		Map<String, ModelPart> parts = new LinkedHashMap<>();
		for (Bone bone : bones) {
			// Bedrock pivots are absolute, so each part is offset from its parent's pivot: a body
			// at (0, 24, 0) and an arm at (-5, 22, 0) give the arm an offset of (-5, -2, 0). A
			// missing or unknown parent counts as the origin.
			float[] origin = pivots.getOrDefault(bone.parent, new float[3]);
			ModelPart part = new ModelPart();
			// Stored as the initial pose so that resetPose returns here. The returned map is flat
			// and in bone order; parents only shape the offsets.
			part.setInitialPose(new PartPose(bone.pivot[0] - origin[0], bone.pivot[1] - origin[1], bone.pivot[2] - origin[2],
				(float) Math.toRadians(bone.rotation[0]), (float) Math.toRadians(bone.rotation[1]),
				(float) Math.toRadians(bone.rotation[2]), 1.0F, 1.0F, 1.0F));
			parts.put(bone.name, part);
		}
		return parts;
	}
}
