/*
 * Grows a tree of height 4..6. The clearance scan covers y..y+height+1 with radius 0 on the base
 * layer, 1 above it, and 2 on the top three layers. Only ids 0 or field_71952_K within 0..127 are
 * accepted. If the scan passes and the block beneath has the field_71980_u or field_71979_v id,
 * that block becomes field_71979_v. Four leaf layers are then placed from y+height-3 to y+height,
 * followed by a trunk of height blocks. Any failed check returns false before any write.
 */
package com.example.bugfix.beta;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.world.World;

/**
 * Beta WorldGenTrees (classic oak).
 * Trunk height 4..6 and a four-row leaf canopy.
 */
public class BetaWorldGenTrees extends BetaWorldGenerator {

    @Override
    public boolean func_76484_a(World world, Random random, int x, int y, int z) {
        int height = random.nextInt(3) + 4;
        boolean isValid = true;

        // The base must be at least 1, and y+height+1 must be at most 128.
        if (y >= 1 && y + height + 1 <= 128) {
            for (int checkY = y; checkY <= y + 1 + height; ++checkY) {
                byte radius = 1;
                if (checkY == y) {
                    radius = 0;
                }

                // For height 5 this gives radius 2 on layers y+4, y+5 and y+6, and it overrides
                // the base-layer 0 only if the two ever coincide.
                if (checkY >= y + 1 + height - 2) {
                    radius = 2;
                }

                for (int checkX = x - radius; checkX <= x + radius && isValid; ++checkX) {
                    for (int checkZ = z - radius; checkZ <= z + radius && isValid; ++checkZ) {
                        if (checkY >= 0 && checkY < 128) {
                            int blockId = world.func_72798_a(checkX, checkY, checkZ);
                            if (blockId != 0 && blockId != Block.field_71952_K.field_71990_ca) {
                                isValid = false;
                            }
                        } else {
                            isValid = false;
                        }
                    }
                }
            }

            if (!isValid) {
                return false;
            } else {
                int ground = world.func_72798_a(x, y - 1, z);
                if ((ground == Block.field_71980_u.field_71990_ca || ground == Block.field_71979_v.field_71990_ca)
                        && y < 128 - height - 1) {
                    world.func_94575_c(x, y - 1, z, Block.field_71979_v.field_71990_ca);

                    for (int leafY = y - 3 + height; leafY <= y + height; ++leafY) {
                        // relativeY runs from -3 to 0. Java integer division truncates toward
                        // zero, so the radius is 1-(-3/2) = 2 for relativeY -3 and -2, and 1 for
                        // -1 and 0.
                        int relativeY = leafY - (y + height);
                        int radius = 1 - relativeY / 2;

                        for (int leafX = x - radius; leafX <= x + radius; ++leafX) {
                            int dx = leafX - x;

                            for (int leafZ = z - radius; leafZ <= z + radius; ++leafZ) {
                                int dz = leafZ - z;
                                // On every layer except the top, a corner is kept only when
                                // random.nextInt(2) is non-zero, which happens about half the
                                // time. On the top layer (relativeY 0) corners are always skipped.
                                // The random draw happens only for corner positions, because ||
                                // and && short-circuit.
                                if ((Math.abs(dx) != radius || Math.abs(dz) != radius || random.nextInt(2) != 0 && relativeY != 0)
                                        && !Block.field_71970_n[world.func_72798_a(leafX, leafY, leafZ)]) {
                                    world.func_94575_c(leafX, leafY, leafZ, Block.field_71952_K.field_71990_ca);
                                }
                            }
                        }
                    }

                    // The trunk spans y..y+height-1, which reaches three of the four leaf layers.
                    // It overwrites only id 0 or field_71952_K, including the leaves just placed.
                    for (int trunkY = 0; trunkY < height; ++trunkY) {
                        int existing = world.func_72798_a(x, y + trunkY, z);
                        if (existing == 0 || existing == Block.field_71952_K.field_71990_ca) {
                            world.func_94575_c(x, y + trunkY, z, Block.field_71951_J.field_71990_ca);
                        }
                    }

                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }
}
