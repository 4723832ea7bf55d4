// Minecraft stand-in.
package net.minecraft.client;

import com.google.gson.*;
import com.mojang.blaze3d.platform.*;
import java.io.*;
import java.nio.file.*;
import java.util.Map;
import net.fabricmc.loader.api.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.resources.model.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.packs.resources.*;
import net.minecraft.world.entity.player.*;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import net.minecraft.world.item.*;

public class Minecraft {
	private static Minecraft instance;
	public final Options options = new Options();
	public final Font font = new Font();
	private final Window window = new Window(854, 480);
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(options);
	private final AtlasManager atlasManager = new AtlasManager();
	public final GameRenderer gameRenderer;
	public final Path gameDirectory;
	private ResourceManager resourceManager;
	public Overlay overlay;
	public LocalPlayer player;
	public ClientLevel level;
	public Screen screen;
	public MultiPlayerGameMode gameMode;
	public String narration = "";
	public Minecraft(Path gameDirectory) throws ReflectiveOperationException {
		instance = this;
		this.gameDirectory = gameDirectory;
		gameRenderer = new GameRenderer(this);
		FabricLoader.getInstance().startClient(gameDirectory);
		reloadResourcePacks();
	}
	public static Minecraft getInstance() { return instance; }
	public Window getWindow() { return window; }
	public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
	public AtlasManager getAtlasManager() { return atlasManager; }
	public ResourceManager getResourceManager() { return resourceManager; }
	public Overlay getOverlay() { return overlay; }
	/**
	 * Runs synchronously and only rereads the en_us lang files and the atlas. Minecraft's version
	 * returns a future and reloads all resources asynchronously.
	 */
	public void reloadResourcePacks() {
		resourceManager = new ResourceManager(gameDirectory.resolve("resourcepacks"));
		MutableComponent.TRANSLATIONS.clear();
		for (Resource resource : resourceManager.listResources("lang", id -> id.getPath().equals("lang/en_us.json")).values()) {
			try (Reader reader = resource.openAsReader()) {
				MutableComponent.TRANSLATIONS.putAll(new Gson().fromJson(reader, Map.class));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		atlasManager.stitch(resourceManager);
	}
	public void setLevel(ClientLevel level) {
		this.level = level;
		player = new LocalPlayer(level);
		level.players.add(player);
		gameMode = new MultiPlayerGameMode();
	}
	public void disconnect() {
		level = null;
		player = null;
		setScreen(null);
	}
	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen != null) {
			screen.init(window.getWidth() / 2, window.getHeight() / 2);
			narration = screen.getNarrationMessage().getString();
		}
	}
	public void tick() {
		if (level != null) level.players.forEach(Player::tick);
	}
	/**
	 * Only marks the player as swinging. Minecraft's startAttack also checks the hit result and
	 * attacks the target or starts mining.
	 */
	public void startAttack() { player.swinging = true; }
	// Casts the bobber four blocks along the look, or reels it in, with a fishing rod in either hand.
	public void startUseItem() {
		Vector3f cast = new Vector3f(0, 0, 4).rotate(new Quaternionf().rotateY((float) Math.toRadians(-player.yRot)).rotateX((float) Math.toRadians(player.xRot)));
		if (player.mainHand.is(Items.FISHING_ROD) || player.offHand.is(Items.FISHING_ROD)) player.fishing = player.fishing == null ? player.getEyePosition(1).add(cast.x, cast.y, cast.z) : null;
	}
}
