// Minecraft stand-in.
package net.minecraft.client;

public record DeltaTracker(float partialTick) {
}
