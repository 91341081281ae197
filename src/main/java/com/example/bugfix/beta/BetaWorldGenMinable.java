/*
 * Builds a vein by sweeping numberOfBlocks+1 ellipsoids along a straight line and replacing each
 * field_71981_t block inside them with minableBlockId. One random angle sets the line's horizontal
 * direction, and its ends sit symmetrically around (x+8, z+8). The start and end heights are each
 * drawn separately as y plus 2..4. Each step's ellipsoid size comes from a fresh random scale
 * times a func_76126_a term over the step index.
 */
package com.example.bugfix.beta;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/**
 * Beta spheroid vein worldgen ({@code WorldGenMinable}).
 * Swaps stone blocks for a mineable block (ore, dirt, gravel, etc.).
 */
public class BetaWorldGenMinable extends BetaWorldGenerator {

    private int minableBlockId;
    /**
     * This value sets both the distance of each end from the centre (numberOfBlocks/8 scaled by
     * the angle term) and the number of steps. Each step's centre is interpolated as
     * step/numberOfBlocks of the way along the line.
     */
    private int numberOfBlocks;

    public BetaWorldGenMinable(int blockId, int numberOfBlocks) {
        this.minableBlockId = blockId;
        this.numberOfBlocks = numberOfBlocks;
    }

    @Override
    public boolean func_76484_a(World world, Random random, int x, int y, int z) {
        float angle = random.nextFloat() * (float) Math.PI;
        // Example: with numberOfBlocks 16 and func_76126_a(angle) equal to 1, the offset is 2, so
        // startX is x+10 and endX is x+6.
        double startX = x + 8 + MathHelper.func_76126_a(angle) * numberOfBlocks / 8.0F;
        double endX = x + 8 - MathHelper.func_76126_a(angle) * numberOfBlocks / 8.0F;
        double startZ = z + 8 + MathHelper.func_76134_b(angle) * numberOfBlocks / 8.0F;
        double endZ = z + 8 - MathHelper.func_76134_b(angle) * numberOfBlocks / 8.0F;
        double startY = y + random.nextInt(3) + 2;
        double endY = y + random.nextInt(3) + 2;

        for (int step = 0; step <= numberOfBlocks; ++step) {
            double centerX = startX + (endX - startX) * step / numberOfBlocks;
            double centerY = startY + (endY - startY) * step / numberOfBlocks;
            double centerZ = startZ + (endZ - startZ) * step / numberOfBlocks;
            // randomScale is redrawn on every step in the range [0, numberOfBlocks/16). radiusXZ
            // and radiusY come from the identical expression, so they are always equal.
            double randomScale = random.nextDouble() * numberOfBlocks / 16.0D;
            double radiusXZ = (MathHelper.func_76126_a(step * (float) Math.PI / numberOfBlocks) + 1.0F) * randomScale + 1.0D;
            double radiusY = (MathHelper.func_76126_a(step * (float) Math.PI / numberOfBlocks) + 1.0F) * randomScale + 1.0D;
            // The radii act as full widths: the bounding box and the tests below both use half of
            // each value.
            int minX = MathHelper.func_76128_c(centerX - radiusXZ / 2.0D);
            int minY = MathHelper.func_76128_c(centerY - radiusY / 2.0D);
            int minZ = MathHelper.func_76128_c(centerZ - radiusXZ / 2.0D);
            int maxX = MathHelper.func_76128_c(centerX + radiusXZ / 2.0D);
            int maxY = MathHelper.func_76128_c(centerY + radiusY / 2.0D);
            int maxZ = MathHelper.func_76128_c(centerZ + radiusXZ / 2.0D);

            for (int blockX = minX; blockX <= maxX; ++blockX) {
                // Each block is tested at its centre (+0.5) against a unit ellipsoid. The X-only
                // and X+Y checks let the loops skip whole columns and rows early. Example: centerX
                // 10.0 with radiusXZ 4 gives (11.5-10)/2 = 0.75 for blockX 11, which is kept, and
                // 1.25 for blockX 12, which is skipped.
                double normalizedX = (blockX + 0.5D - centerX) / (radiusXZ / 2.0D);
                if (normalizedX * normalizedX >= 1.0D) {
                    continue;
                }

                for (int blockY = minY; blockY <= maxY; ++blockY) {
                    double normalizedY = (blockY + 0.5D - centerY) / (radiusY / 2.0D);
                    if (normalizedX * normalizedX + normalizedY * normalizedY >= 1.0D) {
                        continue;
                    }

                    for (int blockZ = minZ; blockZ <= maxZ; ++blockZ) {
                        double normalizedZ = (blockZ + 0.5D - centerZ) / (radiusXZ / 2.0D);
                        if (normalizedX * normalizedX + normalizedY * normalizedY + normalizedZ * normalizedZ >= 1.0D) {
                            continue;
                        }

                        // Only blocks carrying the field_71981_t id are replaced. A block already
                        // turned into minableBlockId by an earlier overlapping ellipsoid no longer
                        // matches, so it is left alone.
                        if (world.func_72798_a(blockX, blockY, blockZ) == Block.field_71981_t.field_71990_ca) {
                            world.func_94575_c(blockX, blockY, blockZ, minableBlockId);
                        }
                    }
                }
            }
        }

        return true;
    }
}
