/*
 * Makes 20 tries within ±3 of (x, z) on the fixed layer y. A spot qualifies if it passes
 * func_72799_c and any of its four horizontal neighbours one layer down has material
 * Material.field_76244_g. Each qualifying spot gets a column of Block.field_72040_aX. Returns true
 * regardless.
 */
package com.example.bugfix.beta;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.world.World;

/**
 * Beta WorldGenReed.
 * Plants 2..4-block stacks next to water.
 */
public class BetaWorldGenReed extends BetaWorldGenerator {

    @Override
    public boolean func_76484_a(World world, Random random, int x, int y, int z) {
        for (int i = 0; i < 20; ++i) {
            int blockX = x + random.nextInt(4) - random.nextInt(4);
            int blockY = y;
            int blockZ = z + random.nextInt(4) - random.nextInt(4);
            if (world.func_72799_c(blockX, y, blockZ)
                    && (world.func_72803_f(blockX - 1, y - 1, blockZ) == Material.field_76244_g
                    || world.func_72803_f(blockX + 1, y - 1, blockZ) == Material.field_76244_g
                    || world.func_72803_f(blockX, y - 1, blockZ - 1) == Material.field_76244_g
                    || world.func_72803_f(blockX, y - 1, blockZ + 1) == Material.field_76244_g)) {
                // The inner bound nextInt(3)+1 is 1..3, so the added term is 0..2 and height is
                // 2..4. Height 2 is the most likely because every bound can produce 0. Each layer
                // is placed only if func_71854_d accepts it, and that check runs after the layer
                // below it has already been written.
                int height = 2 + random.nextInt(random.nextInt(3) + 1);

                for (int reedY = 0; reedY < height; ++reedY) {
                    if (Block.field_72040_aX.func_71854_d(world, blockX, blockY + reedY, blockZ)) {
                        world.func_94575_c(blockX, blockY + reedY, blockZ, Block.field_72040_aX.field_71990_ca);
                    }
                }
            }
        }

        return true;
    }
}
