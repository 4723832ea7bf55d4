// Minecraft stand-in.
package com.mojang.blaze3d.platform;

public record Window(int getWidth, int getHeight) {
}
