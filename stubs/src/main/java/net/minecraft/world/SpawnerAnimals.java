// Stand-in for Minecraft 1.6.4's SpawnerAnimals (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.world;

import java.util.Random;

import net.minecraft.world.biome.BiomeGenBase;

public final class SpawnerAnimals {
    private SpawnerAnimals() {
    }

    /** Spawns the animals of a freshly populated area; the stand-in spawns none. */
    public static void func_77191_a(World world, BiomeGenBase biome, int x, int z, int width, int depth, Random random) {
    }
}
