/*
 * Shows a queue of warnings one at a time in a styled panel whose message body can scroll. The
 * constructor copies the list, and `init` lays out the panel from the window size and wraps the
 * current warning's text. `onClose` moves to the next warning and rebuilds the widgets, and it
 * leaves the screen only after the last one. The mouse wheel, the keyboard, scrollbar dragging and
 * `render` all share `scrollOffset` and `maxScroll`, and every change goes through `scrollTo`, so
 * the offset stays within [0, maxScroll].
 */
package punchy.client.gui;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.lwjgl.glfw.GLFW;

public final class CompatibilityWarningScreen extends Screen {

	/**
	 * Needs at least one entry, because `init` reads `warnings.get(currentWarning)` straight away.
	 */
	private final List<Warning> warnings;
	private int currentWarning;
	private List<FormattedCharSequence> lines = List.of();
	private int left;
	private int top;
	private int panelWidth;
	private int panelHeight;
	private int textLeft;
	private int textRight;
	private int bodyTop;
	private int bodyBottom;
	private int contentHeight;
	private int scrollOffset;
	private int maxScroll;
	private int scrollbarX;
	private boolean draggingScrollbar;
	private double scrollbarGrabOffset;

	public CompatibilityWarningScreen(List<Warning> warnings) {
		// The title is chosen once: if `MISSING_PACK` is anywhere in the list, every warning in
		// the queue shows that title.
		super(Component.translatable(warnings.contains(Warning.MISSING_PACK)
			? "punchy.missing_pack_warning.title" : "punchy.compatibility_warning.title"));
		this.warnings = List.copyOf(warnings);
	}

	@Override
	protected void init() {
		// Example for an 854x480 window: margin = clamp(30, 4, 12) = 12, panelWidth = min(830,
		// 420) = 420, padding = 16, so text wraps at 420 - 32 - 12 = 376. The 12 leaves room for
		// the 8-wide scrollbar and its 4-pixel gap.
		int margin = clamp(Math.min(width, height) / 16, 4, 12);
		panelWidth = clamp(width - margin * 2, 1, 420);
		int padding = clamp(panelWidth / 16, 4, 16);
		lines = font.split(warnings.get(currentWarning).message(), clamp(panelWidth - padding * 2 - 12, 1, Integer.MAX_VALUE));
		// Each line takes its font height plus a 3-pixel gap, and the gap after the last line is
		// dropped. With a 9-pixel font, five lines give 5 * 12 - 3 = 57.
		contentHeight = Math.max(font.lineHeight, lines.size() * lineHeight() - 3);
		// 44 pixels are kept for the header and 46 for the OK button. The cap at the window height
		// minus margins is what makes long messages scroll.
		panelHeight = clamp(44 + 46 + contentHeight, 1, height - margin * 2);
		left = (width - panelWidth) / 2;
		top = (height - panelHeight) / 2;
		textLeft = left + padding;
		scrollbarX = left + panelWidth - padding - 8;
		textRight = scrollbarX - 4;
		bodyTop = top + 44;
		bodyBottom = top + panelHeight - 46;
		maxScroll = Math.max(0, contentHeight - viewportHeight());
		// `scrollOffset` survives a resize, so it is clamped again against the new `maxScroll`.
		scrollTo(scrollOffset);
		draggingScrollbar = false;
		// Both buttons call `onClose`, which shows the next warning instead of leaving the screen.
		addRenderableWidget(new Button(left + panelWidth - 29, top + 5, 24, 24,
			Component.translatable("gui.close"), button -> onClose(), narration -> narration.get()) {
			@Override
			protected void renderContents(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
				BedrockUiStyle.drawRawButton(graphics, font, "X", getX(), getY(), getX() + getWidth(),
					getY() + getHeight(), isMouseOver(mouseX, mouseY) || isFocused(), false, false, false);
			}
		}).setTooltip(Tooltip.create(Component.translatable("gui.close")));
		int okWidth = clamp(panelWidth - padding * 2, 24, 120);
		addRenderableWidget(new Button(left + (panelWidth - okWidth) / 2, top + panelHeight - 38, okWidth,
			26, CommonComponents.GUI_OK, button -> onClose(), narration -> narration.get()) {
			@Override
			protected void renderContents(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
				BedrockUiStyle.drawButton(graphics, font, this, mouseX, mouseY, false, true, false, false);
			}
		});
	}

	// The lower bound wins when the bounds cross.
	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	@Override
	public void onClose() {
		// Resetting the offset before `rebuildWidgets` lets `init` start the next message at the
		// top.
		currentWarning++;
		if (currentWarning < warnings.size()) {
			scrollOffset = 0;
			rebuildWidgets();
			triggerImmediateNarration(false);
			return;
		}

		minecraft.setScreen(null);
	}

	private int lineHeight() {
		return font.lineHeight + 3;
	}

	private int viewportHeight() {
		return Math.max(1, bodyBottom - bodyTop);
	}

	private void scrollTo(int offset) {
		scrollOffset = clamp(offset, 0, maxScroll);
	}

	private int thumbHeight() {
		// Thumb size is proportional to the visible fraction. For example, a viewport of 100 and
		// content of 400 give 25. It is never smaller than 12 or taller than the track.
		return Math.min(viewportHeight(), Math.max(12, viewportHeight() * viewportHeight() / contentHeight));
	}

