// Minecraft stand-in.
package net.minecraft.util;

import java.util.*;

public record FormattedCharSequence(List<Run> runs) {
	public record Run(String text, boolean bold) {
	}
}
