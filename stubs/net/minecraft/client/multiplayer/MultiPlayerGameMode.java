// Minecraft stand-in.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.*;

public class MultiPlayerGameMode {
	public GameType gameType = GameType.SURVIVAL;
	public GameType getPlayerMode() { return gameType; }
}
