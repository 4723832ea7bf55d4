// Minecraft stand-in.
package net.minecraft.network.chat;

import java.util.function.BiConsumer;

public interface Component {
	static MutableComponent literal(String text) { return new MutableComponent(null, text); }
	static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, null, args); }
	static MutableComponent empty() { return literal(""); }
	// Hands each run of text to the sink with whether it is bold.
	void visit(BiConsumer<String, Boolean> sink, boolean bold);
	default String getString() {
		StringBuilder text = new StringBuilder();
		visit((run, bold) -> text.append(run), false);
		return text.toString();
	}
}
