/*
 * Gson reads an item model JSON into this class through its no-argument constructor, so field
 * initializers supply defaults for missing keys and transient fields are skipped. parse then
 * records each bone's parent and rewrites element bounds relative to their bone's pivot. getPose
 * lazily builds a separate part rig per arm from the same bones. Renderers read elements, faces,
 * textures and display transforms through the getters.
 */
package punchy.client.model;

import java.io.Reader;
import java.util.*;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.Vector3f;

import punchy.client.PunchyClient;

// An item model whose elements hang on bones; elements are kept relative to their bone's pivot.
public final class ItemModelDefinition {

	private Map<String, String> textures = Map.of();
	private int[] textureSize = {16, 16};
	private List<Element> elements = List.of();
	private List<SimpleBedrockGeo.Bone> bones = List.of();
	private Map<String, DisplayTransform> display = Map.of();
	/**
	 * Read from animation_source; only the value arm turns usesArmAnimationSource on.
	 */
	private String animationSource = "item";
	/**
	 * Set by parse, not read from JSON.
	 */
	private transient String namespace;
	/**
	 * One rig per arm, so posing one arm's parts never moves the other arm's.
	 */
	private final transient Map<HumanoidArm, Pose> poses = new EnumMap<>(HumanoidArm.class);
	private final transient Map<String, String> parents = new HashMap<>();

	public static ItemModelDefinition parse(String namespace, Reader reader) {
		ItemModelDefinition model = PunchyClient.GSON.fromJson(reader, ItemModelDefinition.class);
		model.namespace = namespace;
		Map<String, float[]> pivots = new HashMap<>();
		model.bones.forEach(bone -> {
			pivots.put(bone.name, bone.pivot);
			model.parents.put(bone.name, bone.parent);
		});
		for (Element element : model.elements) {
			// An element with no bone, or with a bone that is not listed, gets a zero pivot and
			// keeps its absolute bounds.
			float[] pivot = pivots.getOrDefault(element.bone, new float[3]);
			// With a pivot of (8, 2, 8), a from value of (7, 0, 7) becomes a start of (-1, -2,
			// -1).
			element.start = new Vector3f(element.from).sub(pivot[0], pivot[1], pivot[2]);
			element.end = new Vector3f(element.to).sub(pivot[0], pivot[1], pivot[2]);
		}
		return model;
	}

	public List<Element> getElements() { return elements; }
	public Map<String, String> getTextures() { return textures; }
	public String getNamespace() { return namespace; }
	public int getTextureWidth() { return textureSize[0]; }
	public int getTextureHeight() { return textureSize[1]; }
	public boolean usesArmAnimationSource() { return "arm".equals(animationSource); }

	public DisplayTransform getDisplayTransform(HumanoidArm arm) {
		DisplayTransform right = display.get("firstperson_righthand");
		// The left hand falls back to the right-hand transform; when neither key is present, the
		// result is null.
		return arm == HumanoidArm.LEFT ? display.getOrDefault("firstperson_lefthand", right) : right;
	}

	public Pose getPose(HumanoidArm arm) {
		// Built on the first request for each arm and reused afterwards; both poses share the same
		// parent map.
		return poses.computeIfAbsent(arm, key -> new Pose(SimpleBedrockGeo.buildParts(bones), parents));
	}

	public static final class Element {
		private float[] from;
		private float[] to;
		private EnumMap<Direction, Face> faces;
		private int lightEmission;
		private String bone;
		private transient Vector3f start;
		private transient Vector3f end;

		/**
		 * Returns the pivot-relative bound computed by parse, not the raw from value in the JSON.
		 */
		public Vector3f getFrom() { return start; }
		public Vector3f getTo() { return end; }
		public EnumMap<Direction, Face> getFaces() { return faces; }
		public int getLightEmission() { return lightEmission; }
		public String getBoneName() { return bone; }
	}

	public static final class Face {
		private String texture;
		/**
		 * Defaults to the full 0-to-16 range when the face gives no uv.
		 */
		private float[] uv = {0.0F, 0.0F, 16.0F, 16.0F};
		private int rotation;

		public String getTextureRef() { return texture; }
		public float getU0() { return uv[0]; }
		public float getV0() { return uv[1]; }
		public float getU1() { return uv[2]; }
		public float getV1() { return uv[3]; }
		public int getRotation() { return rotation; }
	}

	public static final class DisplayTransform {
		private float[] rotation = new float[3];
		private float[] translation = new float[3];
		private float[] scale = {1.0F, 1.0F, 1.0F};

		/**
		 * Each getter returns a new vector, so callers may change it.
		 */
		public Vector3f getRotation() { return new Vector3f(rotation); }
		public Vector3f getTranslation() { return new Vector3f(translation); }
		public Vector3f getScale() { return new Vector3f(scale); }
	}

	/**
	 * Parts keyed by bone name, plus each bone's parent name.
	 */
	public record Pose(Map<String, ModelPart> getParts, Map<String, String> getParentByBone) {
	}
}
