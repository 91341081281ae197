package com.example.bugfix.core;

import java.util.Random;

import net.minecraft.world.World;

/**
 * Places melons the way jungle decoration does: a random column in the chunk
 * and a random Y below twice that column's height value.
 */
public final class JungleMelonHooks
{
    private JungleMelonHooks()
    {
    }

    public static void generateMelons(World world, Random rand, int chunkX, int chunkZ)
    {
        // Picks fall in chunkX + 8 to chunkX + 23.
        int melonX = chunkX + rand.nextInt(16) + 8;
        int melonZ = chunkZ + rand.nextInt(16) + 8;
        int height = world.func_72976_f(melonX, melonZ);
        // nextInt rejects a bound of 0 or less, so such columns skip placement.
        if (height <= 0) return;

        int melonY = rand.nextInt(height * 2);
        new WorldGenMelon().func_76484_a(world, rand, melonX, melonY, melonZ);
    }
}
