/*
 * Answers the platform's mod-presence query by asking Fabric Loader whether a mod id is loaded.
 */
package punchy.platform;

import net.fabricmc.loader.api.FabricLoader;

import punchy.platform.services.IPlatformHelper;

public final class FabricPlatformHelper implements IPlatformHelper {

	@Override
	public boolean isModLoaded(String modId) {
		return FabricLoader.getInstance().isModLoaded(modId);
	}
}
