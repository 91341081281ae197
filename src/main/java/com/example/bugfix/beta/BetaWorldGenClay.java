/*
 * Grows a vein of clay along a short random line near the given position, replacing only blocks
 * with id field_71939_E. Nothing happens unless the start block has material field_76244_g. The
 * vein is a chain of numberOfBlocks+1 spheres centred along the line, largest near the middle.
 */
package com.example.bugfix.beta;

import java.util.Random;

import net.minecraft.util.MathHelper;

public class BetaWorldGenClay extends BetaWorldGenerator {
   private int clayBlockId;
   private int numberOfBlocks;

   /**
    * numberOfBlocks sets both the vein length and the step count. It is used as a divisor, so it
    * must be positive.
    */
   public BetaWorldGenClay(int numberOfBlocks) {
      this.clayBlockId = net.minecraft.block.Block.field_72041_aW.field_71990_ca;
      this.numberOfBlocks = numberOfBlocks;
   }

   @Override
   public boolean func_76484_a(net.minecraft.world.World world, Random random, int x, int y, int z) {
      if (world.func_72803_f(x, y, z) != net.minecraft.block.material.Material.field_76244_g) {
         return false;
      } else {
         // The line runs through x+8, z+8 at a random horizontal angle. Each end sits
         // numberOfBlocks/8 blocks from that centre, for example 4 blocks when numberOfBlocks is
         // 32.
         float angle = random.nextFloat() * (float)Math.PI;

         double fromX = (float)(x + 8) + MathHelper.func_76126_a(angle) * (float)this.numberOfBlocks / 8.0F;
         double toX = (float)(x + 8) - MathHelper.func_76126_a(angle) * (float)this.numberOfBlocks / 8.0F;
         double fromZ = (float)(z + 8) + MathHelper.func_76134_b(angle) * (float)this.numberOfBlocks / 8.0F;
         double toZ = (float)(z + 8) - MathHelper.func_76134_b(angle) * (float)this.numberOfBlocks / 8.0F;

         // Each end starts 2 to 4 blocks above y, so the vein may tilt by up to two blocks.
         double fromY = y + random.nextInt(3) + 2;
         double toY = y + random.nextInt(3) + 2;

         // Walk along the line between both ends and fill an ellipsoid at each step
         for(int step = 0; step <= this.numberOfBlocks; ++step) {
            double midX = fromX + (toX - fromX) * (double)step / (double)this.numberOfBlocks;
            double midY = fromY + (toY - fromY) * (double)step / (double)this.numberOfBlocks;
            double midZ = fromZ + (toZ - fromZ) * (double)step / (double)this.numberOfBlocks;
            // spread stays below numberOfBlocks/16, and the sine term rises from 0 at the ends to
            // 1 at the middle step. For 32 blocks the middle size is at most 2*2+1 = 5. Both sizes
            // share spread and the same formula, so they come out equal.
            double spread = random.nextDouble() * (double)this.numberOfBlocks / 16.0D;
            double horizontalSize = (double)(MathHelper.func_76126_a((float)step * (float)Math.PI / (float)this.numberOfBlocks) + 1.0F) * spread + 1.0D;
            double verticalSize = (double)(MathHelper.func_76126_a((float)step * (float)Math.PI / (float)this.numberOfBlocks) + 1.0F) * spread + 1.0D;
            int lowX = MathHelper.func_76128_c(midX - horizontalSize / 2.0D);
            int lowY = MathHelper.func_76128_c(midY - verticalSize / 2.0D);
            int lowZ = MathHelper.func_76128_c(midZ - horizontalSize / 2.0D);
            int highX = MathHelper.func_76128_c(midX + horizontalSize / 2.0D);
            int highY = MathHelper.func_76128_c(midY + verticalSize / 2.0D);
            int highZ = MathHelper.func_76128_c(midZ + horizontalSize / 2.0D);

            for(int bx = lowX; bx <= highX; ++bx) {
               for(int by = lowY; by <= highY; ++by) {
                  for(int bz = lowZ; bz <= highZ; ++bz) {
                     double dx = ((double)bx + 0.5D - midX) / (horizontalSize / 2.0D);
                     double dy = ((double)by + 0.5D - midY) / (verticalSize / 2.0D);
                     double dz = ((double)bz + 0.5D - midZ) / (horizontalSize / 2.0D);
                     // Only block centres strictly inside the unit-scaled shape are kept; the
                     // floored bounding box can overreach, and this test trims it.
                     if (dx * dx + dy * dy + dz * dz < 1.0D) {
                        int blockId = world.func_72798_a(bx, by, bz);
                        if (blockId == net.minecraft.block.Block.field_71939_E.field_71990_ca) {
                           world.func_94575_c(bx, by, bz, this.clayBlockId);
                        }
                     }
                  }
               }
            }
         }

         return true;
      }
   }
}
