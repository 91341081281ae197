/*
 * Tries to build a dungeon room at a point and returns false when the site fails its tests. The
 * first pass makes only checks: the floor and ceiling must be solid and the walls must have 1 to 5
 * openings. Only after both pass does the second pass clear the inside and rebuild the shell. It
 * then places up to two chests filled through pickLoot and a spawner at the centre. A failed check
 * leaves the world untouched, and pickLoot is the one point a subclass overrides to change the
 * loot.
 */
package com.example.bugfix.beta;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.tileentity.TileEntityMobSpawner;
import net.minecraft.world.World;

/**
 * Beta WorldGenDungeons.
 * A cobblestone room with a mossy floor, 1 to 5 openings in its walls, up to two chests along the walls
 * and a mob spawner in the middle. Each chest gets 8 loot picks in random slots; the spawner makes
 * skeletons, zombies (twice as likely) or spiders.
 */
public class BetaWorldGenDungeons extends BetaWorldGenerator {

    /**
     * These are raw block ids, written directly with func_94575_c.
     */
    private static final int CHEST_ID = 54;
    private static final int MOB_SPAWNER_ID = 52;
    /**
     * Zombie appears twice, so it is chosen half the time and the other two mobs a quarter each.
     */
    private static final String[] MOBS = {"Skeleton", "Zombie", "Zombie", "Spider"};

    @Override
    public boolean func_76484_a(World world, Random random, int x, int y, int z) {
        int height = 3;
        // Each radius is 2 or 3, so the room including its walls spans 7 or 9 blocks on each axis.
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
                    // The layer below the room and the layer at y + 4 must be solid across the
                    // whole footprint, walls included.
                    if ((by == y - 1 || by == y + height + 1) && !isSolid(world, bx, by, bz)) {
                        return false;
                    }

                    boolean wall = bx == minX || bx == maxX || bz == minZ || bz == maxZ;
                    // Openings are counted once per wall column, when both y and y + 1 are free.
                    if (wall && by == y && world.func_72799_c(bx, by, bz) && world.func_72799_c(bx, by + 1, bz)) {
                        ++openings;
                    }
                }
            }
        }

        // With zero openings or more than five, nothing has been changed yet, so returning false
        // is enough.
        if (openings < 1 || openings > 5) {
            return false;
        }

        for (int bx = minX; bx <= maxX; ++bx) {
            // The top-down order matters because the overhang test reads the block below, which
            // this pass has not yet rewritten.
            for (int by = y + height; by >= y - 1; --by) {
                for (int bz = minZ; bz <= maxZ; ++bz) {
                    boolean inside = bx != minX && bx != maxX && bz != minZ && bz != maxZ && by != y - 1;
                    if (inside) {
                        world.func_94575_c(bx, by, bz, 0);
                    } else if (by >= 0 && !isSolid(world, bx, by - 1, bz)) {
                        // No wall hangs over a gap
                        world.func_94575_c(bx, by, bz, 0);
                    } else if (isSolid(world, bx, by, bz)) {
                        // Floor blocks take the first id three times in four; all other shell
                        // blocks take the second.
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
                // The chest position is drawn only from inside the walls.
                int chestX = x + random.nextInt(radiusX * 2 + 1) - radiusX;
                int chestZ = z + random.nextInt(radiusZ * 2 + 1) - radiusZ;
                // Exactly one solid neighbour means the spot is against a wall but not in a
                // corner, which would have two.
                if (world.func_72799_c(chestX, y, chestZ) && solidNeighbours(world, chestX, y, chestZ) == 1) {
                    world.func_94575_c(chestX, y, chestZ, CHEST_ID);
                    // The cast relies on the chest block having created its tile entity.
                    TileEntityChest chestEntity = (TileEntityChest) world.func_72796_p(chestX, y, chestZ);
                    for (int pick = 0; pick < 8; ++pick) {
                        ItemStack loot = this.pickLoot(random);
                        if (loot != null) {
                            chestEntity.func_70299_a(random.nextInt(chestEntity.func_70302_i_()), loot);
                        }
                    }
                    // Success ends this chest's tries; after three failures that chest is skipped.
                    break;
                }
            }
        }

        // The spawner is placed last, at the room's centre.
        world.func_94575_c(x, y, z, MOB_SPAWNER_ID);
        TileEntityMobSpawner spawner = (TileEntityMobSpawner) world.func_72796_p(x, y, z);
        spawner.func_98049_a().func_98272_a(MOBS[random.nextInt(MOBS.length)]);
        return true;
    }

    /** One pick from the chest loot table, or null for nothing. */
    protected ItemStack pickLoot(Random random) {
        // Each of the 11 outcomes has chance 1/11; for example, a golden apple comes out 1 time in
        // 1100 and redstone 1 time in 22.
        switch (random.nextInt(11)) {
            case 0:
                return new ItemStack(Item.field_77765_aA); // saddle
            case 1:
                return new ItemStack(Item.field_77703_o, random.nextInt(4) + 1); // iron ingots
            case 2:
                return new ItemStack(Item.field_77684_U); // bread
            case 3:
                return new ItemStack(Item.field_77685_T, random.nextInt(4) + 1); // wheat
            case 4:
                return new ItemStack(Item.field_77677_M, random.nextInt(4) + 1); // gunpowder
            case 5:
                return new ItemStack(Item.field_77683_K, random.nextInt(4) + 1); // string
            case 6:
                return new ItemStack(Item.field_77788_aw); // bucket
            case 7:
                return random.nextInt(100) == 0 ? new ItemStack(Item.field_77778_at) : null; // golden apple
            case 8: // redstone
                return random.nextInt(2) == 0 ? new ItemStack(Item.field_77767_aC, random.nextInt(4) + 1) : null;
            case 9:
                if (random.nextInt(10) == 0) {
                    return new ItemStack(random.nextInt(2) == 0 ? Item.record13 : Item.recordCat);
                }
                return null;
            default:
                return new ItemStack(Item.field_77756_aW, 1, 3); // cocoa beans
        }
    }

    /**
     * Only the four horizontal neighbours at the same height are counted.
     */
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
