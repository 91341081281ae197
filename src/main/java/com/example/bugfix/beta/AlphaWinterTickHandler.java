/*
 * At the end of each server-side world tick in a winter alpha world, clears two world-info flags
 * and sets two world-info counters to Integer.MAX_VALUE. It then spreads snow near players.
 * updateWinterSurface gathers every chunk within 9 chunks of any player and gives each about a
 * one-in-four chance per tick. For a chosen chunk it picks one column from a per-world LCG, may
 * place snow there and may swap the block beneath. LCG state lives in a WeakHashMap keyed by
 * world, so sequences continue across ticks without pinning worlds in memory.
 */
package com.example.bugfix.beta;

import com.example.bugfix.core.BugFixConfig;
import com.example.bugfix.core.SnowLoggingHooks;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MathHelper;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;

public class AlphaWinterTickHandler implements ITickHandler {
    /**
     * Weak keys let an entry drop once its world is otherwise unreachable.
     */
    private final WeakHashMap<World, Integer> winterLCG = new WeakHashMap<World, Integer>();
    private final Random initialRandom = new Random();

    @Override
    public void tickStart(EnumSet<TickType> type, Object... tickData) {
    }

    @Override
    public void tickEnd(EnumSet<TickType> type, Object... tickData) {
        // Only WORLD ticks whose first data item is a World are handled.
        if (!type.contains(TickType.WORLD) || tickData.length == 0
                || !(tickData[0] instanceof World)) {
            return;
        }

        World world = (World) tickData[0];
        // Returns when field_72995_K is set or the world is not an alpha-type winter world.
        if (world.field_72995_K || world.field_73011_w == null
                || !AlphaWorldHooks.isAlphaWorldType(world.field_73011_w.field_76577_b)
                || !AlphaWorldHooks.isWinter(world.field_73011_w)) {
            return;
        }

        world.func_72912_H().func_76084_b(false);
        world.func_72912_H().func_76069_a(false);
        world.func_72912_H().func_76080_g(Integer.MAX_VALUE);
        world.func_72912_H().func_76090_f(Integer.MAX_VALUE);

        updateWinterSurface(world);
    }

    private void updateWinterSurface(World world) {
        // A set, so chunks near several players are visited once.
        Set<Long> activeChunks = new HashSet<Long>();

        for (Object object : world.field_73010_i) {
            if (!(object instanceof EntityPlayer)) {
                continue;
            }

            EntityPlayer player = (EntityPlayer) object;
            // Flooring x / 16 maps x = -0.5 to chunk -1.
            int playerChunkX = MathHelper.func_76128_c(player.field_70165_t
                    / 16.0D);
            int playerChunkZ = MathHelper.func_76128_c(player.field_70161_v
                    / 16.0D);

            // Covers a 19 by 19 square, 361 chunks per player.
            for (int offsetX = -9;
                    offsetX <= 9;
                    offsetX++) {
                for (int offsetZ = -9;
                        offsetZ <= 9;
                        offsetZ++) {
                    int chunkX = playerChunkX + offsetX;
                    int chunkZ = playerChunkZ + offsetZ;
                    activeChunks.add(chunkKey(chunkX, chunkZ));
                }
            }
        }

        // With no players the LCG is neither advanced nor stored.
        if (activeChunks.isEmpty()) {
            return;
        }

        Integer storedLCG = winterLCG.get(world);
        int updateLCG = storedLCG == null ? initialRandom.nextInt() : storedLCG.intValue();

        for (Long key : activeChunks) {
            // HashSet iteration order decides which LCG value each selected chunk receives.
            if (world.field_73012_v.nextInt(4) != 0) {
                continue;
            }

            // Pick one pseudo-random column in the chunk from the running LCG
            int chunkX = (int) (key.longValue() >> 32);
            // Reverses chunkKey: chunkX -1 and chunkZ 2 pack to 0xFFFFFFFF00000002, the shift
            // gives -1 and the int cast gives 2.
            int chunkZ = (int) key.longValue();
            // Wraps in int arithmetic. localX comes from bits 0 to 3 and localZ from bits 8 to 11
            // of the shifted value.
            updateLCG = updateLCG * 3
                    + 1013904223;
            int value = updateLCG >> 2;
            int localX = value & 15;
            int localZ = value >> 8 & 15;
            int x = chunkX * 16 + localX;
            int z = chunkZ * 16 + localZ;
            int y = world.func_72874_g(x, z);

            // Skips heights outside 0 to 255 and positions whose EnumSkyBlock.Block value is 10 or
            // more.
            if (y < 0 || y >= 256
                    || world.func_72972_b(EnumSkyBlock.Block, x, y, z)
                    >= 10) {
                continue;
            }

            int surfaceBlockId = world.func_72798_a(x, y, z);
            // An id of 0 always qualifies, and snowloggable blocks qualify only while
            // backportSnowlogging is on.
            boolean validSnowTarget = surfaceBlockId == 0
                    || (BugFixConfig.backportSnowlogging
                    && SnowLoggingHooks.canSnowlog(world, x, y, z));

            if (validSnowTarget && Block.field_72037_aS.func_71930_b(world, x, y, z)) {
                if (BugFixConfig.backportSnowlogging) {
                    SnowLoggingHooks.placeNaturalSnow(world, x, y, z,
                            Block.field_72037_aS.field_71990_ca);
                } else {
                    world.func_94575_c(x, y, z, Block.field_72037_aS.field_71990_ca);
                }
            }

            // Checked whether or not snow was placed: a Block.field_71943_B with metadata 0 below
            // becomes Block.field_72036_aT.
            if (y > 0 && world.func_72798_a(x, y - 1, z) == Block.field_71943_B.field_71990_ca
                    && world.func_72805_g(x, y - 1, z) == 0) {
                world.func_94575_c(x, y - 1, z, Block.field_72036_aT.field_71990_ca);
            }
        }

        // Stored once after the loop, so the next tick continues the same sequence.
        winterLCG.put(world, Integer.valueOf(updateLCG));
    }

    private static long chunkKey(int chunkX, int chunkZ) {
        // Uses the same packing as the renderer's cache key, so the update loop can split it back
        // apart.
        return ((long) chunkX << 32) ^ ((long) chunkZ & 0xFFFFFFFFL);
    }

    @Override
    public EnumSet<TickType> ticks() {
        return EnumSet.of(TickType.WORLD);
    }

    @Override
    public String getLabel() {
        return "Bug Fix - Alpha Winter";
    }
}
