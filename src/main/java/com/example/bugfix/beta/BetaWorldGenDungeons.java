package com.example.bugfix.beta;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.world.World;

/**
 * Beta WorldGenDungeons.
 * A cobblestone room with a mossy floor, 1 to 5 openings in its walls, up to two chests along the walls
 * and a mob spawner in the middle. The chests stay empty and the spawner keeps its default mob: chest
 * inventories and spawner settings are tile entities, which the host offers no way to reach here.
 */
public class BetaWorldGenDungeons extends BetaWorldGenerator {

    private static final int CHEST_ID = 54;
    private static final int MOB_SPAWNER_ID = 52;

    @Override
    public boolean func_76484_a(World world, Random random, int x, int y, int z) {
        int height = 3;
        int radiusX = random.nextInt(2) + 2;
        int radiusZ = random.nextInt(2) + 2;
        int minX = x - radiusX - 1;
        int maxX = x + radiusX + 1;
        int minZ = z - radiusZ - 1;
        int maxZ = z + radiusZ + 1;
        int openings = 0;

        // Solid floor and ceiling all over, and 1 to 5 two-high gaps in the walls
        for (int bx = minX; bx <= maxX; ++bx) {
            for (int by = y - 1; by <= y + height + 1; ++by) {
                for (int bz = minZ; bz <= maxZ; ++bz) {
                    if ((by == y - 1 || by == y + height + 1) && !isSolid(world, bx, by, bz)) {
                        return false;
                    }

                    boolean wall = bx == minX || bx == maxX || bz == minZ || bz == maxZ;
                    if (wall && by == y && world.func_72799_c(bx, by, bz) && world.func_72799_c(bx, by + 1, bz)) {
                        ++openings;
                    }
                }
            }
        }

        if (openings < 1 || openings > 5) {
            return false;
        }

        for (int bx = minX; bx <= maxX; ++bx) {
            for (int by = y + height; by >= y - 1; --by) {
                for (int bz = minZ; bz <= maxZ; ++bz) {
                    boolean inside = bx != minX && bx != maxX && bz != minZ && bz != maxZ && by != y - 1;
                    if (inside) {
                        world.func_94575_c(bx, by, bz, 0);
                    } else if (by >= 0 && !isSolid(world, bx, by - 1, bz)) {
                        // No wall hangs over a gap
                        world.func_94575_c(bx, by, bz, 0);
                    } else if (isSolid(world, bx, by, bz)) {
                        if (by == y - 1 && random.nextInt(4) != 0) {
                            world.func_94575_c(bx, by, bz, Block.field_72087_ao.field_71990_ca);
                        } else {
                            world.func_94575_c(bx, by, bz, Block.field_71978_w.field_71990_ca);
                        }
                    }
                }
            }
        }

        // Two chests, three tries each, on a free floor block touching exactly one wall
        for (int chest = 0; chest < 2; ++chest) {
            for (int attempt = 0; attempt < 3; ++attempt) {
                int chestX = x + random.nextInt(radiusX * 2 + 1) - radiusX;
                int chestZ = z + random.nextInt(radiusZ * 2 + 1) - radiusZ;
                if (world.func_72799_c(chestX, y, chestZ) && solidNeighbours(world, chestX, y, chestZ) == 1) {
                    world.func_94575_c(chestX, y, chestZ, CHEST_ID);
                    break;
                }
            }
        }

        world.func_94575_c(x, y, z, MOB_SPAWNER_ID);
        return true;
    }

    private static int solidNeighbours(World world, int x, int y, int z) {
        int count = 0;
        if (isSolid(world, x - 1, y, z)) {
            ++count;
        }

        if (isSolid(world, x + 1, y, z)) {
            ++count;
        }

        if (isSolid(world, x, y, z - 1)) {
            ++count;
        }

        if (isSolid(world, x, y, z + 1)) {
            ++count;
        }

        return count;
    }

    private static boolean isSolid(World world, int x, int y, int z) {
        return world.func_72803_f(x, y, z).func_76230_c();
    }
}
