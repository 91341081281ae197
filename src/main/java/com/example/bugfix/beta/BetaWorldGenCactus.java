/*
 * Tries ten times to place a short column of the field_72038_aV block at a random spot within
 * seven blocks horizontally and three vertically of the given position, only where the world's
 * func_72799_c check passes; it always returns true.
 */
package com.example.bugfix.beta;

import java.util.Random;

public class BetaWorldGenCactus extends BetaWorldGenerator {
   @Override
public boolean func_76484_a(net.minecraft.world.World world, Random random, int x, int y, int z) {
      int attempts = 10;
      for(int i = 0; i < attempts; ++i) {
         int posX = x + random.nextInt(8) - random.nextInt(8);
         int posY = y + random.nextInt(4) - random.nextInt(4);
         int posZ = z + random.nextInt(8) - random.nextInt(8);
         if (world.func_72799_c(posX, posY, posZ)) {
            // The bound nextInt(3)+1 is 1 to 3, so height is 1 to 3 and favours 1. Each level is
            // checked by the block's own func_71854_d, and a failed level does not stop the levels
            // above it.
            int height = 1 + random.nextInt(random.nextInt(3) + 1);
            for(int h = 0; h < height; ++h) {
               if (net.minecraft.block.Block.field_72038_aV.func_71854_d(world, posX, posY + h, posZ)) {
                  world.func_94575_c(posX, posY + h, posZ, net.minecraft.block.Block.field_72038_aV.field_71990_ca);
               }
            }
         }
      }
      return true;
   }
}
