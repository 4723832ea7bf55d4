/*
 * Once the player is in a world with no screen or overlay open, checks a single time for two mods
 * and opens one compatibility screen listing any that are found.
 */
package punchy.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import punchy.platform.Services;

public final class StartupCompatibilityWarnings {

	private static boolean checked;

	private StartupCompatibilityWarnings() {
	}

	public static void tick(Minecraft client) {
		if (checked || client.player == null || client.level == null
			|| client.getOverlay() != null || client.screen != null) {
			return;
		}

		// This is set before the checks, so a run that finds neither mod is still never repeated.
		checked = true;
		List<CompatibilityWarningScreen.Warning> warnings = new ArrayList<>(2);
		if (Services.PLATFORM.isModLoaded("holdmyitems")) {
			warnings.add(CompatibilityWarningScreen.Warning.HOLD_MY_ITEMS);
		}
		if (Services.PLATFORM.isModLoaded("locomotion")) {
			warnings.add(CompatibilityWarningScreen.Warning.LOCOMOTION);
		}
		if (!warnings.isEmpty()) {
			client.setScreen(new CompatibilityWarningScreen(warnings));
		}
	}
}
