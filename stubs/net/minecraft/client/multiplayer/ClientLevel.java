// Minecraft stand-in.
package net.minecraft.client.multiplayer;

import java.util.*;
import net.minecraft.world.entity.player.*;

public class ClientLevel {
	public final List<Player> players = new ArrayList<>();
}
