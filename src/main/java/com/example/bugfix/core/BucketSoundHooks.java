/*
 * Plays a bucket fill or empty sound at the centre of a block, picking the lava variant from a
 * flag or a block id. Calls with a null world or with field_72995_K set return without playing
 * anything.
 */
package com.example.bugfix.core;

import net.minecraft.block.Block;
import net.minecraft.world.World;

public final class BucketSoundHooks {
    private BucketSoundHooks() {
    }

    public static void playFill(World world, int x, int y, int z, boolean lava) {
        if (world == null || world.field_72995_K) {
            return;
        }
        String prefix = lava ? "bugfix:bucket.fill_lava" : "bugfix:bucket.fill";
        // Adding 0.5 on each axis places the sound at the block's centre; volume and pitch are
        // both 1.
        world.func_72908_a((double) x + 0.5, (double) y + 0.5, (double) z + 0.5, prefix, 1.0F, 1.0F);
    }

    public static void playEmpty(World world, int x, int y, int z, int containedBlock) {
        if (world == null || world.field_72995_K) {
            return;
        }
        // Compares the id with field_71990_ca of Block.field_71944_C; any other id plays the plain
        // empty sound.
        String prefix = containedBlock == Block.field_71944_C.field_71990_ca
            ? "bugfix:bucket.empty_lava"
            : "bugfix:bucket.empty";
        world.func_72908_a((double) x + 0.5, (double) y + 0.5, (double) z + 0.5, prefix, 1.0F, 1.0F);
    }
}
