package punchy;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.*;

import net.minecraft.client.*;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector.Submission;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;

import org.joml.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import punchy.client.animation.PunchyAnimationManager;
import punchy.client.gui.*;
import punchy.client.render.*;
import punchy.compat.SpatialGuiCompat;

// Tests tagged "mods" run alone, with Hold My Items, Locomotion, Enchanted Fishing Line, Spatial GUI, Iris and debugging.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PunchyTest {

	/**
	 * Prefix of a resource pack named p in the game folder; what follows is a namespaced asset
	 * path.
	 */
	static final String PACK = "resourcepacks/p/assets/";

	@TempDir
	Path dir;

	/**
	 * files are path and content pairs relative to the game folder, written before the client is
	 * built; an odd count fails on files[i + 1]. Reusing a folder, as the grip test does,
	 * overwrites the file it names.
	 */
	static Minecraft start(Path dir, String... files) throws Exception {
		for (int i = 0; i < files.length; i += 2) {
			Files.createDirectories(dir.resolve(files[i]).getParent());
			Files.writeString(dir.resolve(files[i]), files[i + 1]);
		}
		Minecraft client = new Minecraft(dir);
		client.setLevel(new ClientLevel());
		return client;
	}

	/**
	 * Runs the action, then one tick, before the caller checks its effect.
	 */
	static void act(Minecraft client, Runnable action) {
		action.run();
		client.tick();
	}

	/**
	 * A bare id such as stick parses in Minecraft's default namespace.
	 */
	static ItemStack item(String id) {
		return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.tryParse(id)));
	}

	/**
	 * Runs the ticks, renders one frame at partial tick 1, and keeps submissions whose render type
	 * text contains type; an empty type keeps all, and zero ticks only renders.
	 */
	static List<Submission> frame(Minecraft client, int ticks, String type) {
		for (int i = 0; i < ticks; i++) {
			client.tick();
		}
		client.gameRenderer.render(1);
		return client.gameRenderer.getSubmitNodeStorage().submissions.stream().filter(s -> s.renderType().toString().contains(type)).toList();
	}

	static Vector3f first(List<Submission> submissions, int index) {
		return submissions.get(index).vertices().get(0).position;
	}

	/**
	 * Left button (0) at GUI coordinates, not a double click.
	 */
	static boolean click(Screen screen, int x, int y) {
		return screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
	}

	/**
	 * Slot 0 at (40, 40) holds a stick and slot 1 at (60, 40) is empty; a 20-pixel Sort button at
	 * (0, 40) draws nothing. Tests click (45, 45) for the stick's slot and (5, 45) for the button.
	 */
	static AbstractContainerScreen<?> chest() {
		AbstractContainerMenu menu = new AbstractContainerMenu(List.of(new Slot(0, 40, 40), new Slot(1, 60, 40)));
		menu.slots.get(0).item = item("stick");
		return new AbstractContainerScreen<>(menu, Component.literal("Chest")) {
			@Override
			protected void init() {
				addRenderableWidget(new Button(0, 40, 20, 20, Component.literal("Sort"), button -> { }, narration -> narration.get()) {
					@Override
					protected void renderContents(net.minecraft.client.gui.GuiGraphics graphics, int x, int y, float partialTick) {
					}
				});
			}
		};
	}

	/**
	 * Writing a file and then deleting it and reloading leaves the pack folder without it. A
	 * third-person attack opens no warning, the first first-person use does, and once it is closed
	 * another attack doesn't bring it back.
	 */
	@Test
	void missingPackWarningOpensOnceAfterAFirstPersonActionWithTheModOn() throws Exception {
		Minecraft game = start(dir, PACK + "punchy/compat/a.json", "{}");
		Files.delete(dir.resolve(PACK + "punchy/compat/a.json"));
		game.reloadResourcePacks();
		game.options.setCameraType(CameraType.THIRD_PERSON_BACK);
		act(game, game::startAttack);
		game.options.setCameraType(CameraType.FIRST_PERSON);
		assertNull(game.screen);
		act(game, game::startUseItem);
		assertTrue(game.narration.startsWith("Animation Pack Missing."));
		game.setScreen(null);
		act(game, game::startAttack);
		assertNull(game.screen);
	}

	/**
	 * An action recorded before the first resourcesLoaded call and one discarded after it leave no
	 * warning, and neither does an action followed by resourcesLoaded(false, true).
	 */
	@Test
	void missingPackStateKeepsOnlyActionsTakenWhileAPackIsMissing() {
		MissingAnimationPackState state = new MissingAnimationPackState();
		state.recordAction();
		state.resourcesLoaded(false, false);
		state.recordAction();
		state.discardAction();
		assertFalse(state.consumeWarning());
		state.recordAction();
		state.resourcesLoaded(false, true);
		assertFalse(state.consumeWarning());
	}

	@Test
	void warningScreenScrollsWithinItsBoundsAndClosesOnOk() throws Exception {
		// %s plus 300 repeats of the sentence makes the text long enough to scroll; narration
		// shows %s filled with the bold Punchy!, and the title key stays untranslated.
		Minecraft client = start(dir, PACK + "punchy/lang/en_us.json", "{\"punchy.compatibility_warning.missing_pack\":\"%s" + " no pack.".repeat(300) + "\"}");
		CompatibilityWarningScreen screen = new CompatibilityWarningScreen(List.of(CompatibilityWarningScreen.Warning.MISSING_PACK));
		client.setScreen(screen);
		assertTrue(client.narration.startsWith("punchy.missing_pack_warning.title. Punchy! no pack."));
		StringBuilder bold = new StringBuilder();
		screen.getNarrationMessage().visit((text, isBold) -> bold.append(isBold ? text : ""), false);
		assertEquals("Punchy!", bold.toString());
		var offset = CompatibilityWarningScreen.class.getDeclaredField("scrollOffset");
		offset.setAccessible(true);
		// Page Up from the top plus one notch down leaves 36, one notch's step.
		screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_PAGE_UP));
		screen.mouseScrolled(200, 100, 0, -1);
		assertEquals(36, offset.getInt(screen));
		// A click at (393, 181) moves the offset past 36, and Down then leaves it unchanged, so
		// that is the bottom limit; dragging from y 0 by -181 returns to 0.
		click(screen, 393, 181);
		int end = offset.getInt(screen);
		screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_DOWN));
		assertTrue(end > 36 && end == offset.getInt(screen));
		screen.mouseDragged(new MouseButtonEvent(393, 0, 0), 0, -181);
		assertEquals(0, offset.getInt(screen));
		client.gameRenderer.render(1);
		Button ok = screen.children().get(1);
		// The frame image is sampled 8 pixels into the OK button at twice its GUI coordinates and
		// compared with a fixed ARGB colour.
		assertEquals(0xFF3C8527, client.gameRenderer.lastFrame.image.getRGB(ok.getX() * 2 + 8, ok.getY() * 2 + 8));
		click(screen, ok.getX(), ok.getY());
		assertNull(client.screen);
	}

	@Test
	void startsAndHangsHeldItemsFromTheRigGripUnlessTheModIsOff() throws Exception {
		// An empty config file still leaves the mod on.
		Minecraft client = start(dir, "config/punchy.json", "");
		client.player.mainHand = item("stick");
		Vector3f corner = first(frame(client, 2, "items"), 0);
		assertNull(client.screen);
		// Worked through: the item corner (0, 0, 8.5/16) scales by 16 to (0, 0, 8.5), then shifts
		// by (0, 3, -8) to (0, 3, 0.5) in arm units. It then goes through the cached arm matrix
		// and the 1/16 scale with X and Y flipped.
		Matrix4f grip = new Matrix4f().scale(-0.0625F, -0.0625F, 0.0625F)
			.mul(PunchyArmRenderer.getCachedArmWorld(client.player, HumanoidArm.RIGHT)).translate(0, 3, -8).scale(-16, -16, 16);
		assertTrue(grip.transformPosition(new Vector3f(0, 0, 8.5F / 16)).equals(corner, 1.0E-5F));
		// A player that was never rendered has no cached arm matrix.
		assertNull(PunchyArmRenderer.getCachedArmWorld(new LocalPlayer(client.level), HumanoidArm.RIGHT));
		client = start(dir, "config/punchy.json", "{\"mod_enabled\":false}");
		client.player.mainHand = item("stick");
		// With the mod off the corner sits at a fixed hand position, (0.56, -0.52, -0.18875) after
		// adding 8.5/16 to -0.72.
		assertTrue(new Vector3f(0.56F, -0.52F, -0.72F + 8.5F / 16).equals(first(frame(client, 1, "items"), 0), 1.0E-5F));
	}

	/**
	 * The model has one bone, blade, pivoted at (0, 4, 0) and turned 45 degrees about Z. One
	 * element hangs on it with light emission 10. Its north face uses the 32-pixel texture with UV
	 * turned 90 degrees, and its up face points at #gone, which isn't among the model's textures.
	 */
	static Minecraft swordGame(Path dir, String tuning) throws Exception {
		Minecraft client = start(dir, PACK + "punchy/tuning.json", tuning, PACK + "minecraft/textures/item/sword.png", "",
			PACK + "minecraft/punchy/models/item/sword.json", "{\"textures\":{\"0\":\"item/sword\"},\"texture_size\":[32, 32],"
			+ " \"display\":{\"firstperson_righthand\":{\"translation\":[160, 0, 0]}},\"bones\":[{\"name\":\"blade\",\"pivot\":[0, 4, 0],"
			+ " \"rotation\":[0, 0, 45]}],\"elements\":[{\"from\":[-1, 4, -1],\"to\":[1, 14, 1],\"bone\":\"blade\",\"light_emission\":10,"
			+ " \"faces\":{\"north\":{\"texture\":\"#0\",\"uv\":[0, 0, 32, 32],\"rotation\":90},\"up\":{\"texture\":\"#gone\"}}}]}");
		client.player.mainHand = item("sword");
		return client;
	}

	@Test
	void itemModelsRenderTheirTexturedFacesMirroredInTheLeftHand() throws Exception {
		Minecraft client = swordGame(dir, "{}");
		client.player.offHand = item("sword");
		List<Submission> faces = frame(client, 1, "items");
		// Two sword hands give two submissions on opposite sides of x; the packed light 15 << 20 |
		// 10 << 4 is sky 15 and block 10 from light_emission.
		assertTrue(faces.size() == 2 && first(faces, 0).x < -0.9F && first(faces, 1).x > 0.5F);
		var vertex = faces.get(1).vertices().get(0);
		assertEquals(List.of(0.5F, 1.0F, 15 << 20 | 10 << 4), List.of(vertex.u, vertex.v, vertex.light));
		client.player.offHand = item("stick");
		// With a stick in the off hand the first item submission has 24 vertices, six quads.
		assertEquals(24, frame(client, 1, "items").get(0).vertices().size());
	}

	@Test
	void boneParticlesFollowTheItemAndReleasedOnesStayInTheWorldUntilTheyExpire() throws Exception {
		// One blade emitter accrues 0.5 a tick and lasts 4 ticks; the other lasts 6 and is
		// released into the world.
		Minecraft client = swordGame(dir, "{\"tools\":{\"minecraft:sword\":[{\"bone\":\"blade\",\"rate\":0.5,\"lifetime\":4},"
			+ " {\"bone\":\"blade\",\"lifetime\":6,\"release\":true}]}}");
		frame(client, 0, "");
		frame(client, 1, "");
		frame(client, 1, "");
		List<Submission> held = frame(client, 0, "particles");
		// After three frames the quads come as two submissions: one of two quads (8 vertices), one
		// of a single quad (4).
		assertEquals(List.of(8, 4), held.stream().map(s -> s.vertices().size()).toList());
		assertNotNull(held.get(0).vertices().get(0).normal);
		client.player.mainHand = ItemStack.EMPTY;
		// With the hand emptied, one particle submission is left after three ticks and none after
		// three more, once every particle has passed its expiry.
		assertEquals(1, frame(client, 3, "particles").size());
		assertEquals(0, frame(client, 3, "particles").size());
	}

	@Test
	void fishingLineStartsAtTheAnimatedGripOfTheLocalPlayerOnly() throws Exception {
		// Only the left rod gets off_y 16; another player with a rod in its off hand, fishing at
		// (0, 2, 4), adds a second line.
		Minecraft client = start(dir, PACK + "punchy/tuning.json", "{\"fishing_line\":{\"left\":{\"rod\":{\"off_y\":16}}}}");
		client.player.mainHand = item("fishing_rod");
		client.startUseItem();
		Player other = new Player(client.level);
		other.offHand = client.player.mainHand;
		other.fishing = new net.minecraft.world.phys.Vec3(0, 2, 4);
		client.level.players.add(other);
		List<Submission> lines = frame(client, 0, "lines");
		assertTrue(first(lines, 0).equals(first(frame(client, 0, "lines"), 0), 1.0E-5F));
		// The second line starts at a fixed point, not at an animated grip.
		assertTrue(new Vector3f(0.35F, -0.6F, 0.3F).equals(first(lines, 1), 1.0E-5F));
		assertTrue(frame(client, 0, "debug").isEmpty());
		client.player.mainHand = ItemStack.EMPTY;
		client.player.offHand = item("fishing_rod");
		// Moved to the off hand, the start is not the right-hand start mirrored in X to within
		// 0.1; only the left hand has the off_y tuning.
		assertFalse(new Vector3f(-first(lines, 0).x, first(lines, 0).y, first(lines, 0).z).equals(first(frame(client, 0, "lines"), 0), 0.1F));
		client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
		// In third person the local line starts where the second line did.
		assertTrue(first(lines, 1).equals(first(frame(client, 0, "lines"), 0), 1.0E-5F));
	}

	@Test
	void rodTipIsTheMeanOfTheHighestCornersAndProjectsBack() {
		// Raw float bits of four corners, three floats each: (0,0,0), (1,1,0), (1,1,1), (0,1,0).
		// The expected tip (1, 1, 0.5) is the mean of the second and third corners, and the
		// five-int array beside the quad leaves it unchanged.
		int[] quad = java.util.stream.IntStream.of(0, 0, 0, 1, 1, 0, 1, 1, 1, 0, 1, 0).map(Float::floatToRawIntBits).toArray();
		Vector3f tip = FishingLineProjection.spriteTip(List.of(quad, new int[5]));
		assertTrue(new Vector3f(1, 1, 0.5F).equals(tip, 1.0E-6F));
		Matrix4f view = new Matrix4f().rotateY(0.3F).translate(0.1F, -0.2F, -2);
		Matrix4f projection = new Matrix4f().perspective(1.2F, 1.5F, 0.05F, 100);
		// Projecting and then unprojecting returns the tip within 1e-3; a zero view matrix can't
		// be inverted and gives null.
		Vector3f clip = FishingLineProjection.projectTip(view, projection, tip);
		assertTrue(tip.equals(FishingLineProjection.unprojectTip(view, projection, clip), 1.0E-3F));
		assertNull(FishingLineProjection.unprojectTip(new Matrix4f().zero(), projection, clip));
	}

	@Test
	void containerScreensWaitForTheOpenClipAndClosingPlaysTheCloseClip() throws Exception {
		// The open clip lasts 0.25 s, five ticks at 20 a second, so the chest screen is held back
		// four ticks and shown on the fifth; the close clip loops, so it is still playing when
		// checked.
		Minecraft client = start(dir, PACK + "punchy/animations/a.json",
			"{\"animations\":{\"punchy.interface_open\":{\"animation_length\":0.25},\"punchy.interface_close\":{\"loop\":true}}}");
		AbstractContainerScreen<?> chest = chest();
		client.setScreen(chest);
		frame(client, 4, "");
		assertNull(client.screen);
		frame(client, 1, "");
		assertSame(chest, client.screen);
		client.setScreen(null);
		assertTrue(playing("punchy.interface_close"));
		// In third person the chest opens at once, the click on the stick's slot is handled, and
		// the close clip keeps playing.
		client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
		client.setScreen(chest);
		assertTrue(click(chest, 45, 45) && client.screen == chest && playing("punchy.interface_close"));
	}

	static boolean playing(String clip) {
		return PunchyAnimationManager.POSE_HANDLER.isPlaying(clip);
	}

	@Test
	@Tag("mods")
	@Order(1)
	void startupWarningShowsAPagePerConflictingModOnce() throws Exception {
		Minecraft client = start(dir);
		frame(client, 1, "");
		assertTrue(client.narration.startsWith("Compatibility Warning. Hold My Items also"));
		click(client.screen, client.screen.children().get(0).getX(), client.screen.children().get(0).getY());
		assertTrue(client.narration.startsWith("Compatibility Warning. Locomotion also"));
		click(client.screen, client.screen.children().get(1).getX(), client.screen.children().get(1).getY());
		frame(client, 2, "");
		assertNull(client.screen);
	}

	/**
	 * With resource_proxy on the right rod, the first frame's start equals the start three ticks
	 * later, the grip. The next frame starts at the rendered tip, under 1.5 from the origin, which
	 * is where the debug submission's 24 vertices average. The world anchor lasts until
	 * disconnect.
	 */
	@Test
	@Tag("mods")
	void enchantedFishingLineStartsAtTheRenderedRodTipWhileTheCaptureIsFresh() throws Exception {
		Minecraft client = start(dir, PACK + "punchy/tuning.json", "{\"fishing_line\":{\"right\":{\"resource_proxy\":true}}}");
		client.player.mainHand = item("fishing_rod");
		client.startUseItem();
		Vector3f grip = first(frame(client, 0, "lines"), 0);
		Vector3f tip = first(frame(client, 0, "lines"), 0);
		assertTrue(!tip.equals(grip, 1.0E-4F) && tip.length() < 1.5F);
		Vector3f center = new Vector3f();
		frame(client, 0, "debug").get(0).vertices().forEach(vertex -> center.add(vertex.position.div(24)));
		assertTrue(center.equals(first(frame(client, 0, "lines"), 0), 1.0E-4F));
		assertTrue(grip.equals(first(frame(client, 3, "lines"), 0), 1.0E-5F));
		LocalPlayer player = client.player;
		assertNotNull(FishingLineAttachment.getWorldAnchor(player, HumanoidArm.RIGHT));
		client.disconnect();
		assertNull(FishingLineAttachment.getWorldAnchor(player, HumanoidArm.RIGHT));
	}

	@Test
	@Tag("mods")
	void spatialGuiPlaysHandClipsAndShaderPacksGetTheHandsAgain() throws Exception {
		System.setProperty("iris.shaderPack", "true");
		Minecraft client = start(dir);
		client.player.mainHand = item("stick");
		AbstractContainerScreen<?> chest = chest();
		client.setScreen(chest);
		// Pressing the stick's slot, dragging to the next slot, clicking the button and pressing
		// the slot again play the pick-up, drag, click and put-down clips.
		click(chest, 45, 45);
		assertTrue(playing(SpatialGuiCompat.INTERFACE_PICK_UP));
		chest.mouseDragged(new MouseButtonEvent(65, 45, 0), 20, 0);
		assertTrue(playing(SpatialGuiCompat.INTERFACE_DRAG));
		click(chest, 5, 45);
		assertTrue(playing(SpatialGuiCompat.INTERFACE_CLICK));
		click(chest, 45, 45);
		assertTrue(playing(SpatialGuiCompat.INTERFACE_PUT_DOWN));
		// Two item submissions render with the shader pack on; hiding the GUI leaves none.
		assertEquals(2, frame(client, 0, "items").size());
		client.options.hideGui = true;
		assertEquals(0, frame(client, 0, "items").size());
	}
}
