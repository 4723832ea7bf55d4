// Minecraft stand-in.
package net.minecraft.client.gui.components;

import java.util.function.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.input.*;
import net.minecraft.network.chat.*;

public abstract class Button {
	private final int x, y, width, height;
	private final Component message;
	private final OnPress onPress;
	private boolean focused;
	public Tooltip tooltip;
	/**
	 * The narration factory is ignored here, unlike Minecraft's Button, which builds its narration
	 * message with it.
	 */
	protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
		this.onPress = onPress;
	}
	protected abstract void renderContents(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { renderContents(graphics, mouseX, mouseY, partialTick); }
	public boolean mouseClicked(MouseButtonEvent event) {
		focused = event.button() == 0 && isMouseOver(event.x(), event.y());
		if (focused) onPress.onPress(this);
		return focused;
	}
	public boolean isMouseOver(double mouseX, double mouseY) { return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height; }
	public boolean isFocused() { return focused; }
	public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }
	public Component getMessage() { return message; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public interface OnPress {
		void onPress(Button button);
	}
	public interface CreateNarration {
		MutableComponent createNarrationMessage(Supplier<MutableComponent> defaultNarration);
	}
}
