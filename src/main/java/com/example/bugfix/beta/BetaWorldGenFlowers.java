/*
 * Makes 64 attempts to place one plant block within seven blocks horizontally and three vertically
 * of the given position. Each block is placed only where func_72799_c and the block's own
 * func_71854_d allow, and the method always returns true.
 */
package com.example.bugfix.beta;

import java.util.Random;

public class BetaWorldGenFlowers extends BetaWorldGenerator {
   private int plantBlockId;

   /**
    * plantBlockId must index a BlockFlower in field_71973_m, since every attempt casts to it.
    */
   public BetaWorldGenFlowers(int plantBlockId) {
      this.plantBlockId = plantBlockId;
   }

   @Override
public boolean func_76484_a(net.minecraft.world.World world, Random random, int x, int y, int z) {
      int attempts = 64;
      for(int i = 0; i < attempts; ++i) {
      int posX = x + random.nextInt(8) - random.nextInt(8);
      int posY = y + random.nextInt(4) - random.nextInt(4);
      int posZ = z + random.nextInt(8) - random.nextInt(8);
      if (world.func_72799_c(posX, posY, posZ) && ((net.minecraft.block.BlockFlower)net.minecraft.block.Block.field_71973_m[this.plantBlockId]).func_71854_d(world, posX, posY, posZ)) {
      world.func_94575_c(posX, posY, posZ, this.plantBlockId);
      }
      }
      return true;
   }
}
