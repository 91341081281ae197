// Stand-in for Minecraft 1.6.4's BiomeGenJungle (MCP class name, SRG member names): the jungle biomes (21, 22), whose
// decoration the transformer extends.
package net.minecraft.world.biome;

import java.util.Random;

import net.minecraft.world.World;

public class BiomeGenJungle extends BiomeGenBase {
    public BiomeGenJungle(int id) {
        super(id);
    }

    @Override
    public void func_76728_a(World world, Random random, int x, int z) {
        super.func_76728_a(world, random, x, z);
    }
}
