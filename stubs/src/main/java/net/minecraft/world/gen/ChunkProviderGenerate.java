// Stand-in for Minecraft 1.6.4's ChunkProviderGenerate (MCP class name, SRG member names): only the end of its
// population, where snow is laid on the chunk's area.
package net.minecraft.world.gen;

import net.minecraft.block.Block;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;

public class ChunkProviderGenerate {
    /** worldObj */
    private final World field_73230_p;

    public ChunkProviderGenerate(World world) {
        this.field_73230_p = world;
    }

    /** populate: snow on each column of the 16x16 area from (16x+8, 16z+8) where it can snow. */
    public void func_73153_a(IChunkProvider provider, int chunkX, int chunkZ) {
        int baseX = chunkX * 16 + 8;
        int baseZ = chunkZ * 16 + 8;
        for (int x = 0; x < 16; ++x) {
            for (int z = 0; z < 16; ++z) {
                int y = this.field_73230_p.func_72874_g(baseX + x, baseZ + z);
                if (this.field_73230_p.func_72858_w(baseX + x, y, baseZ + z)) {
                    this.field_73230_p.func_72832_d(baseX + x, y, baseZ + z, Block.field_72037_aS.field_71990_ca, 0, 2);
                }
            }
        }
    }
}
