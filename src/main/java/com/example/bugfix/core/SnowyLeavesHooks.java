/*
 * Keeps a per-biome snow level in 0..1 that rises while it snows and decays otherwise. tick
 * advances it once per world tick, and tick also keeps a quantised copy and a 256-bit mask of
 * biomes with visible snow. A second part answers whether a block has nothing blocking above it,
 * caching one chunk's column heights. beginLeafExposureRebuild sets the lowest y those scans must
 * cover. Both parts share static state, and resetForWorld clears both when the client world
 * changes.
 */
package com.example.bugfix.core;

import com.example.bugfix.beta.AlphaBiome;
import com.example.bugfix.beta.AlphaWorldHooks;

import java.util.Arrays;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.util.MathHelper;
import net.minecraft.world.ChunkCache;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

public final class SnowyLeavesHooks {

    /**
     * Together with exposureChunkX and exposureChunkZ, this forms the cache key; the chunk is
     * resolved once per key.
     */
    private static IBlockAccess exposureCacheAccess = null;
    private static Chunk exposureCacheChunk = null;

    /**
     * Highest blocking Y per column of the cached chunk. Reused until the chunk or the rebuild floor
     * invalidates it. Small (256 ints).
     */
    private static final int[] exposureHighestBlockingY = new int[256];
    /**
     * Marks which of the 256 columns (index z * 16 + x) hold a result in exposureHighestBlockingY.
     */
    private static final boolean[] exposureColumnValid = new boolean[256];
    /**
     * Floor from beginLeafExposureRebuild, clamped to 0..255; it is 0 until first set.
     */
    private static int exposureRebuildFloor;
    /**
     * Floor each cached column was actually scanned from, used to decide whether a lower floor
     * needs a rescan.
     */
    private static final int[] exposureScanFloor = new int[256];

    private static int exposureChunkX;
    private static int exposureChunkZ;

    private SnowyLeavesHooks() {
    }

    /**
     * Snow level in 0..1 per biome id; ids outside 0..255 read as 0 in getFoliageSnowForBiome.
     */
    private static final float[] foliageSnow = new float[256];
    /**
     * foliageSnow quantised to 0..255 by encodeSnowAmount, and the source of visibleSnowMask.
     */
    private static final int[] foliageSnowByte = new int[256];
    /**
     * Holds 256 bits, one per biome id, set where foliageSnowByte is above 0.
     */
    private static final long[] visibleSnowMask = new long[4];
    private static boolean anyFoliageSnow = false;

    /**
     * Long.MIN_VALUE means no tick has been processed yet, so the first call always runs.
     */
    private static long lastTick = Long.MIN_VALUE;
    private static WorldClient lastWorld = null;

    public static void tick(WorldClient world) {
        if (world == null) {
            return;
        }
        // A different world object resets all levels and caches before any update.
        if (world != lastWorld) {
            resetForWorld(world);
        }

        long worldTick = world.func_82737_E();
        // Repeated calls with the same func_82737_E value do nothing, so levels advance once per
        // tick however often this runs.
        if (worldTick == lastTick) {
            return;
        }
        lastTick = worldTick;

        boolean alphaBiomeMode = false;
        Minecraft mc = Minecraft.func_71410_x();
        // Alpha mode needs the beta world type enabled, an alpha world type, and biome
        // ALPHA_WINTER under mc.field_71451_h. In that mode only that biome updates, as if raining
        // at full strength.
        if (BugFixConfig.enableBetaWorldType && mc != null && mc.field_71451_h != null && world.field_73011_w != null) {
            if (AlphaWorldHooks.isAlphaWorldType(world.field_73011_w.field_76577_b)) {
                int playerX = MathHelper.func_76128_c(mc.field_71451_h.field_70165_t);
                int playerZ = MathHelper.func_76128_c(mc.field_71451_h.field_70161_v);
                BiomeGenBase biome = world.func_72807_a(playerX, playerZ);
                alphaBiomeMode = biome == AlphaBiome.ALPHA_WINTER;
            }
        }

        boolean isRainingEffective = alphaBiomeMode || world.func_72896_J();
        float weatherStrength = alphaBiomeMode ? 1.0F : world.func_72867_j(0.0F);

        // Rates per tick. With full strength and a func_76727_i value of 0.5, growth is 0.001 per
        // tick, so 0 to 1 takes 1000 ticks. Decay of about 0.002 per tick takes 1 to 0 in 500
        // ticks.
        final float accumulatePerTick = 0.04F;
        final float dropPerTick = 0.0019999999F;

        for (int id = 0; id < BiomeGenBase.field_76773_a.length; id++) {
            BiomeGenBase biome = BiomeGenBase.field_76773_a[id];
            if (biome == null) {
                continue;
            }

            if (alphaBiomeMode && id != AlphaBiome.ALPHA_WINTER.field_76756_M) {
                continue;
            }

            float value = foliageSnow[id];
            if (isRainingEffective && (alphaBiomeMode || biome.func_76746_c())) {
                value += accumulatePerTick * weatherStrength * biome.func_76727_i() / 20.0F;
            } else {
                value -= dropPerTick;
            }

            if (value < 0.0F) {
                value = 0.0F;
            } else if (value > 1.0F) {
                value = 1.0F;
            }

            // The shader lookup is marked dirty only on a real change, so a level held at 0 or 1
            // does not dirty it every tick.
            if (Math.abs(value - foliageSnow[id]) > 1.0e-6F) {
                foliageSnow[id] = value;
                SeasonalLeafShader.markLookupDirty();
            }

            foliageSnowByte[id] = encodeSnowAmount(foliageSnow[id]);
        }

        // The mask is rebuilt after the loop so it matches this tick's bytes.
        rebuildVisibleSnowMask();

        // This tests the float level, not the byte. A level such as 0.001 sets anyFoliageSnow even
        // though its byte, and so its mask bit, is 0.
        boolean any = false;
        for (int i = 0; i < foliageSnow.length; i++) {
            if (foliageSnow[i] > 1.0e-6F) {
                any = true;
                break;
            }
        }
        anyFoliageSnow = any;
    }

