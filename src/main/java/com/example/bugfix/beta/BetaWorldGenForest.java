/*
 * Grows a small tree of height 5 to 7. It first checks that the trunk and crown space holds only
 * id 0 or field_71952_K blocks, and that the ground is field_71980_u or field_71979_v. Only then
 * does it turn the ground to field_71979_v, lay four layers of field_71952_K and finally place the
 * trunk. When any check fails it returns false without changing the world.
 */
package com.example.bugfix.beta;

import java.util.Random;

public class BetaWorldGenForest extends BetaWorldGenerator {
   @Override
   public boolean func_76484_a(net.minecraft.world.World world, Random random, int x, int y, int z) {
      int height = random.nextInt(3) + 5;
      boolean spaceFree = true;
      // The tree, plus one block above its top, must fit below height 128.
      if (y < 1 || y + height + 1 > 128) {
         return false;
      } else {
         // Check that the space for the trunk and crown holds only air or leaves
         for(int checkY = y; checkY <= y + 1 + height; ++checkY) {
            // The check uses radius 0 at the base, 1 along the trunk, and 2 for the top three
            // levels, from y+height-1 to y+height+1.
            byte radius = 1;
            if (checkY == y) {
               radius = 0;
            }
            if (checkY >= y + 1 + height - 2) {
               radius = 2;
            }
            for(int checkX = x - radius; checkX <= x + radius && spaceFree; ++checkX) {
               for(int checkZ = z - radius; checkZ <= z + radius && spaceFree; ++checkZ) {
                  if (checkY >= 0 && checkY < 128) {
                     int blockId = world.func_72798_a(checkX, checkY, checkZ);
                     if (blockId != 0 && blockId != net.minecraft.block.Block.field_71952_K.field_71990_ca) {
                        spaceFree = false;
                     }
                  } else {
                     spaceFree = false;
                  }
               }
            }
         }
         if (!spaceFree) {
            return false;
         } else {
            int groundBlockId = world.func_72798_a(x, y - 1, z);
            if ((groundBlockId == net.minecraft.block.Block.field_71980_u.field_71990_ca || groundBlockId == net.minecraft.block.Block.field_71979_v.field_71990_ca) && y < 128 - height - 1) {
               world.func_94575_c(x, y - 1, z, net.minecraft.block.Block.field_71979_v.field_71990_ca);
               for(int leafY = y - 3 + height; leafY <= y + height; ++leafY) {
                  int relativeY = leafY - (y + height);
                  // Integer division rounds toward zero, so relativeY values -3 and -2 give radius
                  // 2, while -1 and 0 give radius 1.
                  int radius = 1 - relativeY / 2;
                  for(int leafX = x - radius; leafX <= x + radius; ++leafX) {
                     int dx = leafX - x;
                     for(int leafZ = z - radius; leafZ <= z + radius; ++leafZ) {
                        int dz = leafZ - z;
                        // Corner blocks are skipped on the top layer and placed at random half the
                        // time on lower layers. Blocks flagged in field_71970_n are never
                        // replaced.
                        if ((Math.abs(dx) != radius || Math.abs(dz) != radius || random.nextInt(2) != 0 && relativeY != 0) && !net.minecraft.block.Block.field_71970_n[world.func_72798_a(leafX, leafY, leafZ)]) {
                           world.func_72832_d(leafX, leafY, leafZ, net.minecraft.block.Block.field_71952_K.field_71990_ca, 2, 2);
                        }
                     }
                  }
               }
               // Leaves are placed first, so the trunk loop must accept leaf ids in order to
               // overwrite the crown in the centre column.
               for(int trunkY = 0; trunkY < height; ++trunkY) {
                  int existing = world.func_72798_a(x, y + trunkY, z);
                  if (existing == 0 || existing == net.minecraft.block.Block.field_71952_K.field_71990_ca) {
                     world.func_72832_d(x, y + trunkY, z, net.minecraft.block.Block.field_71951_J.field_71990_ca, 2, 2);
                  }
               }
               return true;
            } else {
               return false;
            }
         }
      }
   }
}
