/*
 * Platform-neutral query for whether a mod with a given id is loaded.
 */
package punchy.platform.services;

public interface IPlatformHelper {

	boolean isModLoaded(String modId);
}
