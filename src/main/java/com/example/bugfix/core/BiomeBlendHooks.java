/*
 * Computes and caches per-column grass, foliage and water tint colours, optionally averaged over a
 * square of neighbouring columns, and lets a GUI button cycle the blend radius. Each get*Color
 * method goes through one TintCache per colour type. A cache keeps a 256-entry array per chunk in
 * an access-ordered map limited to 256 chunks and calls calculateColor only for slots still marked
 * UNSET. Radius changes and chunk changes call the invalidate methods, which drop cached arrays so
 * later lookups recompute. handleBiomeBlendButtonClick cycles the radius, writes it by reflection
 * to a runtime field of the settings object and then triggers a refresh.
 */
package com.example.bugfix.core;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.material.Material;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.world.ColorizerFoliage;
import net.minecraft.world.IBlockAccess;

public final class BiomeBlendHooks {
    /**
     * At radius 7 the average covers a 15 by 15 square, which is 225 biome samples for each
     * uncached column.
     */
    public static final int MAX_BLEND_RADIUS = 7;

    private static final int MAX_CACHE_ENTRIES = 256;

    /**
     * Shared by all three caches; colours cached under one radius are stale under another, so
     * setRequestedBiomeBlendRadius clears every cache when the radius changes.
     */
    private static int requestedBiomeBlendRadius = 1;

    private static final TintCache GRASS_CACHE = new TintCache();
    private static final TintCache FOLIAGE_CACHE = new TintCache();
    private static final TintCache WATER_CACHE = new TintCache();

    /**
     * Looked up on the first button click and reused afterwards.
     */
    private static Field biomeBlendRadiusField;

    private BiomeBlendHooks() {
    }

    public static int getRequestedBiomeBlendRadius() {
        return requestedBiomeBlendRadius;
    }

    public static void setRequestedBiomeBlendRadius(int radius) {
        radius = normalizeBiomeBlendRadius(radius);
        // Clamping happens first, so setting 9 when the radius is already 7 keeps the caches.
        if (requestedBiomeBlendRadius == radius) {
            return;
        }

        requestedBiomeBlendRadius = radius;
        invalidateAll();
    }

    public static int normalizeBiomeBlendRadius(int radius) {
        if (radius < 0) {
            return 0;
        }
        if (radius > MAX_BLEND_RADIUS) {
            return MAX_BLEND_RADIUS;
        }
        return radius;
    }

    /**
     * y is ignored because tints vary only by x and z, so one cached value serves a whole column;
     * the constants 0, 1 and 2 select the branch in getBiomeColor.
     */
    public static int getGrassColor(IBlockAccess blockAccess, int x, int y, int z) {
        return GRASS_CACHE.getColor(blockAccess, x, z, 0);
    }

    public static int getFoliageColor(IBlockAccess blockAccess, int x, int y, int z) {
        return FOLIAGE_CACHE.getColor(blockAccess, x, z, 1);
    }

    public static int getWaterColor(IBlockAccess blockAccess, int x, int y, int z) {
        return WATER_CACHE.getColor(blockAccess, x, z, 2);
    }

    /**
     * A blended colour samples up to 7 columns into neighbouring chunks, so the chunk and all
     * eight of its neighbours are dropped from every cache.
     */
    public static void invalidateForChunk(int chunkX, int chunkZ) {
        for (int offsetX = -1; offsetX <= 1; ++offsetX) {
            for (int offsetZ = -1; offsetZ <= 1; ++offsetZ) {
                int affectedChunkX = chunkX + offsetX;
                int affectedChunkZ = chunkZ + offsetZ;
                GRASS_CACHE.invalidateChunk(affectedChunkX, affectedChunkZ);
                FOLIAGE_CACHE.invalidateChunk(affectedChunkX, affectedChunkZ);
                WATER_CACHE.invalidateChunk(affectedChunkX, affectedChunkZ);
            }
        }
    }

    public static void invalidateAll() {
        GRASS_CACHE.invalidateAll();
        FOLIAGE_CACHE.invalidateAll();
        WATER_CACHE.invalidateAll();
    }

