// Stand-in for Minecraft 1.6.4's ResourceManager: only the type, which TextureMap.func_110571_b takes; the stand-in's
// textures are read from the class path.
package net.minecraft.client.resources;

public interface ResourceManager {
}
