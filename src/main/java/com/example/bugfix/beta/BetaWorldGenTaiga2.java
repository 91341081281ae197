/*
 * Grows a tree of height 6..9 with a bare base of 1 or 2 layers. It uses the same clearance scan,
 * ground check and field_71979_v replacement as BetaWorldGenTaiga1. Leaves go from y+height down
 * to y+bareHeight in layers whose radius repeatedly grows and falls back. After that comes a trunk
 * that is 0..2 blocks shorter than height. Any failed check returns false before anything is
 * written.
 */
package com.example.bugfix.beta;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.world.World;

/**
 * Beta WorldGenTaiga2 (spruce).
 * Crown radius starts at 0 or 1, grows layer by layer and resets when it reaches a rising limit.
 */
public class BetaWorldGenTaiga2 extends BetaWorldGenerator {

    @Override
    public boolean func_76484_a(World world, Random random, int x, int y, int z) {
        int height = random.nextInt(4) + 6;
        int bareHeight = 1 + random.nextInt(2);
        int leafHeight = height - bareHeight;
        // maxRadius is 2 or 3. It is both the clearance radius for the upper layers and the cap on
        // radiusLimit below.
        int maxRadius = 2 + random.nextInt(2);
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
                // radius is the current layer's half-width, radiusLimit is the width at which it
                // falls back, and resetRadius is what it falls back to: 0 at the first reset and 1
                // after that. When radius reaches radiusLimit it resets, and radiusLimit rises by
                // one, capped at maxRadius. Example: a start of 0 with maxRadius 2 gives 0, 1, 0,
                // 1, 2, 1, 2, 1, and a start of 1 gives 1, 0, 1, 2, 1, 2.
                int radius = random.nextInt(2);
                int radiusLimit = 1;
                byte resetRadius = 0;

                // layer runs from 0 to leafHeight inclusive, so there are leafHeight+1 leaf layers
                // and the lowest one is at y+bareHeight.
                for (int layer = 0; layer <= leafHeight; ++layer) {
                    int leafY = y + height - layer;

                    for (int leafX = x - radius; leafX <= x + radius; ++leafX) {
                        int dx = leafX - x;

                        for (int leafZ = z - radius; leafZ <= z + radius; ++leafZ) {
                            int dz = leafZ - z;
                            // The corner rule and the field_71970_n test match BetaWorldGenTaiga1:
                            // corners are skipped unless the radius is 0.
                            if ((Math.abs(dx) != radius || Math.abs(dz) != radius || radius <= 0)
                                    && !Block.field_71970_n[world.func_72798_a(leafX, leafY, leafZ)]) {
                                world.func_72832_d(leafX, leafY, leafZ, Block.field_71952_K.field_71990_ca, 1, 2);
                            }
                        }
                    }

                    if (radius >= radiusLimit) {
                        radius = resetRadius;
                        resetRadius = 1;
                        ++radiusLimit;
                        if (radiusLimit > maxRadius) {
                            radiusLimit = maxRadius;
                        }
                    } else {
                        ++radius;
                    }
                }

                // The trunk covers y..y+height-1-trunkReduction. With a reduction of 2, the top
                // two leaf layers have no trunk.
                int trunkReduction = random.nextInt(3);

                for (int trunkY = 0; trunkY < height - trunkReduction; ++trunkY) {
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
