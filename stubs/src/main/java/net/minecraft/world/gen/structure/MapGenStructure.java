// Stand-in for Minecraft 1.6.4's MapGenStructure (MCP class name, SRG member names): the stand-in's structures are
// never started, so they place nothing and have no nearest instance.
package net.minecraft.world.gen.structure;

import java.util.Random;

import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;
import net.minecraft.world.gen.MapGenBase;

public abstract class MapGenStructure extends MapGenBase {
    /** Places the parts of started structures that lie in a chunk being populated; true if any did. */
    public boolean func_75051_a(World world, Random random, int chunkX, int chunkZ) {
        return false;
    }

    /** The nearest structure of this kind to a position, or null. */
    public ChunkPosition func_75050_a(World world, int x, int y, int z) {
        return null;
    }
}
