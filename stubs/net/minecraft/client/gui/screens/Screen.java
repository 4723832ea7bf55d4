// Minecraft stand-in.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.input.*;
import net.minecraft.network.chat.*;

public class Screen {
	protected final Component title;
	public int width, height;
	protected Minecraft minecraft;
	protected Font font;
	private final List<Button> buttons = new ArrayList<>();
	protected Screen(Component title) { this.title = title; }
	public final void init(int width, int height) {
		minecraft = Minecraft.getInstance();
		font = minecraft.font;
		this.width = width;
		this.height = height;
		rebuildWidgets();
	}
	protected void init() {
	}
	protected void rebuildWidgets() {
		buttons.clear();
		init();
	}
	protected <T extends Button> T addRenderableWidget(T button) { buttons.add(button); return button; }
	public List<Button> children() { return buttons; }
	protected void triggerImmediateNarration(boolean onlyChanged) { minecraft.narration = getNarrationMessage().getString(); }
	public Component getNarrationMessage() { return title; }
	public void onClose() { minecraft.setScreen(null); }
	/**
	 * Returns false for every key in this stub, whereas Minecraft's Screen closes on Escape and
	 * handles Tab focus navigation.
	 */
	public boolean keyPressed(KeyEvent event) { return false; }
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) { return List.copyOf(buttons).stream().anyMatch(button -> button.mouseClicked(event)); }
	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) { return false; }
	public boolean mouseReleased(MouseButtonEvent event) { return false; }
	public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) { return false; }
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { graphics.fill(0, 0, width, height, 0xC0101010); }
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { buttons.forEach(button -> button.render(graphics, mouseX, mouseY, partialTick)); }
}
