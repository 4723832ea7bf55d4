/*
 * Decides when a missing-pack warning is due: resourcesLoaded marks readiness and absence,
 * recordAction arms it, and consumeWarning fires it once.
 */
package punchy.client.gui;

public final class MissingAnimationPackState {

	private boolean ready;
	private boolean missing;
	private boolean pending;
	private boolean shown;

	public void beginReload() {
		ready = false;
		pending = false;
	}

	public void resourcesLoaded(boolean hasCompat, boolean hasAnimations) {
		ready = true;
		missing = !hasCompat && !hasAnimations;
		pending = false;
		// Shown is reset only when content is found, so a pack that stays missing warns once
		// across reloads.
		if (!missing) {
			shown = false;
		}
	}

	public boolean needsAction() {
		return ready && missing && !shown;
	}

	public void recordAction() {
		if (needsAction()) {
			pending = true;
		}
	}

	public void discardAction() {
		pending = false;
	}

	public boolean consumeWarning() {
		if (!needsAction() || !pending) {
			return false;
		}

		pending = false;
		shown = true;
		return true;
	}
}
