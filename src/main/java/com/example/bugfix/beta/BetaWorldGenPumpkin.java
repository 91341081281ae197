/*
 * Makes 64 random tries around (x, y, z), placing Block.field_72061_ba with metadata 0..3. A try
 * succeeds only where func_72799_c passes, the block below has the field_71980_u id, and
 * func_71930_b accepts the spot. Returns true even when nothing is placed.
 */
package com.example.bugfix.beta;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.world.World;

/**
 * Beta WorldGenPumpkin.
 * Scatters pumpkins on top of grass blocks where a pumpkin can be placed.
 */
public class BetaWorldGenPumpkin extends BetaWorldGenerator {

    @Override
    public boolean func_76484_a(World world, Random random, int x, int y, int z) {
        for (int i = 0; i < 64; ++i) {
            // Subtracting two nextInt(8) draws gives offsets from -7 to 7, weighted toward 0. The
            // Y offsets work the same way and span -3..3.
            int blockX = x + random.nextInt(8) - random.nextInt(8);
            int blockY = y + random.nextInt(4) - random.nextInt(4);
            int blockZ = z + random.nextInt(8) - random.nextInt(8);
            if (world.func_72799_c(blockX, blockY, blockZ)
                    && world.func_72798_a(blockX, blockY - 1, blockZ) == Block.field_71980_u.field_71990_ca
                    && Block.field_72061_ba.func_71930_b(world, blockX, blockY, blockZ)) {
                world.func_72832_d(
                        blockX,
                        blockY,
                        blockZ,
                        Block.field_72061_ba.field_71990_ca,
                        random.nextInt(4),
                        2
                );
            }
        }

        return true;
    }
}
