// Minecraft stand-in.
package net.minecraft.network.chat;

import java.util.*;
import net.minecraft.*;

public class MutableComponent implements Component {
	public static final Map<String, String> TRANSLATIONS = new HashMap<>();
	private final String key, text;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	private boolean bold;
	MutableComponent(String key, String text, Object... args) { this.key = key; this.text = text; this.args = args; }
	public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
	public MutableComponent append(String sibling) { return append(Component.literal(sibling)); }
	/**
	 * Any format makes the text bold here, unlike Minecraft, which applies the format given.
	 */
	public MutableComponent withStyle(ChatFormatting format) { bold = true; return this; }
	@Override
	public void visit(java.util.function.BiConsumer<String, Boolean> sink, boolean inheritedBold) {
		boolean runBold = bold || inheritedBold;
		String[] parts = (key == null ? text : TRANSLATIONS.getOrDefault(key, key)).split("%s", -1);
		for (int i = 0; i < parts.length; i++) {
			sink.accept(parts[i], runBold);
			Object arg = i + 1 < parts.length && i < args.length ? args[i] : "";
			if (arg instanceof Component component) component.visit(sink, runBold);
			else sink.accept(String.valueOf(arg), runBold);
		}
		siblings.forEach(sibling -> sibling.visit(sink, runBold));
	}
}
