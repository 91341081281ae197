/*
 * Tracks, for each loaded chunk, whether its light has been fully computed, and saves that as a
 * LightPopulated flag in the chunk's NBT. Chunks that lack the flag get a one-time relight pass
 * once a range check near their centre passes. State lives in a WeakHashMap keyed by Chunk, so an
 * entry disappears along with its chunk object, and a chunk seen for the first time starts
 * unpopulated. The remaining methods compute client light brightness with a fractional skylight
 * reduction. They interpolate between entries of the provider's brightness table instead of
 * snapping to whole light levels.
 */
package com.example.bugfix.core;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

public final class BugFixLightingHooks {

    private BugFixLightingHooks() {}

    private static final Map<Chunk, LightState> STATES =
            new WeakHashMap<Chunk, LightState>();

    /**
     * lightPopulated is the persisted flag. passStarted is set before the pass begins, so a nested
     * call made during the pass returns at once.
     */
    private static final class LightState {
        boolean lightPopulated;
        boolean passStarted;
    }

    private static LightState getState(Chunk chunk) {
        LightState state = STATES.get(chunk);
        if (state == null) {
            state = new LightState();
            state.lightPopulated = false;
            state.passStarted = false;
            STATES.put(chunk, state);
        }
        return state;
    }

    public static void loadLightPopulated(Chunk chunk, NBTTagCompound nbt) {
        LightState state = getState(chunk);
        // Loading resets passStarted, so a reloaded chunk whose saved flag is false gets a fresh
        // pass.
        state.lightPopulated = nbt.func_74767_n("LightPopulated");
        state.passStarted = false;
    }

    public static void saveLightPopulated(Chunk chunk, NBTTagCompound nbt) {
        LightState state = getState(chunk);
        nbt.func_74757_a("LightPopulated", state.lightPopulated);
    }

    public static void beforeRelightChecks(Chunk chunk) {
        LightState state = getState(chunk);
        // Runs at most once per chunk object: it is skipped when the chunk is already populated or
        // a pass is under way.
        if (state.lightPopulated || state.passStarted) {
            return;
        }

        // Block coordinates of the chunk's centre are the chunk coordinate times 16 plus 8; for
        // example, chunk 3 gives 56.
        int centerX = (chunk.field_76635_g << 4) + 8;
        int centerZ = (chunk.field_76647_h << 4) + 8;
        // No pass happens until this world check succeeds, called at the centre column and height
        // 128 with 25. If it fails the chunk stays unpopulated and is tried again on a later call.
        if (!chunk.field_76637_e.func_72873_a(centerX, 128, centerZ, 25)) {
            return;
        }

        // The pass is flagged before the light work so that re-entry is blocked. lightPopulated is
        // set and func_76630_e is called on the chunk only after the work finishes.
        state.passStarted = true;
        validateChunkLighting(chunk);
        chunk.func_76613_n();
        state.lightPopulated = true;
        chunk.func_76630_e();
    }

    private static void validateChunkLighting(Chunk chunk) {
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                validateColumnLighting(chunk, localX, localZ);
            }
        }
    }

    private static void validateColumnLighting(Chunk chunk, int localX, int localZ) {
        int worldX = (chunk.field_76635_g << 4) + localX;
        int worldZ = (chunk.field_76647_h << 4) + localZ;
        // The scan starts one below the height value the chunk reports for the column. A column
        // whose value is 1 or less has nothing to scan, and y 0 is never visited.
        int y = chunk.func_76611_b(localX, localZ) - 1;
        if (y <= 0) {
            return;
        }

        boolean foundOpaque = false;
        for (; y > 0; y--) {
            int blockId = chunk.field_76637_e.func_72798_a(worldX, y, worldZ);
            int opacity = Block.field_71971_o[blockId];
            int lightValue = Block.field_71984_q[blockId];

            // Nothing above the first block with opacity is relit. Below it, every transparent
            // block gets a light update through func_72969_x, such as an air pocket under a stone
            // roof.
            if (!foundOpaque) {
                if (opacity > 0) {
                    foundOpaque = true;
                }
            } else if (opacity == 0) {
                chunk.field_76637_e.func_72969_x(worldX, y, worldZ);
            }

            // Light-emitting blocks are updated wherever they sit, so a transparent emitter below
            // the first opaque block is updated twice.
            if (lightValue > 0) {
                chunk.field_76637_e.func_72969_x(worldX, y, worldZ);
            }
        }
    }

    public static void updateClientSkyBrightness(WorldClient world) {
        if (world == null) return;
        int skylight = world.func_72967_a(1.0F);
        // Uses partial tick 1.0 and writes the field only when the recomputed value differs.
        if (skylight != world.field_73008_k) {
            world.field_73008_k = skylight;
        }
    }

    public static float getSmoothClientLightBrightness(World world, int x, int y, int z) {
        // On the server, brightness is a plain lookup of the integer light level in the provider's
        // table.
        if (!world.field_72995_K) {
            return world.field_73011_w.field_76573_f[world.func_72957_l(x, y, z)];
        }

        int skyLight = world.func_72925_a(EnumSkyBlock.Sky, x, y, z);
        int blockLight = world.func_72925_a(EnumSkyBlock.Block, x, y, z);
        float subtraction = calculateSmoothSkylightSubtracted(world);
        float effectiveSky = skyLight - subtraction;
        if (effectiveSky < 0.0F) {
            effectiveSky = 0.0F;
        }

        // Worked example: sky 15, block 3 and subtraction 4.4 give effective sky 10.6, light 10.6,
        // lower 10, upper 11 and fraction 0.6. The result lies 60% of the way from entry 10 to
        // entry 11.
        float effectiveLight = Math.max(blockLight, effectiveSky);
        if (effectiveLight > 15.0F) {
            effectiveLight = 15.0F;
        }

        int lower = MathHelper.func_76141_d(effectiveLight);
        // Capping upper at 15 keeps the index in range when the light is exactly 15, where the
        // fraction is 0 anyway.
        int upper = Math.min(lower + 1, 15);
        float fraction = effectiveLight - lower;

        float lowerBrightness = world.field_73011_w.field_76573_f[lower];
        float upperBrightness = world.field_73011_w.field_76573_f[upper];
        return lowerBrightness + (upperBrightness - lowerBrightness) * fraction;
    }

    private static float calculateSmoothSkylightSubtracted(World world) {
        float celestialAngle = world.func_72826_c(1.0F);
        // The cosine of the celestial angle is mapped and clamped to 0..1. Angle 0 gives 1-(2+0.5)
        // = -1.5, clamped to 0; angle 0.5 gives 2.5, clamped to 1.
        float value = 1.0F - (MathHelper.func_76134_b(celestialAngle * ((float)Math.PI) * 2.0F) * 2.0F + 0.5F);
        if (value < 0.0F) {
            value = 0.0F;
        }
        if (value > 1.0F) {
            value = 1.0F;
        }

        // After inverting, the factors from func_72867_j and func_72819_i each scale the value by
        // 1 - f*5/16. Inverting back and multiplying by 11 yields 0 at angle 0 and 11 at angle 0.5
        // when both factors are 0.
        value = 1.0F - value;
        value = (float) (value * (1.0D - world.func_72867_j(1.0F) * 5.0F / 16.0D));
        value = (float) (value * (1.0D - world.func_72819_i(1.0F) * 5.0F / 16.0D));
        value = 1.0F - value;
        return value * 11.0F;
    }
}