    private static int calculateColor(IBlockAccess blockAccess, int x, int z, int colorType) {
        int radius = requestedBiomeBlendRadius;
        // Radius 0 samples only the column itself, with no averaging.
        if (radius == 0) {
            return getBiomeColor(blockAccess, x, z, colorType);
        }

        int red = 0;
        int green = 0;
        int blue = 0;
        // Channels are summed separately over (2r+1)² samples; the largest possible sum, 225 × 255
        // = 57375, fits easily in an int.
        for (int offsetZ = -radius; offsetZ <= radius; ++offsetZ) {
            for (int offsetX = -radius; offsetX <= radius; ++offsetX) {
                int color = getBiomeColor(blockAccess, x + offsetX, z + offsetZ, colorType);
                red += (color >> 16) & 255;
                green += (color >> 8) & 255;
                blue += color & 255;
            }
        }

        int diameter = radius * 2 + 1;
        int count = diameter * diameter;
        // Integer division truncates each channel; at radius 1, nine samples whose reds sum to
        // 2000 give a red of 222. The top byte of the result is always 0.
        return (red / count << 16) | (green / count << 8) | (blue / count);
    }

    private static int getBiomeColor(IBlockAccess blockAccess, int x, int z, int colorType) {
        if (colorType == 0) {
            return blockAccess.func_72807_a(x, z).func_76737_k();
        }
        if (colorType == 1) {
            return blockAccess.func_72807_a(x, z).func_76726_l();
        }
        // Any colorType other than 0 or 1 reads field_76759_H.
        return blockAccess.func_72807_a(x, z).field_76759_H;
    }

    private static long chunkKey(int chunkX, int chunkZ) {
        // Chunk X fills the low 32 bits and chunk Z the high 32 bits; the mask stops a negative X
        // from sign-extending into the Z half, so (-1, 0) gives 0x00000000FFFFFFFF.
        return ((long) chunkX & 4294967295L) | (((long) chunkZ & 4294967295L) << 32);
    }

    private static final class TintCache {
        private static final int UNSET = -1;

        /**
         * Access order (the third argument true) combined with removeEldestEntry evicts the least
         * recently used chunk when the 257th chunk is inserted.
         */
        private final LinkedHashMap chunks = new LinkedHashMap(MAX_CACHE_ENTRIES, 0.75F, true) {
            protected boolean removeEldestEntry(Map.Entry eldest) {
                return size() > MAX_CACHE_ENTRIES;
            }
        };

        /**
         * A one-entry shortcut in front of the map for repeated lookups in the same chunk;
         * invalidation clears it together with the map entry, so a dropped chunk's array is not
         * served from here.
         */
        private boolean hasLastChunk;
        private long lastChunkKey;
        private int[] lastChunkColors;

        public synchronized int getColor(IBlockAccess blockAccess, int x, int z, int colorType) {
            // The arithmetic shift floors negative coordinates: x = -1 gives chunk -1 and, through
            // & 15, local x 15.
            int chunkX = x >> 4;
            int chunkZ = z >> 4;
            long key = chunkKey(chunkX, chunkZ);

            int[] colors;
            if (hasLastChunk && key == lastChunkKey) {
                colors = lastChunkColors;
            } else {
                Long keyObject = key;
                // get also marks the chunk as most recently used in the access-ordered map.
                colors = (int[]) chunks.get(keyObject);

                if (colors == null) {
                    colors = createColorArray();
                    chunks.put(keyObject, colors);
                }

                hasLastChunk = true;
                lastChunkKey = key;
                lastChunkColors = colors;
            }

            int localX = x & 15;
            int localZ = z & 15;
            // Row-major index from 0 to 255: local (x 3, z 2) gives 2 × 16 + 3 = 35.
            int index = localZ << 4 | localX;
            int cached = colors[index];
            // UNSET (-1) marks an uncomputed slot, so a computed colour equal to -1 would be
            // recalculated on every lookup.
            if (cached != UNSET) {
                return cached;
            }

            // The whole blend runs while this cache's lock is held, so concurrent callers of the
            // same cache wait for it.
            int calculated = BiomeBlendHooks.calculateColor(blockAccess, x, z, colorType);
            colors[index] = calculated;
            return calculated;
        }

