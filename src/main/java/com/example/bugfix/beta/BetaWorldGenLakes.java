/*
 * Tries to carve a lake into a 16x8x16 box of cells at a point and returns false when the site is
 * unfit. A boolean mask marks the lake's shape as a union of random ellipsoids. Cells next to the
 * mask are then checked against the world, and only if every check passes is anything written. The
 * writes place liquid in the lower half and air above. Grass then goes on sky-lit dirt under the
 * air part, and for the two lava ids a stone rim is added.
 */
package com.example.bugfix.beta;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;

/**
 * Beta WorldGenLakes.
 * A lake made of overlapping ellipsoids in a 16x8x16 box: liquid in the lower half, air above,
 * grass on sky-lit dirt at its shore and, for lava, a stone rim.
 */
public class BetaWorldGenLakes extends BetaWorldGenerator {

    private final int liquidBlockId;

    public BetaWorldGenLakes(int liquidBlockId) {
        this.liquidBlockId = liquidBlockId;
    }

    @Override
    public boolean func_76484_a(World world, Random random, int x, int y, int z) {
        // The box runs from x - 8 to x + 7, so the given point is its middle.
        x -= 8;
        z -= 8;
        // The loop walks down through free blocks to the first one that is not free, or to y = 0.
        while (y > 0 && world.func_72799_c(x, y, z)) {
            --y;
        }

        // Lowering by 4 puts the lake's lower half, ly < 4, below the ground level found above.
        y -= 4;
        // The mask is indexed by index(): (lx * 16 + lz) * 8 + ly.
        boolean[] lake = new boolean[16 * 16 * 8];
        int blobs = random.nextInt(4) + 4;

        for (int blob = 0; blob < blobs; ++blob) {
            // Horizontal diameters are 3 to 9 and vertical diameters 2 to 6.
            double sizeX = random.nextDouble() * 6.0D + 3.0D;
            double sizeY = random.nextDouble() * 4.0D + 2.0D;
            double sizeZ = random.nextDouble() * 6.0D + 3.0D;
            // The centres keep each ellipsoid inside the box's inner cells; for example, a
            // diameter of 9 gives a centre in 5.5 to 10.5, so the ellipsoid spans 1 to 15.
            double centerX = random.nextDouble() * (16.0D - sizeX - 2.0D) + 1.0D + sizeX / 2.0D;
            double centerY = random.nextDouble() * (8.0D - sizeY - 4.0D) + 2.0D + sizeY / 2.0D;
            double centerZ = random.nextDouble() * (16.0D - sizeZ - 2.0D) + 1.0D + sizeZ / 2.0D;

            // The outer layer is never set, so every lake cell has an edge cell around it inside
            // the mask.
            for (int lx = 1; lx < 15; ++lx) {
                for (int lz = 1; lz < 15; ++lz) {
                    for (int ly = 1; ly < 7; ++ly) {
                        double dx = (lx - centerX) / (sizeX / 2.0D);
                        double dy = (ly - centerY) / (sizeY / 2.0D);
                        double dz = (lz - centerZ) / (sizeZ / 2.0D);
                        if (dx * dx + dy * dy + dz * dz < 1.0D) {
                            lake[index(lx, ly, lz)] = true;
                        }
                    }
                }
            }
        }

        // The lake must not open onto liquid above its surface nor onto anything loose below it
        for (int lx = 0; lx < 16; ++lx) {
            for (int lz = 0; lz < 16; ++lz) {
                for (int ly = 0; ly < 8; ++ly) {
                    if (!isEdge(lake, lx, ly, lz)) {
                        continue;
                    }

                    Material material = world.func_72803_f(x + lx, y + ly, z + lz);
                    // The upper half may not touch liquid; the lower half must be walled by solid
                    // blocks or this lake's own liquid.
                    if (ly >= 4 && material.func_76224_d()) {
                        return false;
                    }

                    if (ly < 4 && !material.func_76230_c() && world.func_72798_a(x + lx, y + ly, z + lz) != this.liquidBlockId) {
                        return false;
                    }
                }
            }
        }

        for (int lx = 0; lx < 16; ++lx) {
            for (int lz = 0; lz < 16; ++lz) {
                for (int ly = 0; ly < 8; ++ly) {
                    if (lake[index(lx, ly, lz)]) {
                        // Cells at ly 4 and above become air and the cells below become liquid.
                        world.func_94575_c(x + lx, y + ly, z + lz, ly >= 4 ? 0 : this.liquidBlockId);
                    }
                }
            }
        }

        for (int lx = 0; lx < 16; ++lx) {
            for (int lz = 0; lz < 16; ++lz) {
                for (int ly = 4; ly < 8; ++ly) {
                    // Only dirt directly beneath an air lake cell with sky light above it turns
                    // into grass.
                    if (lake[index(lx, ly, lz)]
                            && world.func_72798_a(x + lx, y + ly - 1, z + lz) == Block.field_71979_v.field_71990_ca
                            && world.func_72972_b(EnumSkyBlock.Sky, x + lx, y + ly, z + lz) > 0) {
                        world.func_94575_c(x + lx, y + ly - 1, z + lz, Block.field_71980_u.field_71990_ca);
                    }
                }
            }
        }

        // The rim is added only for these two liquid ids.
        if (this.liquidBlockId == Block.field_71938_D.field_71990_ca || this.liquidBlockId == Block.field_71944_C.field_71990_ca) {
            for (int lx = 0; lx < 16; ++lx) {
                for (int lz = 0; lz < 16; ++lz) {
                    for (int ly = 0; ly < 8; ++ly) {
                        // Edge cells in the lower half always get stone and those above only half
                        // the time; non-solid cells are never replaced.
                        if (isEdge(lake, lx, ly, lz) && (ly < 4 || random.nextInt(2) != 0)
                                && world.func_72803_f(x + lx, y + ly, z + lz).func_76230_c()) {
                            world.func_94575_c(x + lx, y + ly, z + lz, Block.field_71981_t.field_71990_ca);
                        }
                    }
                }
            }
        }

        return true;
    }

    // A cell outside the lake next to a cell inside it
    private static boolean isEdge(boolean[] lake, int lx, int ly, int lz) {
        // The bounds checks keep neighbour lookups inside the mask.
        return !lake[index(lx, ly, lz)]
                && (lx < 15 && lake[index(lx + 1, ly, lz)] || lx > 0 && lake[index(lx - 1, ly, lz)]
                || lz < 15 && lake[index(lx, ly, lz + 1)] || lz > 0 && lake[index(lx, ly, lz - 1)]
                || ly < 7 && lake[index(lx, ly + 1, lz)] || ly > 0 && lake[index(lx, ly - 1, lz)]);
    }

    private static int index(int lx, int ly, int lz) {
        return (lx * 16 + lz) * 8 + ly;
    }
}
