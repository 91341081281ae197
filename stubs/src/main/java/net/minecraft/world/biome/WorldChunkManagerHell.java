// Stand-in for Minecraft 1.6.4's WorldChunkManagerHell (MCP class name, SRG member names): one biome everywhere,
// for the Nether and the End.
package net.minecraft.world.biome;

public class WorldChunkManagerHell extends WorldChunkManager {
    public WorldChunkManagerHell(BiomeGenBase biome, float temperature, float rainfall) {
        super(biome);
    }
}
