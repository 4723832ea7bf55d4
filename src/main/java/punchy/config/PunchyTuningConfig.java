/*
 * Holds the values from punchy:tuning.json, replaced on each reload, and answers per-hand fishing
 * line queries.
 */
package punchy.config;

import java.util.*;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

import punchy.client.PunchyClient;
import punchy.client.render.*;

public final class PunchyTuningConfig {

	private static final Identifier TUNING = Identifier.fromNamespaceAndPath("punchy", "tuning.json");
	private static Tuning tuning = new Tuning();

	public static final class Tuning {
		/**
		 * Read from fishing_line and keyed by "left" or "right".
		 */
		public Map<String, Hand> fishingLine = Map.of();
		public Map<String, List<ToolTuning.ParticleEmitter>> tools = Map.of();
	}

	public static final class Hand {
		public boolean resourceProxy;
		public FishingLineProxyTuning.Profile rod;
	}

	public static void load(ResourceManager resourceManager) {
		// A missing file and a parse failure both end up as an empty Optional, because readJson's
		// null empties it in map, so both fall back to default tuning.
		tuning = resourceManager.getResource(TUNING)
			.map(resource -> PunchyClient.readJson(resource, reader -> PunchyClient.GSON.fromJson(reader, Tuning.class)))
			.orElseGet(Tuning::new);
	}

	public static Tuning get() {
		return tuning;
	}

	public static Hand hand(boolean leftHand) {
		return tuning.fishingLine.get(leftHand ? "left" : "right");
	}

	public static boolean isResourceFishingLineProxy(boolean leftHand) {
		Hand hand = hand(leftHand);
		// False when the hand has no entry.
		return hand != null && hand.resourceProxy;
	}
}
