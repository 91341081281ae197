// Stand-in for Minecraft 1.6.4's IBlockAccess (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.world;

import net.minecraft.block.material.Material;
import net.minecraft.world.biome.BiomeGenBase;

public interface IBlockAccess {
    /** Block id at a position. */
    int func_72798_a(int x, int y, int z);

    /** Block metadata at a position. */
    int func_72805_g(int x, int y, int z);

    /** Material of the block at a position. */
    Material func_72803_f(int x, int y, int z);

    /** True when the position holds no block. */
    boolean func_72799_c(int x, int y, int z);

    /** True when the block at a position is a full opaque cube. */
    boolean func_72809_s(int x, int y, int z);

    /** Biome of a column. */
    BiomeGenBase func_72807_a(int x, int z);

    /** getLightBrightness: 0..1, the brightness that the light at a position gives. */
    float func_72801_o(int x, int y, int z);
}
