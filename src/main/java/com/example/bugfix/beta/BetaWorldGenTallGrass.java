/*
 * Moves y down past id 0 and field_71952_K blocks, then makes 128 random tries around that spot.
 * The offsets are up to ±7 horizontally and ±3 vertically. At each try it writes blockId with the
 * given metadata where func_72799_c passes and the block's func_71854_d accepts the spot. Returns
 * true regardless.
 */
package com.example.bugfix.beta;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFlower;
import net.minecraft.world.World;

/**
 * Beta WorldGenTallGrass.
 * Drops down to the first block that is neither air nor leaves, then makes 128 placement attempts around it.
 */
public class BetaWorldGenTallGrass extends BetaWorldGenerator {

    private int blockId;
    private int metadata;

    public BetaWorldGenTallGrass(int blockId, int metadata) {
        this.blockId = blockId;
        this.metadata = metadata;
    }

    @Override
    public boolean func_76484_a(World world, Random random, int x, int y, int z) {
        int id;
        // The id is read before the y > 0 test, so the loop stops at y 0 even if that block is
        // also id 0.
        while (((id = world.func_72798_a(x, y, z)) == 0 || id == Block.field_71952_K.field_71990_ca) && y > 0) {
            --y;
        }

        for (int i = 0; i < 128; ++i) {
            int blockX = x + random.nextInt(8) - random.nextInt(8);
            int blockY = y + random.nextInt(4) - random.nextInt(4);
            int blockZ = z + random.nextInt(8) - random.nextInt(8);
            if (world.func_72799_c(blockX, blockY, blockZ)
                    && ((BlockFlower) Block.field_71973_m[this.blockId]).func_71854_d(world, blockX, blockY, blockZ)) {
                world.func_72832_d(blockX, blockY, blockZ, this.blockId, metadata, 2);
            }
        }

        return true;
    }
}
