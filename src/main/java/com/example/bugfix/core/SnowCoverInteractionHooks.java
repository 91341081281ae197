/*
 * Makes picking and dropping aware of a plant stored under a covering block
 * (Block.field_72037_aS). coveredState yields the packed state from SnowCoverStorage, or -1 when
 * the feature is off, the block is something else, or the stored plant is invalid or not
 * recoverable. On -1, getPickBlock and dropDisplacedBlock fall back to the physical block's own
 * behaviour.
 */
package com.example.bugfix.core;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

public final class SnowCoverInteractionHooks {

    private SnowCoverInteractionHooks() {
    }

    private static int coveredState(Block physical, World world, int x, int y, int z) {
        if (!BugFixConfig.backportSnowlogging || physical != Block.field_72037_aS
            || world == null
            || world.func_72798_a(x, y, z) != Block.field_72037_aS.field_71990_ca) {
            return -1;
        }
        // low 12 bits hold the block id, the next 4 bits the metadata
        int state = SnowCoverStorage.getCoveredState(world, x, y, z);
        int id = state & 4095;
        return state >= 0 && id > 0 && id < Block.field_71973_m.length
            && Block.field_71973_m[id] != null
            && SnowLoggingHooks.isRecoverableBlock(id) ? state : -1;
    }

    public static ItemStack getPickBlock(Block physical, MovingObjectPosition target,
                                         World world, int x, int y, int z) {
        // Only a hit whose field_72310_e is 6 selects the covered plant; any other value picks the
        // physical block.
        int state = target != null && target.field_72310_e == 6
            ? coveredState(physical, world, x, y, z) : -1;
        if (state < 0) {
            return physical.getPickBlock(target, world, x, y, z);
        }
        Block plant = Block.field_71973_m[state & 4095];
        ItemStack result = plant.getPickBlock(target, world, x, y, z);
        // For Block.field_71962_X, the stored metadata (state >> 12 & 15) is written onto a copy
        // rather than onto the stack the plant returned.
        if (plant == Block.field_71962_X && result != null
            && result.field_77993_c == plant.field_71990_ca) {
            result = result.func_77946_l();
            result.func_77964_b(state >> 12 & 15);
        }
        return result;
    }

    public static void dropDisplacedBlock(Block physical, World world, int x, int y, int z,
                                          int metadata, int fortune) {
        // The physical block always drops first. On a world without field_72995_K set, the stored
        // plant then drops too, with its stored metadata and the same fortune.
        int state = world != null && !world.field_72995_K
            ? coveredState(physical, world, x, y, z) : -1;
        physical.func_71897_c(world, x, y, z, metadata, fortune);
        if (state >= 0) {
            Block plant = Block.field_71973_m[state & 4095];
            plant.func_71897_c(world, x, y, z, state >> 12 & 15, fortune);
        }
    }
}