	private int thumbTop() {
		// Uses `Math.max(1, maxScroll)` to avoid dividing by zero when the content fits.
		return bodyTop + (int) Math.round((viewportHeight() - thumbHeight())
			* (double) scrollOffset / Math.max(1, maxScroll));
	}

	private void dragScrollbar(double mouseY) {
		// Inverse of `thumbTop`: the grab offset keeps the same point of the thumb under the
		// cursor while it moves.
		int travel = viewportHeight() - thumbHeight();
		if (travel > 0) {
			scrollTo((int) Math.round((mouseY - bodyTop - scrollbarGrabOffset) * maxScroll / travel));
		}
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		if (maxScroll <= 0
			|| mouseX < left || mouseX >= left + panelWidth
			|| mouseY < bodyTop || mouseY >= bodyBottom) {
			return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
		}

		// A positive wheel amount scrolls up. One notch moves three lines, which is 36 pixels with
		// a 9-pixel font.
		scrollTo(scrollOffset - (int) Math.round(verticalAmount * lineHeight() * 3.0));
		return true;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		// When the content fits, every key goes to the base screen, including Home and End.
		if (maxScroll <= 0) {
			return super.keyPressed(event);
		}

		switch (event.key()) {
			case GLFW.GLFW_KEY_UP -> scrollTo(scrollOffset - lineHeight());
			case GLFW.GLFW_KEY_DOWN -> scrollTo(scrollOffset + lineHeight());
			case GLFW.GLFW_KEY_PAGE_UP -> scrollTo(scrollOffset - viewportHeight());
			case GLFW.GLFW_KEY_PAGE_DOWN -> scrollTo(scrollOffset + viewportHeight());
			case GLFW.GLFW_KEY_HOME -> scrollTo(0);
			case GLFW.GLFW_KEY_END -> scrollTo(maxScroll);
			default -> {
				return super.keyPressed(event);
			}
		}

		return true;
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		if (event.button() == 0 && maxScroll > 0 && event.x() >= scrollbarX && event.x() < scrollbarX + 8
			&& event.y() >= bodyTop && event.y() < bodyBottom) {
			draggingScrollbar = true;
			// A click on the thumb keeps its grab point. A click elsewhere on the track centres
			// the thumb on the cursor and jumps there.
			scrollbarGrabOffset = event.y() >= thumbTop() && event.y() < thumbTop() + thumbHeight()
				? event.y() - thumbTop() : thumbHeight() / 2.0;
			dragScrollbar(event.y());
			return true;
		}

		return super.mouseClicked(event, doubleClick);
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		if (draggingScrollbar && event.button() == 0) {
			dragScrollbar(event.y());
			return true;
		}

		return super.mouseDragged(event, dragX, dragY);
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		if (draggingScrollbar && event.button() == 0) {
			draggingScrollbar = false;
			return true;
		}

		return super.mouseReleased(event);
	}

	@Override
	public Component getNarrationMessage() {
		return Component.empty().append(title).append(". ").append(warnings.get(currentWarning).message());
	}

	/**
	 * Left empty so that the base screen draws no background. `render` draws its own backdrop
	 * instead.
	 */
	@Override
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		BedrockUiStyle.drawBackdrop(graphics, width, height);
		BedrockUiStyle.drawWindow(graphics, font, "", left, top, left + panelWidth, top + panelHeight);
		// Truncated to leave room for the close button in the header.
		graphics.drawString(font, font.plainSubstrByWidth(title.getString(), panelWidth - 54), left + 12, top + 11, 0xFF202020, false);

		graphics.enableScissor(textLeft, bodyTop, textRight, bodyBottom);
		int textY = bodyTop - scrollOffset;
		for (FormattedCharSequence line : lines) {
			// Only lines that fit wholly inside the body are drawn, so a partly visible line is
			// skipped rather than cut off by the scissor.
			if (textY >= bodyTop && textY + font.lineHeight <= bodyBottom) {
				graphics.drawString(font, line, textLeft, textY, 0xFFFFFFFF, false);
			}
			textY += lineHeight();
		}
		graphics.disableScissor();

		if (maxScroll > 0) {
			BedrockUiStyle.drawScrollbar(graphics, scrollbarX, bodyTop, bodyBottom, 8,
				thumbTop(), thumbTop() + thumbHeight(), draggingScrollbar);
		}

		// Called last so the buttons are drawn over the panel.
		super.render(graphics, mouseX, mouseY, partialTick);
	}

	public enum Warning {
		HOLD_MY_ITEMS("hmi", "Hold My Items"),
		LOCOMOTION("locomotion", "Locomotion"),
		MISSING_PACK("missing_pack", "Punchy!");

		private final String key;
		private final String modName;

		Warning(String key, String modName) {
			this.key = key;
			this.modName = modName;
		}

		/**
		 * The translation key comes from `key`, and the mod name is passed in bold as its
		 * argument.
		 */
		Component message() {
			return Component.translatable("punchy.compatibility_warning." + key,
				Component.literal(modName).withStyle(ChatFormatting.BOLD));
		}
	}
}
