// Minecraft stand-in.
package net.minecraft.world.entity.player;

import net.minecraft.client.multiplayer.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.*;

public class Player {
	private final ClientLevel level;
	public int tickCount, hurtTime;
	public Vec3 position = Vec3.ZERO;
	public Vec3 deltaMovement = Vec3.ZERO;
	public float xRot, yRot;
	public boolean swimming, sprinting, blocking, sleeping, swinging;
	public ItemStack mainHand = ItemStack.EMPTY;
	public ItemStack offHand = ItemStack.EMPTY;
	public Vec3 fishing;
	public Player(ClientLevel level) { this.level = level; }
	public void tick() {
		position = position.add(deltaMovement.x, deltaMovement.y, deltaMovement.z);
		hurtTime = Math.max(0, hurtTime - 1);
		tickCount++;
	}
	public ClientLevel level() { return level; }
	/**
	 * Both rotation getters ignore partialTick, where Minecraft interpolates from the previous
	 * tick's rotation.
	 */
	public float getXRot(float partialTick) { return xRot; }
	public float getYRot(float partialTick) { return yRot; }
	public Vec3 getEyePosition(float partialTick) { return position.add(0, 1.62, 0); }
	public Vec3 getDeltaMovement() { return deltaMovement; }
	public ItemStack getItemHeldByArm(HumanoidArm arm) { return arm == HumanoidArm.RIGHT ? mainHand : offHand; }
	public boolean isSwimming() { return swimming; }
	public boolean isSprinting() { return sprinting; }
	public boolean isBlocking() { return blocking; }
}
