/*
 * For a target chunk, visits every chunk within range; the default of 8 gives a 17 by 17 square.
 * The shared Random is reseeded per source chunk from the world seed before recursiveGenerate
 * runs. recursiveGenerate does nothing here, so subclasses override it to write into blocks.
 */
package com.example.bugfix.beta;

import java.util.Random;

import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;

public class BetaMapGenBase
{
    protected int range = 8;
    protected Random rand = new Random();

    public void generate(IChunkProvider chunkProvider, World world, int chunkX, int chunkZ, byte[] blocks)
    {
        int range = this.range;
        this.rand.setSeed(world.func_72905_C());
        // Dividing by 2, multiplying by 2 and adding 1 makes the value odd. For example, 7 becomes
        // 3, 6, then 7, and 10 becomes 5, 10, then 11.
        long xSeed = this.rand.nextLong() / 2L * 2L + 1L;
        long zSeed = this.rand.nextLong() / 2L * 2L + 1L;

        for (int sourceChunkX = chunkX - range; sourceChunkX <= chunkX + range; ++sourceChunkX)
        {
            for (int sourceChunkZ = chunkZ - range; sourceChunkZ <= chunkZ + range; ++sourceChunkZ)
            {
                // Per-chunk seed derived from the world seed so features are deterministic.
                this.rand.setSeed((long)sourceChunkX * xSeed + (long)sourceChunkZ * zSeed ^ world.func_72905_C());
                // rand is shared, so any draws recursiveGenerate makes follow directly from the
                // reseed above. That keeps each source chunk's output the same across calls.
                this.recursiveGenerate(world, sourceChunkX, sourceChunkZ, chunkX, chunkZ, blocks);
            }
        }
    }

    /**
     * Does nothing here. Overriders receive both the source chunk and the target chunk whose
     * blocks are being filled.
     */
    protected void recursiveGenerate(World world, int sourceChunkX, int sourceChunkZ, int chunkX, int chunkZ, byte[] blocks) {}
}
