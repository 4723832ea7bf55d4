/*
 * Flat drawing helpers for screens: a backdrop, a titled window, raised buttons and a scrollbar.
 * Each is built from filled rectangles with a one-pixel outline.
 */
package punchy.client.gui;

import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.Button;

public final class BedrockUiStyle {

	private static final int OUTLINE = 0xFF1E1E1F;

	private BedrockUiStyle() {
	}

	public static void drawBackdrop(GuiGraphics graphics, int width, int height) {
		// Covers the whole width-by-height area with a single translucent fill.
		graphics.fill(0, 0, width, height, 0xB0000000);
	}

	public static void drawWindow(GuiGraphics graphics, Font font, String title, int x0, int y0, int x1, int y1) {
		graphics.fill(x0, y0, x1, y1, OUTLINE);
		// The header band runs from one pixel inside the top edge down to 34 pixels; the body
		// fills the rest inside the outline.
		graphics.fill(x0 + 1, y0 + 1, x1 - 1, y0 + 34, 0xFFE6E8EB);
		graphics.fill(x0 + 1, y0 + 34, x1 - 1, y1 - 1, 0xFF313233);
		graphics.drawString(font, title, x0 + 12, y0 + 11, 0xFF202020, false);
	}

	public static void drawButton(GuiGraphics graphics, Font font, Button button, int mouseX, int mouseY,
		boolean selected, boolean primary, boolean pressed, boolean disabled) {
		// Highlight covers selection, mouse hover and keyboard focus.
		drawRawButton(graphics, font, button.getMessage().getString(), button.getX(), button.getY(), button.getX() + button.getWidth(),
			button.getY() + button.getHeight(), selected || button.isMouseOver(mouseX, mouseY) || button.isFocused(), primary, pressed, disabled);
	}

	public static void drawRawButton(GuiGraphics graphics, Font font, String label, int x0, int y0, int x1, int y1,
		boolean highlighted, boolean primary, boolean pressed, boolean disabled) {
		// An unpressed face sits 3 pixels higher, leaving a 3-pixel strip of the base color
		// visible below it. When pressed, the face drops and the strip shows above it instead.
		int lift = pressed ? 0 : 3;
		graphics.fill(x0, y0, x1, y1, OUTLINE);
		graphics.fill(x0 + 1, y0 + 1, x1 - 1, y1 - 1, primary ? 0xFF1D4D13 : 0xFF58585A);
		// Disabled takes priority over primary and highlight when the face color is picked.
		graphics.fill(x0 + 1, y0 + 4 - lift, x1 - 1, y1 - 1 - lift, disabled ? 0xFF8C8D90
			: primary ? (highlighted ? 0xFF4E9A36 : 0xFF3C8527) : (highlighted ? 0xFFB1B2B5 : 0xFFD0D1D4));
		// The label is centred on the raised face: with y0 at 0, y1 at 20, a lift of 3 and a
		// 9-pixel line height, the text starts at y 5.
		graphics.drawString(font, label, (x0 + x1 - font.width(label)) / 2, (y0 + y1 - lift - font.lineHeight) / 2 + 1,
			primary || disabled ? 0xFFFFFFFF : 0xFF202020, false);
	}

	public static void drawScrollbar(GuiGraphics graphics, int x, int top, int bottom, int width,
		int thumbTop, int thumbBottom, boolean dragging) {
		graphics.fill(x, top, x + width, bottom, OUTLINE);
		// The thumb is inset one pixel from each side of the track.
		graphics.fill(x + 1, thumbTop, x + width - 1, thumbBottom, dragging ? 0xFFD0D1D4 : 0xFF8C8D90);
	}
}