    private static void resetForWorld(WorldClient world) {
        lastWorld = world;
        lastTick = Long.MIN_VALUE;
        Arrays.fill(foliageSnow, 0.0F);
        Arrays.fill(foliageSnowByte, 0);
        Arrays.fill(visibleSnowMask, 0L);
        anyFoliageSnow = false;
        // Cached chunk data belongs to the previous world, so the exposure cache is dropped with
        // it.
        exposureCacheAccess = null;
        exposureCacheChunk = null;
        Arrays.fill(exposureColumnValid, false);
        SeasonalLeafShader.markLookupDirty();
    }

    /**
     * Clamps to 0..255 and rounds to nearest; 0.5 gives (int)(127.5 + 0.5) = 128.
     */
    private static int encodeSnowAmount(float value) {
        if (value < 0.0F) {
            value = 0.0F;
        } else if (value > 1.0F) {
            value = 1.0F;
        }
        return (int) (value * 255.0F + 0.5F);
    }

    private static void rebuildVisibleSnowMask() {
        Arrays.fill(visibleSnowMask, 0L);
        for (int biomeId = 0; biomeId < foliageSnowByte.length; biomeId++) {
            if (foliageSnowByte[biomeId] <= 0) {
                continue;
            }
            // biomeId >> 6 picks the 64-bit word and & 63 picks the bit; biome 70 sets bit 6 of
            // word 1.
            visibleSnowMask[biomeId >> 6] |= 1L << (biomeId & 63);
        }
    }

    /**
     * True when any biome in the caller's 256-bit mask (four words, same layout as
     * visibleSnowMask) has visible snow.
     */
    public static boolean hasVisibleFoliageSnow(long mask0, long mask1, long mask2, long mask3) {
        return (mask0 & visibleSnowMask[0]) != 0L
                || (mask1 & visibleSnowMask[1]) != 0L
                || (mask2 & visibleSnowMask[2]) != 0L
                || (mask3 & visibleSnowMask[3]) != 0L;
    }

    public static boolean isSeasonalLeafExposed(IBlockAccess blockAccess, int x, int y, int z) {
        return isExposedLeaf(blockAccess, x, y, z);
    }

    /**
     * Exposure check against the highest blocking block of the column, skipping seasonal passthrough
     * blocks. A cached column is scanned again when a lower floor is requested and the earlier scan
     * found no blocker above its own floor.
     */
    private static boolean isExposedLeaf(IBlockAccess blockAccess, int x, int y, int z) {
        int chunkX = x >> 4;
        int chunkZ = z >> 4;
        // Any change of access object or chunk clears all 256 column flags, so results never carry
        // over between chunks.
        if (blockAccess != exposureCacheAccess || chunkX != exposureChunkX || chunkZ != exposureChunkZ) {
            exposureCacheAccess = blockAccess;
            exposureChunkX = chunkX;
            exposureChunkZ = chunkZ;
            exposureCacheChunk = resolveChunk(blockAccess, x, z);
            Arrays.fill(exposureColumnValid, false);
        }

        // Local column index z * 16 + x. For example, x = 35 and z = -1 give local 3 and 15, so
        // index 243.
        int columnIndex = ((z & 15) << 4) | (x & 15);
        // The scan never starts above y or below 0. With a rebuild floor of 64, y = 70 scans from
        // 64 and y = 10 scans from 10.
        int scanFloor = Math.min(exposureRebuildFloor, Math.max(0, y));
        // A rescan is needed only if the column is unset, or a lower floor is asked for and the
        // earlier scan found no blocker. A blocker found before is still the highest one, whatever
        // the floor.
        boolean needScan = !exposureColumnValid[columnIndex]
                || (scanFloor < exposureScanFloor[columnIndex]
                    && exposureHighestBlockingY[columnIndex] < exposureScanFloor[columnIndex]);
        if (needScan) {
            exposureHighestBlockingY[columnIndex] = findHighestBlockingY(blockAccess, x, z, scanFloor, exposureCacheChunk);
            exposureScanFloor[columnIndex] = scanFloor;
            exposureColumnValid[columnIndex] = true;
        }

        // The block at y itself counts as blocking unless it is one of the passthrough ids.
        return y > exposureHighestBlockingY[columnIndex];
    }

