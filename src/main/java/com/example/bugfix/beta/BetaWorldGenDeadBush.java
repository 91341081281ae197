/*
 * Moves down from the given position past id 0 and field_71952_K blocks. It then makes four random
 * placement attempts of the configured block around the surface it found, each gated by the
 * world's func_72799_c check and the block's func_71854_d.
 */
package com.example.bugfix.beta;

import java.util.Random;

public class BetaWorldGenDeadBush extends BetaWorldGenerator {
   private int blockId;

   /**
    * blockId must index a BlockFlower in field_71973_m, or the cast in func_76484_a throws.
    */
   public BetaWorldGenDeadBush(int blockId) {
      this.blockId = blockId;
   }

   @Override
public boolean func_76484_a(net.minecraft.world.World world, Random random, int x, int y, int z) {
      int id;
      // Move down through air and leaves to the surface
      while(((id = world.func_72798_a(x, y, z)) == 0 || id == net.minecraft.block.Block.field_71952_K.field_71990_ca) && y > 0) {
         --y;
      }

      int attempts = 4;
      for(int i = 0; i < attempts; ++i) {
         int posX = x + random.nextInt(8) - random.nextInt(8);
         int posY = y + random.nextInt(4) - random.nextInt(4);
         int posZ = z + random.nextInt(8) - random.nextInt(8);
         if (world.func_72799_c(posX, posY, posZ) && ((net.minecraft.block.BlockFlower)net.minecraft.block.Block.field_71973_m[this.blockId]).func_71854_d(world, posX, posY, posZ)) {
            world.func_94575_c(posX, posY, posZ, this.blockId);
         }
      }
      return true;
   }
}
