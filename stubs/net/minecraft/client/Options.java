// Minecraft stand-in.
package net.minecraft.client;

public class Options {
	public boolean hideGui;
	private CameraType cameraType = CameraType.FIRST_PERSON;
	/**
	 * Always 70; Minecraft's can change.
	 */
	private final OptionInstance<Integer> fov = new OptionInstance<>(70);
	public CameraType getCameraType() { return cameraType; }
	public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }
	public OptionInstance<Integer> fov() { return fov; }
}
