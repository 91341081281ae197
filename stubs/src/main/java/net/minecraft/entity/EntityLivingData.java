// Stand-in for Minecraft 1.6.4's EntityLivingData (MCP class name): spawn data passed to EntityLiving.onSpawnWithEgg.
package net.minecraft.entity;

public interface EntityLivingData {
}
