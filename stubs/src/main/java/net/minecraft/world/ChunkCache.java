// Stand-in for Minecraft 1.6.4's ChunkCache (MCP class name, SRG member names): the block view a chunk renderer reads,
// over the chunks of a box of its world.
package net.minecraft.world;

import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

import net.minecraft.block.material.Material;
import net.minecraft.world.biome.BiomeGenBase;

public class ChunkCache implements IBlockAccess {
    /** The world read from. */
    protected World field_72815_e;
    private final int minX;
    private final int minY;
    private final int minZ;
    private final int maxX;
    private final int maxY;
    private final int maxZ;

    public ChunkCache(World world, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, int padding) {
        this.field_72815_e = world;
        // The padding shrinks the box in this stub, while Minecraft's ChunkCache widens its chunk
        // range by the padding.
        this.minX = minX + padding;
        this.minY = minY + padding;
        this.minZ = minZ + padding;
        this.maxX = maxX - padding;
        this.maxY = maxY - padding;
        this.maxZ = maxZ - padding;
    }

    @Override
    public int func_72798_a(int x, int y, int z) {
        // Each read here goes to the live world, while Minecraft's ChunkCache reads the chunks it
        // gathered when it was built.
        return this.field_72815_e.func_72916_c(x >> 4, z >> 4) ? this.field_72815_e.func_72798_a(x, y, z) : 0;
    }

    @Override
    public int func_72805_g(int x, int y, int z) {
        return this.field_72815_e.func_72916_c(x >> 4, z >> 4) ? this.field_72815_e.func_72805_g(x, y, z) : 0;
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

    @Override
    public float func_72801_o(int x, int y, int z) {
        return this.field_72815_e.func_72801_o(x, y, z);
    }

    /** extendedLevelsInChunkCache: true when the box holds no block (nothing to draw). */
    public boolean func_72806_N() {
        for (int x = this.minX; x < this.maxX; x += 16) {
            for (int z = this.minZ; z < this.maxZ; z += 16) {
                for (int y = Math.max(0, this.minY); y < Math.min(256, this.maxY); y += 16) {
                    ExtendedBlockStorage section = this.field_72815_e.func_72938_d(x, z).func_76587_i()[y >> 4];
                    if (section != null && !section.func_76663_a()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
