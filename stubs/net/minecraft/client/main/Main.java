// Stand-in for Minecraft's launcher, with a player at the keys: boots the client in a game folder, joins a world,
// runs ticks with a frame each and acts at the ticks given, prints each screen that opens, saves the last frame.
// Arguments: --gameDir DIR --ticks N --png FILE --mainHand ID --offHand ID --do TICK:attack|use,...
package net.minecraft.client.main;

import java.nio.file.Path;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class Main {
	public static void main(String[] args) throws Exception {
		Map<String, String> options = new HashMap<>();
		for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
		Minecraft minecraft = new Minecraft(Path.of(options.getOrDefault("--gameDir", "run")));
		minecraft.setLevel(new ClientLevel());
		minecraft.player.mainHand = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.tryParse(options.getOrDefault("--mainHand", "air"))));
		minecraft.player.offHand = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.tryParse(options.getOrDefault("--offHand", "air"))));
		List<String> actions = List.of(options.getOrDefault("--do", "").split(","));
		Screen shown = null;
		for (int tick = 1; tick <= Integer.parseInt(options.getOrDefault("--ticks", "20")); tick++) {
			if (actions.contains(tick + ":attack")) minecraft.startAttack();
			if (actions.contains(tick + ":use")) minecraft.startUseItem();
			minecraft.tick();
			minecraft.gameRenderer.render(1);
			if (minecraft.screen != shown && (shown = minecraft.screen) != null) System.out.println("tick " + tick + ": " + minecraft.narration);
		}
		minecraft.gameRenderer.getSubmitNodeStorage().submissions.forEach(s -> System.out.println(s.renderType() + ": "
			+ s.vertices().stream().map(v -> v.position + " uv " + v.u + " " + v.v + " light " + v.light).toList()));
		if (options.containsKey("--png")) javax.imageio.ImageIO.write(minecraft.gameRenderer.lastFrame.image, "png", new java.io.File(options.get("--png")));
	}
}
