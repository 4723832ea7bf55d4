// Minecraft stand-in.
package net.minecraft.client.gui;

import java.awt.*;
import java.awt.image.*;
import net.minecraft.util.*;

public class GuiGraphics {
	public final BufferedImage image;
	private final Graphics2D graphics;
	public GuiGraphics(int width, int height) {
		// Draws with AWT into an image twice the GUI size, instead of submitting to Minecraft's
		// renderer.
		image = new BufferedImage(width * 2, height * 2, BufferedImage.TYPE_INT_ARGB);
		graphics = image.createGraphics();
		graphics.scale(2, 2);
	}
	public void fill(int x0, int y0, int x1, int y1, int color) {
		graphics.setColor(new Color(color, true));
		graphics.fillRect(x0, y0, x1 - x0, y1 - y0);
	}
	public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
		drawString(font, new FormattedCharSequence(java.util.List.of(new FormattedCharSequence.Run(text, false))), x, y, color, shadow);
	}
	public void drawString(Font font, FormattedCharSequence line, int x, int y, int color, boolean shadow) {
		graphics.setColor(new Color(color, true));
		for (FormattedCharSequence.Run run : line.runs()) {
			graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, run.bold() ? java.awt.Font.BOLD : java.awt.Font.PLAIN, 10));
			graphics.drawString(run.text(), x, y + 8);
			x += font.width(run.text());
		}
	}
	public void enableScissor(int x0, int y0, int x1, int y1) { graphics.setClip(x0, y0, x1 - x0, y1 - y0); }
	public void disableScissor() { graphics.setClip(null); }
}
