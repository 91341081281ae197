/*
 * Before a player enters another dimension on the server, waits up to five seconds for the
 * dimension loading screen. It then touches one block per 16-block step over a 17 by 17 grid
 * around the player and reports the share done to LoadingProgressState.
 */
package com.example.bugfix.core;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.MathHelper;
import net.minecraft.world.WorldServer;

public final class DimensionLoadingHooks {

    private DimensionLoadingHooks() {}

    public static void preloadDestination(Entity entity, WorldServer world) {
        if (!(entity instanceof EntityPlayerMP)) return;
        if (world == null || world.field_72995_K) return;

        // Wait briefly for the loading screen, then preload anyway
        long waitStart = System.currentTimeMillis();
        while (!LoadingProgressState.isDimensionScreenReady()
                && System.currentTimeMillis() - waitStart < 5000L) {
            try {
                Thread.sleep(1L);
            } catch (InterruptedException exception) {
                // Restores the interrupt flag and skips preloading entirely.
                Thread.currentThread().interrupt();
                return;
            }
        }

        final int radius = 128;
        // Offsets run from -128 to 128 in steps of 16, giving 17 values per axis. Progress runs
        // from 0 up to 288*100/289 = 99 and never reaches 100 inside this loop.
        final int total = 17 * 17;
        int centerX = MathHelper.func_76128_c(entity.field_70165_t);
        int centerZ = MathHelper.func_76128_c(entity.field_70161_v);

        int loaded = 0;
        for (int offsetX = -radius; offsetX <= radius; offsetX += 16) {
            for (int offsetZ = -radius; offsetZ <= radius; offsetZ += 16) {
                LoadingProgressState.setDimensionProgress(loaded++ * 100 / total);
                // The returned id is discarded; the read is made only to touch the chunk at each
                // grid point.
                world.func_72798_a(centerX + offsetX, 64, centerZ + offsetZ);
            }
        }

    }
}
