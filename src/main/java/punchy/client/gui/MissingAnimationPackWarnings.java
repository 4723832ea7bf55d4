/*
 * Wraps one shared MissingAnimationPackState for static callers: resourcesLoaded looks for compat
 * files and animations, recordAction arms the state during gameplay, and tick opens the warning
 * screen when the state allows.
 */
package punchy.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ResourceManager;

import punchy.client.animation.io.PunchyAnimationLoader;
import punchy.config.PunchyConfig;

public final class MissingAnimationPackWarnings {

	private static final MissingAnimationPackState STATE = new MissingAnimationPackState();

	private MissingAnimationPackWarnings() {
	}

	public static void beginReload() {
		STATE.beginReload();
	}

	public static void resourcesLoaded(ResourceManager resourceManager) {
		// Check both the minecraft namespace and the punchy namespace locations
		boolean hasLegacyCompat = !resourceManager
			.listResources("punchy/compat", id -> id.getNamespace().equals("minecraft") && id.getPath().endsWith(".json"))
			.isEmpty();
		// Any .json under either location counts, and the warning needs both this and the
		// first-person animations to be absent.
		boolean hasCompat = hasLegacyCompat || !resourceManager
			.listResources("compat", id -> id.getNamespace().equals("punchy") && id.getPath().endsWith(".json"))
			.isEmpty();
		STATE.resourcesLoaded(hasCompat, PunchyAnimationLoader.hasFirstPersonAnimations());
	}

	public static void recordAction() {
		if (!STATE.needsAction()) {
			return;
		}

		Minecraft minecraft = Minecraft.getInstance();
		// Actions taken in menus, outside first person or with the mod disabled never arm the
		// warning.
		if (minecraft == null || minecraft.player == null || minecraft.level == null
			|| !PunchyConfig.isModEnabled() || !minecraft.options.getCameraType().isFirstPerson()
			|| minecraft.getOverlay() != null || minecraft.screen != null) {
			return;
		}
		STATE.recordAction();
	}

	public static void tick(Minecraft minecraft) {
		if (minecraft.player == null || minecraft.level == null || !PunchyConfig.isModEnabled()
			|| !minecraft.options.getCameraType().isFirstPerson()) {
			// Leaving gameplay or first person drops a recorded action, so a fresh action is
			// needed once play resumes.
			STATE.discardAction();
			return;
		}

		// An open screen or overlay only postpones the warning, and the pending action is kept
		// until it closes.
		if (minecraft.getOverlay() != null || minecraft.screen != null) {
			return;
		}

		if (STATE.consumeWarning()) {
			minecraft.setScreen(new CompatibilityWarningScreen(List.of(CompatibilityWarningScreen.Warning.MISSING_PACK)));
		}
	}
}
