/*
 * Reports whether a shader pack is active; the Iris API is reached only when the platform reports
 * iris as loaded.
 */
package punchy.compat;

import net.irisshaders.iris.api.v0.IrisApi;

import punchy.platform.Services;

public final class IrisShaderPackCompat {

	public static boolean isShaderPackInUse() {
		return Services.PLATFORM.isModLoaded("iris") && IrisApi.getInstance().isShaderPackInUse();
	}
}
