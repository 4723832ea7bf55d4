// Minecraft stand-in.
package net.minecraft.client.gui;

import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.util.*;

public class Font {
	public final int lineHeight = 9;
	/**
	 * Every character counts as six pixels wide here; Minecraft's Font uses each glyph's own
	 * width.
	 */
	public int width(String text) { return text.length() * 6; }
	public String plainSubstrByWidth(String text, int width) { return text.substring(0, Math.min(text.length(), Math.max(0, width / 6))); }
	public List<FormattedCharSequence> split(Component text, int maxWidth) {
		List<FormattedCharSequence> lines = new ArrayList<>();
		List<FormattedCharSequence.Run> line = new ArrayList<>();
		text.visit((run, bold) -> {
			for (String word : run.split("(?<= )")) {
				if (width(line.stream().map(FormattedCharSequence.Run::text).reduce(word.strip(), String::concat)) > maxWidth && !line.isEmpty()) {
					lines.add(new FormattedCharSequence(List.copyOf(line)));
					line.clear();
				}
				line.add(new FormattedCharSequence.Run(word, bold));
			}
		}, false);
		lines.add(new FormattedCharSequence(line));
		return lines;
	}
}
