// Minecraft stand-in.
package net.minecraft.network.chat;

public final class CommonComponents {
	public static final Component GUI_OK = Component.translatable("gui.ok");
}