    /**
     * Sets the scan floor for following exposure checks and clears the column cache.
     */
    public static void beginLeafExposureRebuild(int sectionFloor) {
        // Clearing the cache forces every column to be scanned again against the new floor.
        exposureRebuildFloor = Math.max(0, Math.min(255, sectionFloor));
        exposureCacheAccess = null;
        exposureCacheChunk = null;
        Arrays.fill(exposureColumnValid, false);
    }

    /**
     * Uncached scan from {@code floorY} to the top of the world.
     */
    public static int findHighestBlockingY(IBlockAccess blockAccess, int x, int z, int floorY) {
        return findHighestBlockingY(blockAccess, x, z, floorY, resolveChunk(blockAccess, x, z));
    }

    /**
     * Returns the highest y at or above floorY whose id is not passthrough, or floorY - 1 when
     * none is found. A floor above 255 returns floorY - 1 at once, so a floor of 256 gives 255 and
     * the top layer reads as exposed.
     */
    private static int findHighestBlockingY(IBlockAccess blockAccess, int x, int z, int floorY, Chunk chunk) {
        if (floorY < 0) {
            floorY = 0;
        } else if (floorY > 255) {
            return floorY - 1;
        }

        if (chunk != null) {
            return findHighestBlockingYInChunk(chunk, x, z, floorY);
        }

        // Used when no chunk could be resolved; it reads each block through blockAccess from 255
        // down.
        int yHigh = floorY - 1;
        for (int y = 255; y >= floorY; y--) {
            int id = blockAccess.func_72798_a(x, y, z);
            if (!isSeasonalPassthroughBlock(id)) {
                yHigh = y;
                break;
            }
        }
        return yHigh;
    }

    /**
     * Scans sections top-down. Sections that are null or return true from func_76663_a are skipped
     * whole, as if they held no blockers.
     */
    private static int findHighestBlockingYInChunk(Chunk chunk, int x, int z, int floorY) {
        ExtendedBlockStorage[] store = chunk.func_76587_i();
        int localX = x & 15;
        int localZ = z & 15;
        int topSection = store.length - 1;
        int floorSection = floorY >> 4;

        for (int sectionY = topSection; sectionY >= floorSection; sectionY--) {
            ExtendedBlockStorage section = store[sectionY];
            if (section == null || section.func_76663_a()) {
                continue;
            }
            // Only the floor section starts partway up; floor 37 scans section 2 from local y 5.
            int minLocalY = (sectionY == floorSection) ? (floorY & 15) : 0;
            for (int localY = 15; localY >= minLocalY; localY--) {
                int id = section.func_76656_a(localX, localY, localZ);
                if (!isSeasonalPassthroughBlock(id)) {
                    // Rebuilds the world y, so section 4 at local 3 gives 67.
                    return (sectionY << 4) | localY;
                }
            }
        }
        return floorY - 1;
    }

    private static Chunk resolveChunk(IBlockAccess blockAccess, int x, int z) {
        World world = null;
        if (blockAccess instanceof World) {
            world = (World) blockAccess;
        } else if (blockAccess instanceof ChunkCache && lastWorld != null) {
            world = lastWorld;
        }
        if (world == null) {
            return null;
        }
        return world.func_72938_d(x, z);
    }

    /**
     * Id 0 and four block ids do not block; every other id does.
     */
    private static boolean isSeasonalPassthroughBlock(int id) {
        return id == 0
                || id == Block.field_71951_J.field_71990_ca
                || id == Block.field_71952_K.field_71990_ca
                || id == Block.field_72037_aS.field_71990_ca
                || id == Block.field_72039_aU.field_71990_ca;
    }

    public static boolean hasAnyFoliageSnow() {
        return anyFoliageSnow;
    }

    public static float getFoliageSnowForBiome(int biomeId) {
        if (biomeId < 0 || biomeId >= foliageSnow.length) {
            return 0.0F;
        }
        return foliageSnow[biomeId];
    }
}