        /**
         * Clears the shortcut when it points at this chunk; otherwise the removed array would
         * still be served from the shortcut.
         */
        public synchronized void invalidateChunk(int chunkX, int chunkZ) {
            long key = chunkKey(chunkX, chunkZ);
            if (hasLastChunk && key == lastChunkKey) {
                hasLastChunk = false;
                lastChunkColors = null;
            }
            chunks.remove(Long.valueOf(key));
        }

        public synchronized void invalidateAll() {
            chunks.clear();
            hasLastChunk = false;
            lastChunkColors = null;
        }

        private static int[] createColorArray() {
            int[] colors = new int[256];
            Arrays.fill(colors, UNSET);
            return colors;
        }
    }

    public static int getLeavesColor(IBlockAccess world, int x, int y, int z) {
        int metadata = world.func_72805_g(x, y, z);
        // The low two bits of the metadata choose the result: 1 and 2 return fixed
        // ColorizerFoliage colours, and any other value uses the blended foliage colour.
        if ((metadata & 3) == 1) {
            return ColorizerFoliage.func_77466_a();
        } else if ((metadata & 3) == 2) {
            return ColorizerFoliage.func_77469_b();
        } else {
            return getFoliageColor(world, x, y, z);
        }
    }

    public static int getFluidColor(Material material, IBlockAccess world, int x, int y, int z) {
        // Only Material.field_76244_g goes through the water cache; every other material gets
        // 16777215 (0xFFFFFF, all channels at 255).
        return material == Material.field_76244_g ? getWaterColor(world, x, y, z) : 16777215;
    }

    public static String getBiomeBlendButtonText() {
        return "Biome Blend: " + requestedBiomeBlendRadius;
    }

    public static boolean isBiomeBlendButton(GuiButton button) {
        // Recognises the button by id 202, and only while BugFixConfig.fixBiomeBlend is on.
        return BugFixConfig.fixBiomeBlend && button != null && button.field_73741_f == 202;
    }

    public static int cycleBiomeBlendRadius(GuiButton button) {
        // Wraps from 7 back to 0, so repeated clicks cycle through 0 to 7.
        int radius = requestedBiomeBlendRadius + 1;
        if (radius > MAX_BLEND_RADIUS) {
            radius = 0;
        }

        setRequestedBiomeBlendRadius(radius);
        if (button != null) {
            // The label is set after the radius changes, so it shows the new value.
            button.field_73744_e = getBiomeBlendButtonText();
        }
        return radius;
    }

    public static void applyBiomeBlendRadiusChange() {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.field_71474_y == null) {
            return;
        }

        // Calls func_74303_b on the settings first, then clears the caches, then calls
        // func_72712_a on field_71438_f when that is present.
        minecraft.field_71474_y.func_74303_b();
        invalidateAll();
        if (minecraft.field_71438_f != null) {
            minecraft.field_71438_f.func_72712_a();
        }
    }

    public static void handleBiomeBlendButtonClick(GuiButton button) {
        int radius = cycleBiomeBlendRadius(button);
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.field_71474_y == null) {
            return;
        }

        // The field is added to GameSettings at runtime, so it is reached by name.
        try {
            if (biomeBlendRadiusField == null) {
                biomeBlendRadiusField = minecraft.field_71474_y.getClass().getField("biomeBlendRadius");
            }
            biomeBlendRadiusField.setInt(minecraft.field_71474_y, radius);
        } catch (Exception exception) {
            throw new RuntimeException("Could not update GameSettings.biomeBlendRadius", exception);
        }

        // Reached only when the reflective write succeeds; a failed lookup or write throws before
        // any refresh happens.
        applyBiomeBlendRadiusChange();
    }

    public static int getTallGrassColor(IBlockAccess world, int x, int y, int z) {
        int metadata = world.func_72805_g(x, y, z);
        // Metadata 0 returns 0xFFFFFF without touching the caches; any other value uses the
        // blended grass colour.
        if (metadata == 0) {
            return 16777215;
        } else {
            return getGrassColor(world, x, y, z);
        }
    }
}
