// Minecraft stand-in.
package com.mojang.blaze3d.resource;

public class GraphicsResourceAllocator {
}
