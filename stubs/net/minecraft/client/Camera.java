// Minecraft stand-in: at the eyes; its rotation turns camera space (looking along -Z) into the world.
package net.minecraft.client;

import net.minecraft.world.entity.player.*;
import net.minecraft.world.phys.*;
import org.joml.Quaternionf;

public class Camera {
	private Vec3 position = Vec3.ZERO;
	private final Quaternionf rotation = new Quaternionf();
	public void setup(Player player, float partialTick) {
		position = player.getEyePosition(partialTick);
		rotation.rotationYXZ((float) Math.toRadians(180 - player.getYRot(partialTick)), (float) Math.toRadians(-player.getXRot(partialTick)), 0);
	}
	public Vec3 position() { return position; }
	public Quaternionf rotation() { return rotation; }
}
