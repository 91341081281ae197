/*
 * Grows a tree of height 7..11 whose lower bareHeight layers are trunk only. First it scans
 * y..y+height+1, using radius 0 below bareHeight and maxRadius above, and accepts only ids 0 or
 * field_71952_K within 0..127. Next it requires a field_71980_u or field_71979_v block beneath and
 * turns that block into field_71979_v. Then it lays leaves from the top down, and finally the
 * trunk. Any failed check returns false before anything is written.
 */
package com.example.bugfix.beta;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.world.World;

/**
 * Beta WorldGenTaiga1 (tall pine).
 * Layer radius is 0 along the bare trunk, then the maximum radius for leaves.
 */
public class BetaWorldGenTaiga1 extends BetaWorldGenerator {

    @Override
    public boolean func_76484_a(World world, Random random, int x, int y, int z) {
        int height = random.nextInt(5) + 7;
        // bareHeight is height-3 or height-4, so leafHeight is 3 or 4, and maxRadius is
        // 1..leafHeight+1. Example: height 9 with a draw of 1 gives bareHeight 5, leafHeight 4,
        // and maxRadius 1..5.
        int bareHeight = height - random.nextInt(2) - 3;
        int leafHeight = height - bareHeight;
        int maxRadius = 1 + random.nextInt(leafHeight + 1);
        boolean isValid = true;

        if (y < 1 || y + height + 1 > 128) {
            return false;
        }

        for (int checkY = y; checkY <= y + 1 + height && isValid; ++checkY) {
            int radius;
            if (checkY - y < bareHeight) {
                radius = 0;
            } else {
                radius = maxRadius;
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
                int radius = 0;

                // The radius starts at 0 on layer y+height and grows by one per layer until it
                // reaches maxRadius. On layer y+bareHeight+1 it shrinks by one instead. Example:
                // leafHeight 3 and maxRadius 2 give radii 0, 1, 2, 1 from top to bottom.
                for (int leafY = y + height; leafY >= y + bareHeight; --leafY) {
                    for (int leafX = x - radius; leafX <= x + radius; ++leafX) {
                        int dx = leafX - x;

                        for (int leafZ = z - radius; leafZ <= z + radius; ++leafZ) {
                            int dz = leafZ - z;
                            // The corners of each square, where both |dx| and |dz| equal the
                            // radius, are skipped unless the radius is 0. A leaf is written only
                            // where Block.field_71970_n is false for the id already present.
                            if ((Math.abs(dx) != radius || Math.abs(dz) != radius || radius <= 0)
                                    && !Block.field_71970_n[world.func_72798_a(leafX, leafY, leafZ)]) {
                                world.func_72832_d(leafX, leafY, leafZ, Block.field_71952_K.field_71990_ca, 1, 2);
                            }
                        }
                    }

                    if (radius >= 1 && leafY == y + bareHeight + 1) {
                        --radius;
                    } else if (radius < maxRadius) {
                        ++radius;
                    }
                }

                // The trunk spans y..y+height-2, so the top two leaf layers have no trunk block.
                // It overwrites only id 0 or field_71952_K, which includes leaves just placed on
                // those positions.
                for (int trunkY = 0; trunkY < height - 1; ++trunkY) {
                    int existing = world.func_72798_a(x, y + trunkY, z);
                    if (existing == 0 || existing == Block.field_71952_K.field_71990_ca) {
                        world.func_72832_d(x, y + trunkY, z, Block.field_71951_J.field_71990_ca, 1, 2);
                    }
                }

                return true;
            } else {
                return false;
            }
        }
    }
}
