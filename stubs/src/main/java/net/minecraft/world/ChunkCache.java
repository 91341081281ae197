// Stand-in for Minecraft 1.6.4's ChunkCache (MCP class name, SRG member names): the block view a chunk renderer reads,
// over the chunks of a box of its world.
package net.minecraft.world;

import net.minecraft.block.material.Material;
import net.minecraft.world.biome.BiomeGenBase;

public class ChunkCache implements IBlockAccess {
    /** The world read from. */
    protected World field_72815_e;

    public ChunkCache(World world, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, int padding) {
        this.field_72815_e = world;
    }

    @Override
    public int func_72798_a(int x, int y, int z) {
        return this.field_72815_e.func_72798_a(x, y, z);
    }

    @Override
    public int func_72805_g(int x, int y, int z) {
        return this.field_72815_e.func_72805_g(x, y, z);
    }

    @Override
    public Material func_72803_f(int x, int y, int z) {
        return this.field_72815_e.func_72803_f(x, y, z);
    }

    @Override
    public boolean func_72799_c(int x, int y, int z) {
        return this.field_72815_e.func_72799_c(x, y, z);
    }

    @Override
    public boolean func_72809_s(int x, int y, int z) {
        return this.field_72815_e.func_72809_s(x, y, z);
    }

    @Override
    public BiomeGenBase func_72807_a(int x, int z) {
        return this.field_72815_e.func_72807_a(x, z);
    }
}
