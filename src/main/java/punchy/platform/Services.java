/*
 * Finds service implementations with ServiceLoader; PLATFORM is resolved once when the class
 * loads, and throws if no implementation is found.
 */
package punchy.platform;

import java.util.ServiceLoader;

import punchy.platform.services.IPlatformHelper;

public final class Services {

	public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);

	public static <T> T load(Class<T> type) {
		return ServiceLoader.load(type, Services.class.getClassLoader()).findFirst().orElseThrow();
	}
}
