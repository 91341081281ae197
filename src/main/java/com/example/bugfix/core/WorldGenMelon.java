/*
 * Scatters Block.field_71997_br around a point with 64 random tries. A try places the block only
 * where func_72799_c passes, the block below has the id of Block.field_71980_u, and the block's
 * own func_71930_b check agrees.
 */
package com.example.bugfix.core;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.world.World;
import net.minecraft.world.gen.feature.WorldGenerator;

public class WorldGenMelon extends WorldGenerator {
    @Override
    public boolean func_76484_a(World world, Random rand, int x, int y, int z) {
        for (int i = 0; i < 64; ++i) {
            // Each offset is the difference of two draws, so x and z range from -7 to 7 and y from
            // -3 to 3, clustered near zero.
            int targetX = x + rand.nextInt(8) - rand.nextInt(8);
            int targetY = y + rand.nextInt(4) - rand.nextInt(4);
            int targetZ = z + rand.nextInt(8) - rand.nextInt(8);

            if (world.func_72799_c(targetX, targetY, targetZ)
                    && world.func_72798_a(targetX, targetY - 1, targetZ) == Block.field_71980_u.field_71990_ca
                    && Block.field_71997_br.func_71930_b(world, targetX, targetY, targetZ)) {
                world.func_72832_d(targetX, targetY, targetZ, Block.field_71997_br.field_71990_ca, 0, 2);
            }
        }

        // Returns true even when no try placed anything.
        return true;
    }
}
