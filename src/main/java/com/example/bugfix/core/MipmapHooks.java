package com.example.bugfix.core;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.texture.Stitcher;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;

/**
 * Handles mipmap generation and their uploads to OpenGL.
 */
public final class MipmapHooks {

    /**
     * The highest supported mipmap level, used for clamping.
     */
    public static final int MIPMAP_LEVELS = 4;
    private static final boolean MSAA_CUTOUT_AA = true;

    private static int requestedMipLevel = MIPMAP_LEVELS;

    public static int getRequestedMipLevel() {
        return requestedMipLevel;
    }

    public static int getMipLevelForTexture(int textureId) {
        Integer level = atlasMipLevels.get(textureId);
        return level != null ? level : getRequestedMipLevel();
    }

    public static void setRequestedMipLevel(int level) {
        if (level < 0) {
            level = 0;
        } else if (level > MIPMAP_LEVELS) {
            level = MIPMAP_LEVELS;
        }
        requestedMipLevel = level;
    }

    /**
     * Uses the same 0..MIPMAP_LEVELS clamp as setRequestedMipLevel.
     */
    public static int normalizeMipLevel(int level) {
        if (level < 0) {
            return 0;
        }
        if (level > MIPMAP_LEVELS) {
            return MIPMAP_LEVELS;
        }
        return level;
    }

    private MipmapHooks() {}

    public static void clearCache() {
        MIPMAP_CACHE.clear();
    }

    public static TextureAtlasSprite findBlockSpriteByUV(double u, double v) {
        TextureAtlasSprite[] lookup = BLOCK_SPRITE_LOOKUP;
        int atlasWidth = BLOCK_ATLAS_WIDTH;
        int atlasHeight = BLOCK_ATLAS_HEIGHT;
        if (lookup == null || atlasWidth <= 0 || atlasHeight <= 0 || u < 0.0D || u >= 1.0D || v < 0.0D || v >= 1.0D) {
            return null;
        }
        // The range check below still guards against a product rounding up to the full width or
        // height. For example, u = 0.5 on a 256-wide atlas is column 128.
        int px = (int) (u * (double) atlasWidth);
        int py = (int) (v * (double) atlasHeight);
        if (px < 0 || px >= atlasWidth || py < 0 || py >= atlasHeight) {
            return null;
        }
        return lookup[px + py * atlasWidth];
    }

    static SpriteAtlasLocation getSpriteAtlasLocation(TextureAtlasSprite sprite) {
        return BLOCK_SPRITE_LOCATIONS.get(sprite);
    }

    /**
     * Converts a global texture atlas U coord to a sprite-local U.
     */
    public static double atlasUToLocal(TextureAtlasSprite sprite, double u) {
        SpriteAtlasLocation location = BLOCK_SPRITE_LOCATIONS.get(sprite);
        if (location == null || sprite == null || sprite.func_94211_a() <= 0) {
            return u;
        }
        // Maps the sprite's span to 0..1. For example, on a 256-wide atlas with a 16-wide sprite,
        // u = min + 8/256 gives 0.5. An unknown sprite returns u unchanged.
        return (u - sprite.func_94209_e()) * (double) location.atlasWidth / (double) sprite.func_94211_a();
    }

    public static double atlasVToLocal(TextureAtlasSprite sprite, double v) {
        SpriteAtlasLocation location = BLOCK_SPRITE_LOCATIONS.get(sprite);
        if (location == null || sprite == null || sprite.func_94216_b() <= 0) {
            return v;
        }
        return (v - sprite.func_94206_g()) * (double) location.atlasHeight / (double) sprite.func_94216_b();
    }

    public static int[] getBasePixelsForSprite(TextureAtlasSprite sprite) {
        return sprite != null ? SPRITE_BASE_PIXELS.get(sprite) : null;
    }

    private static int getSpriteTextureType(TextureAtlasSprite sprite) {
        Integer textureType = SPRITE_TYPES.get(sprite);
        return textureType != null ? textureType : -1;
    }

    public static boolean isAnimatedSprite(TextureAtlasSprite sprite) {
        if (sprite == null) {
            return false;
        }
        Boolean animated = SPRITE_ANIMATED.get(sprite);
        return animated != null && animated;
    }

    private static final Map<TextureAtlasSprite, SpriteAtlasLocation> BLOCK_SPRITE_LOCATIONS =
            Collections.synchronizedMap(new IdentityHashMap<TextureAtlasSprite, SpriteAtlasLocation>());
    private static TextureAtlasSprite[] BLOCK_SPRITE_LOOKUP;
    private static int BLOCK_ATLAS_WIDTH;
    private static int BLOCK_ATLAS_HEIGHT;
    public static int[][] getMipmaps(int[] base, int size, int level) {
        int[][] levels = MIPMAP_CACHE.get(base);
        // The cache is keyed by the identity of the base array. It is reused only when it holds
        // exactly level + 1 levels; otherwise it is rebuilt and replaced. Writing into base in
        // place is not detected, so see invalidateMipmaps.
        if (levels == null || levels.length != level + 1) {
            int[][] input = new int[level + 1][];
            input[0] = base;
            levels = generateMipmapData(level, size, input);
            MIPMAP_CACHE.put(base, levels);
        }
        return levels;
    }

    public static int[][] generateMipmapData(int maxLevel, int size, int[][] inData) {
        int[][] result = new int[maxLevel + 1][];
        int height = inData[0].length / size;

        boolean hasAlpha = false;
        for (int i = 0; i < inData[0].length; i++) {
            // Only alpha exactly 0 counts. A sprite that is merely translucent keeps
            // MIPMAP_STRATEGY_MEAN.
            if (inData[0][i] >>> 24 == 0) {
                hasAlpha = true;
                break;
            }
        }

        String spriteName = getSpriteName(inData[0]);
        Integer textureTypeObject = SPRITE_TEXTURE_TYPES.get(inData[0]);
        // An untracked array defaults to type 0 here, while getSpriteTextureType defaults to -1.
        int textureType = textureTypeObject != null ? textureTypeObject : 0;
        boolean isItemAtlas = textureType == 1;
        int strategy = getMipmapStrategy(spriteName, hasAlpha);

        boolean hasProvidedMipData = false;
        for (int i = 1; i < inData.length; i++) {
            if (inData[i] != null) {
                hasProvidedMipData = true;
                break;
            }
        }

        int[] baseData = inData[0];
        // The base is only filled when no level was provided and the sprite is not from atlas type
        // 1. The fill goes into a clone, so the caller's array is left untouched.
        if (!hasProvidedMipData && !isItemAtlas) {
            if (strategy == MIPMAP_STRATEGY_CUTOUT || strategy == MIPMAP_STRATEGY_STRICT_CUTOUT) {
                baseData = inData[0].clone();
                solidify(baseData, size, height);
            } else if (strategy == MIPMAP_STRATEGY_DARK_CUTOUT) {
                baseData = inData[0].clone();
                fillEmptyAreasWithDarkColor(baseData, size, height);
            }
        }

        result[0] = baseData;
        if (maxLevel <= 0) {
            return result;
        }

        boolean cutoutStrategy = strategy == MIPMAP_STRATEGY_CUTOUT
                || strategy == MIPMAP_STRATEGY_STRICT_CUTOUT
                || strategy == MIPMAP_STRATEGY_DARK_CUTOUT;
        // The strict cutoff of 0.3 keeps more texels than the normal 0.5 alpha test.
        float cutoff = strategy == MIPMAP_STRATEGY_STRICT_CUTOUT ? 0.3F : 0.5F;
        float alphaCutoffBias = getAlphaCutoffBias(spriteName);
        // Coverage is measured on inData[0] instead of baseData. Neither solidify nor the dark
        // fill changes any alpha, so both give the same result.
        float desiredCoverage = cutoutStrategy ? alphaTestCoverage(inData[0], size, height, cutoff, 1.0F) : 0.0F;

        int[] prev = baseData;
        int pw = size;  // Previous width
        int ph = height;
        // Each level halves the previous one and drops an odd last column or row. Once a side
        // reaches 0, the level is an empty array.
        for (int i = 1; i <= maxLevel; i++) {
            if (i < inData.length && inData[i] != null) {
                // Use provided mipmap level data
                result[i] = inData[i].clone();
            } else {
                // Generate mipmap level data
                int w = pw >> 1;
                int h = ph >> 1;
                int[] out = new int[w * h];

                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int x2 = x << 1;
                        int y2 = y << 1;
                        int p00 = x2 + y2 * pw;
                        int c00 = prev[p00];
                        int c10 = prev[p00 + 1];
                        int c01 = prev[p00 + pw];
                        int c11 = prev[p00 + pw + 1];
                        if (strategy == MIPMAP_STRATEGY_DARK_CUTOUT) {
                            out[x + y * w] = darkenedAlphaBlend(c00, c10, c01, c11);
                        } else {
                            out[x + y * w] = meanLinear(c00, c10, c01, c11);
                        }
                    }
                }
                result[i] = out;
            }
            // The alpha rescale also runs on provided mip data. It uses size >> i and height >> i,
            // so provided levels must have exactly those dimensions.
            if (cutoutStrategy) {
                if (BugFixConfig.fixMSAA && MSAAHooks.isMSAAActive()) {
                    // Keep the original cutout alpha; alpha to coverage
                    // handles the cutout edges while MSAA is active.
                } else {
                    scaleAlphaToCoverage(result[i], size >> i, height >> i, desiredCoverage, cutoff, alphaCutoffBias);
                }
            }
            prev = result[i];
            pw = size >> i;
            ph = height >> i;
        }

        return result;
    }

    /**
     * Gives every fully transparent pixel the RGB of the nearest non-transparent pixel (alpha stays zero),
     * so after linear downscaling the edges don't blend away to black. This behaviour only kicks in if the
     * sprite doesn't have specific mipmap values.
     *
     * @param data   the mipmap data to fill
     * @param size   the horizontal size of the sprite
     * @param height the vertical size of the sprite
     */
    private static void solidify(int[] data, int size, int height) {
        // Multi-source breadth-first fill. Every pixel with alpha above zero is a source at
        // distance 0, and each step moves one pixel in the four directions. Distances leave the
        // queue in non-decreasing order, so a pixel's first assignment is final. Each pixel is
        // enqueued at most once, and a queue of size pixels never overflows.
        int pixels = size * height;
        int[] nearest = new int[pixels];
        int[] dist = new int[pixels];
        int[] queue = new int[pixels];
        int head = 0;
        int tail = 0;

        for (int i = 0; i < pixels; i++) {
            dist[i] = Integer.MAX_VALUE;
        }

        // Sources are seeded column by column. When two sources are equally near, the one seeded
        // first gives the colour.
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < height; y++) {
                int idx = x + y * size;
                int c = data[idx];
                if (c >>> 24 != 0) {
                    dist[idx] = 0;
                    nearest[idx] = c;
                    queue[tail++] = idx;
                }
            }
        }

        while (head < tail) {
            int idx = queue[head++];
            int x = idx % size;
            int y = idx / size;
            int nd = dist[idx] + 1;
            if (x + 1 < size) {
                int n = idx + 1;
                if (dist[n] > nd) {
                    dist[n] = nd;
                    nearest[n] = nearest[idx];
                    queue[tail++] = n;
                }
            }
            if (x > 0) {
                int n = idx - 1;
                if (dist[n] > nd) {
                    dist[n] = nd;
                    nearest[n] = nearest[idx];
                    queue[tail++] = n;
                }
            }
            if (y + 1 < height) {
                int n = idx + size;
                if (dist[n] > nd) {
                    dist[n] = nd;
                    nearest[n] = nearest[idx];
                    queue[tail++] = n;
                }
            }
            if (y > 0) {
                int n = idx - size;
                if (dist[n] > nd) {
                    dist[n] = nd;
                    nearest[n] = nearest[idx];
                    queue[tail++] = n;
                }
            }
        }

        // If the sprite has no pixel with alpha above zero, nearest stays 0 everywhere and every
        // pixel becomes 0.
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < height; y++) {
                int idx = x + y * size;
                if (data[idx] >>> 24 == 0) {
                    // Only RGB is borrowed and alpha stays 0. The alpha test still discards these
                    // pixels, but downscaling blends toward the neighbour's colour instead of
                    // black.
                    data[idx] = nearest[idx] & 0x00FFFFFF;
                }
            }
        }
    }

    /**
     * Fills the empty areas of the sprite with a darkened version of the darkest colour of the sprite.
     *
     * @param data   the mipmap data to fill
     * @param size   the horizontal size of the sprite
     * @param height the vertical size of the sprite
     */
    private static void fillEmptyAreasWithDarkColor(int[] data, int size, int height) {
        // If no pixel has alpha above zero, minColor stays -1. Every channel then becomes 255 * 3
        // / 4 = 191.
        int minColor = -1;
        int minIntensity = Integer.MAX_VALUE;

        // Find the darkest colour in the sprite
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < height; y++) {
                int idx = x + y * size;
                int c = data[idx];
                if (c >>> 24 != 0) {
                    int r = (c >> 16) & 0xFF;
                    int g = (c >> 8) & 0xFF;
                    int b = c & 0xFF;
                    int intensity = r + g + b;
                    if (intensity < minIntensity) {
                        minIntensity = intensity;
                        minColor = c;
                    }
                }
            }
        }

        // Darken the darkest colour to three quarters; the fill stays fully transparent
        int r = (((minColor >> 16) & 0xFF) * 3) / 4;
        int g = (((minColor >> 8) & 0xFF) * 3) / 4;
        int b = ((minColor & 0xFF) * 3) / 4;
        // No alpha bits are set, so the filled texels remain fully transparent.
        int darkColor = (r << 16) | (g << 8) | b;

        for (int x = 0; x < size; x++) {
            for (int y = 0; y < height; y++) {
                int idx = x + y * size;
                if (data[idx] >>> 24 == 0) {
                    data[idx] = darkColor;
                }
            }
        }
    }

    /**
     * Averages four pixels in linear space, counting fully transparent pixels as black.
     *
     * @param c0 the top left pixel colour
     * @param c1 the top right pixel colour
     * @param c2 the bottom left pixel colour
     * @param c3 the bottom right pixel colour
     * @return the darkened mean of the four pixels
     */
    private static int darkenedAlphaBlend(int c0, int c1, int c2, int c3) {
        // Transparent texels add nothing, yet the sum is still divided by 4. A half-empty block
        // therefore loses both alpha and brightness.
        float aSum = 0F;
        float rSum = 0F;
        float gSum = 0F;
        float bSum = 0F;

        if (c0 >>> 24 != 0) {
            aSum += srgbToLinearChannel(c0 >>> 24);
            rSum += srgbToLinearChannel((c0 >> 16) & 0xFF);
            gSum += srgbToLinearChannel((c0 >> 8) & 0xFF);
            bSum += srgbToLinearChannel(c0 & 0xFF);
        }

        if (c1 >>> 24 != 0) {
            aSum += srgbToLinearChannel(c1 >>> 24);
            rSum += srgbToLinearChannel((c1 >> 16) & 0xFF);
            gSum += srgbToLinearChannel((c1 >> 8) & 0xFF);
            bSum += srgbToLinearChannel(c1 & 0xFF);
        }

        if (c2 >>> 24 != 0) {
            aSum += srgbToLinearChannel(c2 >>> 24);
            rSum += srgbToLinearChannel((c2 >> 16) & 0xFF);
            gSum += srgbToLinearChannel((c2 >> 8) & 0xFF);
            bSum += srgbToLinearChannel(c2 & 0xFF);
        }

        if (c3 >>> 24 != 0) {
            aSum += srgbToLinearChannel(c3 >>> 24);
            rSum += srgbToLinearChannel((c3 >> 16) & 0xFF);
            gSum += srgbToLinearChannel((c3 >> 8) & 0xFF);
            bSum += srgbToLinearChannel(c3 & 0xFF);
        }

        aSum /= 4F;
        rSum /= 4F;
        gSum /= 4F;
        bSum /= 4F;

        // Alpha also goes through the sRGB curve. For example, two opaque texels and two
        // transparent ones give a linear alpha of 0.5, which comes out near 187 rather than 127.
        int a = linearToSrgbChannel(aSum);
        int r = linearToSrgbChannel(rSum);
        int g = linearToSrgbChannel(gSum);
        int b = linearToSrgbChannel(bSum);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Lookup tables: 256 sRGB values map to 10-bit linear values, and 1024 linear values map back
     * to 8-bit sRGB.
     */
    private static final short[] SRGB_TO_LINEAR = new short[256];
    private static final byte[] LINEAR_TO_SRGB = new byte[1024];

    static {
        for (int i = 0; i < SRGB_TO_LINEAR.length; i++) {
            float value = i / 255F;
            SRGB_TO_LINEAR[i] = (short) Math.round(computeSrgbToLinear(value) * 1023F);
        }
        for (int i = 0; i < LINEAR_TO_SRGB.length; i++) {
            float value = i / 1023F;
            LINEAR_TO_SRGB[i] = (byte) Math.round(computeLinearToSrgb(value) * 255F);
        }
    }

    /**
     * Converts an 8bit sRGB channel to linear space using the look-up table.
     *
     * @param value 8bit sRGB channel value
     * @return normalised linear channel
     */
    private static float srgbToLinearChannel(int value) {
        return SRGB_TO_LINEAR[value] / 1023F;
    }

    /**
     * Pairs with the function above.
     *
     * @param value normalised linear channel
     * @return 8bit sRGB channel(returned as an int)
     */
    private static int linearToSrgbChannel(float value) {
        // value must lie in 0..1 so the index stays within 0..1023. The mean of four normalised
        // channels always does.
        int index = (int) Math.floor(value * 1023F);
        // Table entries above 127 are stored as negative bytes, so & 0xFF restores them. For
        // example, (byte) 255 reads as -1 and returns to 255.
        return LINEAR_TO_SRGB[index] & 0xFF;
    }

    /**
     * Gets the average of 4 ARGB pixels; alpha is averaged directly, colour channels in linear space.
     *
     * @param c0 the top left pixel colour
     * @param c1 the top right pixel colour
     * @param c2 the bottom left pixel colour
     * @param c3 the bottom right pixel colour
     * @return the mean of the four pixels
     */
    private static int meanLinear(int c0, int c1, int c2, int c3) {
        // Alpha is averaged directly and truncated. For example, 255, 255, 0 and 0 give 127.
        int a = ((c0 >>> 24) + (c1 >>> 24) + (c2 >>> 24) + (c3 >>> 24)) / 4;
        int r = linearChannelMean((c0 >> 16) & 0xFF, (c1 >> 16) & 0xFF, (c2 >> 16) & 0xFF, (c3 >> 16) & 0xFF);
        int g = linearChannelMean((c0 >> 8) & 0xFF, (c1 >> 8) & 0xFF, (c2 >> 8) & 0xFF, (c3 >> 8) & 0xFF);
        int b = linearChannelMean(c0 & 0xFF, c1 & 0xFF, c2 & 0xFF, c3 & 0xFF);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Gets the linear space mean of one channel of 4 pixels.
     * Processes in 10bits using the look-up tables.
     *
     * @param c0 one channel, i.e. R of pixel 0
     * @param c1 one channel, i.e. R of pixel 1
     * @param c2 one channel, i.e. R of pixel 2
     * @param c3 one channel, i.e. R of pixel 3
     * @return the mean in 8bit
     */
    private static int linearChannelMean(int c0, int c1, int c2, int c3) {
        // Each entry is at most 1023, so the truncated mean is also at most 1023 and stays a valid
        // index.
        int sum = (SRGB_TO_LINEAR[c0] + SRGB_TO_LINEAR[c1] + SRGB_TO_LINEAR[c2] + SRGB_TO_LINEAR[c3]) / 4;
        return LINEAR_TO_SRGB[sum] & 0xFF;
    }

    /**
     * The actual function in maths, not look-up.
     *
     * @param value a clamped float in the range 0F-1F
     * @return normalised linear channel
     */
    private static float computeSrgbToLinear(float value) {
        if (value >= 0.04045F) {
            return (float) Math.pow((value + 0.055D) / 1.055D, 2.4D);
        }
        return value / 12.92F;
    }

    /**
     * The actual function in maths, not look-up.
     *
     * @param value normalised linear channel
     * @return normalised sRGB channel
     */
    private static float computeLinearToSrgb(float value) {
        if (value >= 0.0031308F) {
            return (float) (1.055D * Math.pow(value, 1.0D / 2.4D) - 0.055D);
        }
        return 12.92F * value;
    }

    /**
     * Estimates the fraction of the image that passes the alpha test, taking 4x4 bilinear samples
     * between each group of four neighbouring texels.
     */
    private static float alphaTestCoverage(int[] argb, int width, int height, float alphaRef, float alphaScale) {
        // Each 2x2 neighbourhood is sampled on a 4x4 grid of bilinear points. For example, four
        // opaque texels give 16 of 16 samples, which is coverage 1.0. A side of 1 makes the
        // divisor 0.
        float coverage = 0.0F;
        for (int y = 0; y < height - 1; y++) {
            for (int x = 0; x < width - 1; x++) {
                float a00 = clamp01(getAlphaFloat(argb[x + y * width]) * alphaScale);
                float a10 = clamp01(getAlphaFloat(argb[(x + 1) + y * width]) * alphaScale);
                float a01 = clamp01(getAlphaFloat(argb[x + (y + 1) * width]) * alphaScale);
                float a11 = clamp01(getAlphaFloat(argb[(x + 1) + (y + 1) * width]) * alphaScale);
                float sampleCoverage = 0.0F;
                for (int sy = 0; sy < 4; sy++) {
                    float ty = (sy + 0.5F) / 4.0F;
                    for (int sx = 0; sx < 4; sx++) {
                        float tx = (sx + 0.5F) / 4.0F;
                        float a = a00 * (1.0F - tx) * (1.0F - ty)
                                + a10 * tx * (1.0F - ty)
                                + a01 * (1.0F - tx) * ty
                                + a11 * tx * ty;
                        if (a > alphaRef) {
                            sampleCoverage += 1.0F;
                        }
                    }
                }
                coverage += sampleCoverage / 16.0F;
            }
        }
        return coverage / ((width - 1) * (height - 1));
    }

    /**
     * Scales the alpha of a cutout mipmap level so its alpha-tested coverage matches the desired coverage,
     * searching for the scale with a short bisection, then applies the sprite bias.
     *
     * @param argb               the ARGB data to be adjusted
     * @param width              the image width
     * @param height             the image height
     * @param desiredCoverage    the coverage at the base level
     * @param alphaRef           the alpha threshold used for discard
     * @param alphaCutoffBias    sprite-specific discard threshold compensation
     */
    private static void scaleAlphaToCoverage(int[] argb, int width, int height, float desiredCoverage, float alphaRef, float alphaCutoffBias) {
        // alphaTestCoverage divides by (width - 1) * (height - 1), so levels one texel thick are
        // left unchanged.
        if (width <= 1 || height <= 1) {
            return;
        }
        float scaleMin = 0.0F;
        float scaleMax = 4.0F;
        float bestScale = 1.0F;
        float bestError = Float.MAX_VALUE;
        float scale = 1.0F;

        // Five bisection steps over scales 0..4, starting at 1. The scale goes up when coverage is
        // too low and down when it is too high. The best scale seen is kept, not the last one
        // tried.
        for (int i = 0; i < 5; i++) {
            float coverage = alphaTestCoverage(argb, width, height, alphaRef, scale);
            float error = Math.abs(coverage - desiredCoverage);
            if (error < bestError) {
                bestError = error;
                bestScale = scale;
            }

            if (coverage < desiredCoverage) {
                scaleMin = scale;
            } else if (coverage > desiredCoverage) {
                scaleMax = scale;
            }
            scale = (scaleMin + scaleMax) * 0.5F;
        }

        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            float a = getAlphaFloat(c);
            // The bias plus a fixed 0.025 lifts alpha slightly above the scaled value. For
            // example, alpha 0.5 at scale 1 and bias 0 becomes 0.525, which truncates to 133. With
            // bias 0.1 it becomes 159.
            a = a * bestScale + alphaCutoffBias + 0.025F;
            a = clamp01(a);
            int aa = (int) (a * 255F);
            argb[i] = (aa << 24) | (c & 0x00FFFFFF);
        }
    }

    private static float getAlphaFloat(int c) {
        return (c >>> 24) / 255F;
    }

    private static float clamp01(float v) {
        if (v < 0.0F) {
            return 0.0F;
        }
        if (v > 1.0F) {
            return 1.0F;
        }
        return v;
    }

    private static final int MIPMAP_STRATEGY_MEAN = 0;
    private static final int MIPMAP_STRATEGY_CUTOUT = 1;
    private static final int MIPMAP_STRATEGY_STRICT_CUTOUT = 2;
    private static final int MIPMAP_STRATEGY_DARK_CUTOUT = 3;

    private static final Map<Integer, Integer> atlasMipLevels = new HashMap<Integer, Integer>();
    private static int pendingMipLevel = MIPMAP_LEVELS;
    private static boolean collectingAtlas = false;

    private static final Map<int[], int[][]> MIPMAP_CACHE = Collections.synchronizedMap(new IdentityHashMap<int[], int[][]>());
    private static final Map<int[], String> SPRITE_NAMES = Collections.synchronizedMap(new WeakHashMap<int[], String>());
    private static final Map<int[], Integer> SPRITE_TEXTURE_TYPES = Collections.synchronizedMap(new WeakHashMap<int[], Integer>());
    private static final Map<TextureAtlasSprite, int[]> SPRITE_BASE_PIXELS =
            Collections.synchronizedMap(new WeakHashMap<TextureAtlasSprite, int[]>());
    private static final Map<TextureAtlasSprite, Boolean> SPRITE_ANIMATED =
            Collections.synchronizedMap(new WeakHashMap<TextureAtlasSprite, Boolean>());
    private static final Map<TextureAtlasSprite, Integer> SPRITE_TYPES =
            Collections.synchronizedMap(new WeakHashMap<TextureAtlasSprite, Integer>());

    /**
     * Capacity, in pixels, of the staging buffer used for texture uploads.
     */
    private static final int UPLOAD_BUFFER_SIZE = 4<<20;
    /**
     * Native byte order is needed so GL sees the same int values that the IntBuffer holds. 4<<20
     * ints is 4,194,304 pixels, or 16 MiB of direct memory.
     */
    private static final IntBuffer UPLOAD_BUFFER = ByteBuffer.allocateDirect(UPLOAD_BUFFER_SIZE * 4).
            order(ByteOrder.nativeOrder()).asIntBuffer();

    /**
     * Gets the mipmaps of a frame and uploads each level, edge-padded, into the bound atlas.
     *
     * @param base      the base sprite data
     * @param size      the sprite width
     * @param height    the sprite height
     * @param originX   the X position on the texture
     * @param originY   the Y position on the texture
     * @param blur      whether to blur filter
     * @param clamp     whether to clamp wrap
     */
    public static void uploadFrameMipmaps(int[] base, int size, int height, int originX, int originY, boolean blur, boolean clamp) {
        // Which atlas is currently bound?
        int boundTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        // A texture without an allocated level falls back to the requested level.
        Integer storedLevel = atlasMipLevels.get(boundTexture);
        int level = storedLevel != null ? storedLevel : MipmapHooks.getRequestedMipLevel();

        // Compute mipmaps for this frame using the chosen level
        int[][] mips = MipmapHooks.getMipmaps(base, size, level);

        // Padding to prevent bleeding from the sprite border by edge-extending
        int basePadding = level > 0 ? (1 << level) : 0;

        for (int i = 0; i < mips.length; i++) {
            int[] data = mips[i];
            if (data == null) {
                continue;
            }

            int w = size >> i;  // Arithmetic bit shift (>> preserves sign)
            int h = height >> i;
            int levelPadding = basePadding >> i;  // Padding scales with mip level

            int[] padded = addEdgePadding(data, w, h, levelPadding);
            int paddedW = w + levelPadding * 2;
            int paddedH = h + levelPadding * 2;

            // The sprite origin already includes the stitch padding from initSpriteWithPadding.
            // Subtracting the level's padding puts the padded block back at the corner of its slot
            // when both use the same level. The origin must be a multiple of 2^level for the shift
            // to stay exact.
            uploadTextureSub(i, padded, paddedW, paddedH,
                    (originX >> i) - levelPadding, (originY >> i) - levelPadding,
                    blur, clamp, mips.length > 1);
        }
    }

    public static void uploadStandaloneMipmaps(int[] base, int width, int height, int level) {
        int[][] mips = getMipmaps(base, width, level);
        boolean configured = false;

        for (int i = 0; i < mips.length; i++) {
            int[] data = mips[i];
            if (data == null) {
                continue;
            }

            if (!configured) {
                // Filtering and wrapping are set once, before the first level. Levels are uploaded
                // at 0,0 with no padding.
                setTextureBlurMipmap(false, mips.length > 1);
                setTextureClamped(false);
                configured = true;
            }

            int w = width >> i;
            int h = height >> i;
            uploadTextureSubPixels(i, data, w, h, 0, 0);
        }
    }

    private static void uploadTextureSub(int atlasLevel, int[] data, int width, int height, int atlasX, int atlasY, boolean blur, boolean clamp, boolean mipmap) {
        setTextureBlurMipmap(blur, mipmap);
        setTextureClamped(clamp);
        uploadTextureSubPixels(atlasLevel, data, width, height, atlasX, atlasY);
    }

    private static void uploadTextureSubPixels(int atlasLevel, int[] data, int width, int height, int atlasX, int atlasY) {
        int rowsPerUpload = UPLOAD_BUFFER_SIZE / width;

        // Uploads the level in horizontal bands of at most UPLOAD_BUFFER_SIZE pixels. For example,
        // a width of 8192 gives 512 rows per band. The last band takes whatever rows remain.
        for (int dataPos = 0; dataPos < width * height; dataPos += width * rowsPerUpload) {
            int yPos = dataPos / width;
            int uploadHeight = Math.min(rowsPerUpload, height - yPos);
            int length = width * uploadHeight;

            copyToBufferPos(data, dataPos, length);
            // GL_BGRA with GL_UNSIGNED_INT_8_8_8_8_REV reads each native int with alpha in the
            // high byte. Java ARGB ints therefore upload without any byte swapping.
            GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, atlasLevel, atlasX, atlasY + yPos, width, uploadHeight, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, UPLOAD_BUFFER);
        }
    }

    /**
     * Sets the min/mag filter of the bound texture.
     *
     * @param blur whether to use GL_LINEAR filtering (GL_LINEAR_MIPMAP_LINEAR with mipmaps), otherwise GL_NEAREST
     *             (GL_NEAREST_MIPMAP_LINEAR with mipmaps)
     * @param mipmap whether to use mipmapping for the min filter
     */
    public static void setTextureBlurMipmap(boolean blur, boolean mipmap) {
        if (blur) {
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER,
                    mipmap ? GL11.GL_LINEAR_MIPMAP_LINEAR : GL11.GL_LINEAR);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        } else {
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER,
                    mipmap ? GL11.GL_NEAREST_MIPMAP_LINEAR : GL11.GL_NEAREST);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        }
    }

    private static void setTextureClamped(boolean clamped) {
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, clamped ? GL11.GL_CLAMP : GL11.GL_REPEAT);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, clamped ? GL11.GL_CLAMP : GL11.GL_REPEAT);
    }

    private static void copyToBufferPos(int[] data, int dataPos, int length) {
        UPLOAD_BUFFER.clear();

        if (Minecraft.func_71410_x().field_71474_y.field_74337_g) {
            // Anaglyph mode: convert each colour before upload
            for (int i = 0; i < length; i++) {
                UPLOAD_BUFFER.put(toAnaglyph(data[dataPos + i]));
            }
        } else {
            // Upload the data as is
            UPLOAD_BUFFER.put(data,dataPos, length);
        }

        // glTexSubImage2D reads from the buffer's position up to its limit, so both are reset
        // after the put. This makes exactly length ints, from index 0, go to GL.
        UPLOAD_BUFFER.position(0);
        UPLOAD_BUFFER.limit(length);
    }

    private static int toAnaglyph(int colour) {
        int a = (colour >> 24) & 0xFF;
        int r = (colour >> 16) & 0xFF;
        int g = (colour >> 8) & 0xFF;
        int b = colour & 0xFF;
        // Red becomes a weighted luminance and green and blue mix with red. Each weight set sums
        // to at most 100, so no channel exceeds 255.
        int rr = (r * 30 + g * 59 + b * 11) / 100;
        int gg = (r * 30 + g * 70) / 100;
        int bb = (r * 30 + b * 70) / 100;
        return (a << 24) | (rr << 16) | (gg << 8) | bb;
    }

    /**
     * Handles the actual texture atlas mipmap size.
     * 
     * @param textureId the current Minecraft TextureMap ID
     * @param stitchWidth the width of the stitched texture
     * @param stitchHeight the height of the stitched texture
     */
    public static void allocateAtlas(int textureId, int stitchWidth, int stitchHeight) {
        // Drop mipmaps cached for the previous atlas
        clearCache();

        // While sprites are being collected, the level they agreed on wins over the requested one.
        // It is clamped into 0..MIPMAP_LEVELS before being stored for this texture id.
        int levels = collectingAtlas ? pendingMipLevel : MipmapHooks.getRequestedMipLevel();

        if (levels < 0) {
            levels = 0;
        }
        if (levels > MipmapHooks.MIPMAP_LEVELS) {
            levels = MipmapHooks.MIPMAP_LEVELS;
        }

        atlasMipLevels.put(textureId, levels);

        // This ends the collection. The next addSpriteWithMipTracking call starts a new one and
        // clears the per-atlas maps.
        collectingAtlas = false;
        pendingMipLevel = MipmapHooks.getRequestedMipLevel();

        allocateTextureMipmap(textureId, levels, stitchWidth, stitchHeight);
        setTextureBlurMipmap(false, levels > 0);  // Nearest mipmapping, pixelated

        System.out.println("[Bug Fix] Allocated mipmapped atlas: " +
                stitchWidth + "x" + stitchHeight + ", levels=" + levels);
    }

    /**
     * Allocates an OpenGL texture with {@code maxLevel} number of mipmap levels.
     *
     * @param texId the Minecraft TextureMap ID
     * @param maxLevel the maximum mipmap level
     * @param width the diffuse texture width
     * @param height the diffuse texture height
     */
    public static void allocateTextureMipmap(int texId, int maxLevel, int width, int height) {
        // Cleanup
        GL11.glDeleteTextures(texId);

        // Binding the just-deleted name creates a fresh texture object with default parameters
        // under the same id.
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texId);

        if (maxLevel >= 0) {
            // GL_TEXTURE_MAX_LEVEL stops at maxLevel, so only levels 0..maxLevel must be defined
            // for the texture to be mipmap complete.
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MAX_LEVEL, maxLevel);
            GL11.glTexParameterf(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MIN_LOD, 0.0F);
            GL11.glTexParameterf(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MAX_LOD, maxLevel);
            GL11.glTexParameterf(GL11.GL_TEXTURE_2D, GL14.GL_TEXTURE_LOD_BIAS, 0.0F);
        }

        // Allocate memory for mipmap levels
        for (int i = 0; i <= maxLevel; i++) {
            // A null buffer reserves storage for the level without supplying any pixels.
            GL11.glTexImage2D(GL11.GL_TEXTURE_2D, i, GL11.GL_RGBA, width >> i, height >> i, 0, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, (IntBuffer)null);
        }
    }

    // ==================== MIPMAP PADDING (Edge Extension) ====================
    // Adds edge-extended padding around sprites to prevent mipmap bleeding

    /**
     * Get the current padding value used during stitching.
     * This matches the calculated mip level during atlas collection.
     */
    public static int getCurrentStitchPadding() {
        int level = collectingAtlas ? pendingMipLevel : MipmapHooks.getMipLevelForTexture(GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D));
        if (level <= 0) return 0;
        // For example, level 4 gives 16 pixels.
        return 1 << level;  // 2^level pixels
    }

    /**
     * Pad stitch dimensions to a multiple of the current mip level stride.
     */
    public static int padStitchDimension(int size) {
        int level = collectingAtlas ? pendingMipLevel : MipmapHooks.getRequestedMipLevel();
        if (level <= 0) {
            return size;
        }

        // Adds one stride of padding on each side, then rounds up to a multiple of the stride. For
        // example, 16 at level 4 becomes 48, and 10 at level 2 becomes 20.
        int stride = 1 << level;
        int paddedSize = size + stride * 2;
        return ((paddedSize + stride - 1) / stride) * stride;
    }

    /**
     * Add edge extension around mipmap data to prevent bleeding.
     * The padding repeats the nearest edge pixels instead of being transparent.
     */
    private static int[] addEdgePadding(int[] data, int w, int h, int padding) {
        if (padding <= 0) {
            return data;
        }

        int newW = w + padding * 2;
        int newH = h + padding * 2;
        int[] result = new int[newW * newH];

        for (int y = 0; y < newH; y++) {
            int srcY = y - padding;
            if (srcY < 0) {
                srcY = 0;
            } else if (srcY >= h) {
                srcY = h - 1;
            }
            for (int x = 0; x < newW; x++) {
                int srcX = x - padding;
                if (srcX < 0) {
                    srcX = 0;
                } else if (srcX >= w) {
                    srcX = w - 1;
                }
                result[x + y * newW] = data[srcX + srcY * w];
            }
        }

        return result;
    }

    /**
     * Initialize sprite with padding offset applied.
     * This ensures sprites are placed at padded positions in the atlas.
     */
    public static void initSpriteWithPadding(TextureAtlasSprite sprite, int baseWidth, int baseHeight,
                                              int baseX, int baseY, boolean rotated) {
        int padding = getCurrentStitchPadding();

        // Offset sprite position by padding so it doesn't touch edges
        // This is crucial to prevent mipmap bleeding
        int paddedX = baseX + padding;
        int paddedY = baseY + padding;

        sprite.func_110971_a(baseWidth, baseHeight, paddedX, paddedY, rotated);

        // Only block-atlas sprites, type 0, are recorded, and only while MSAA is active. Sprites
        // with an unknown type return -1 and are skipped.
        if (sprite != null && getSpriteTextureType(sprite) == 0
                && BugFixConfig.fixMSAA && MSAAHooks.isMSAAActive()) {
            BLOCK_SPRITE_LOCATIONS.put(sprite, new SpriteAtlasLocation(baseWidth, baseHeight));
            registerBlockSpriteLookup(sprite, baseWidth, baseHeight);
            int atlasTextureId = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
            int mipLevel = MipmapHooks.getMipLevelForTexture(atlasTextureId);
            MSAATerrainHooks.prepareSpriteTexture(sprite, mipLevel);
        }
    }

    private static void registerBlockSpriteLookup(TextureAtlasSprite sprite, int atlasWidth, int atlasHeight) {
        if (sprite == null || atlasWidth <= 0 || atlasHeight <= 0) {
            return;
        }

        // A change of atlas size discards the previous lookup and every cell registered in it.
        if (BLOCK_SPRITE_LOOKUP == null || BLOCK_ATLAS_WIDTH != atlasWidth || BLOCK_ATLAS_HEIGHT != atlasHeight) {
            BLOCK_ATLAS_WIDTH = atlasWidth;
            BLOCK_ATLAS_HEIGHT = atlasHeight;
            BLOCK_SPRITE_LOOKUP = new TextureAtlasSprite[atlasWidth * atlasHeight];
        }

        int minX = Math.max(0, (int) Math.floor((double) sprite.func_94209_e() * atlasWidth));
        int maxX = Math.min(atlasWidth - 1, (int) Math.floor((double) sprite.func_94212_f() * atlasWidth));
        int minY = Math.max(0, (int) Math.floor((double) sprite.func_94206_g() * atlasHeight));
        int maxY = Math.min(atlasHeight - 1, (int) Math.floor((double) sprite.func_94210_h() * atlasHeight));

        // Cells that fall within more than one sprite's range go to whichever sprite registers
        // last.
        for (int y = minY; y <= maxY; y++) {
            int row = y * atlasWidth;
            for (int x = minX; x <= maxX; x++) {
                BLOCK_SPRITE_LOOKUP[row + x] = sprite;
            }
        }
    }

    /**
     * Add a sprite to the stitcher and track it for mipmap level calculations.
     */
    public static void addSpriteWithMipTracking(Stitcher stitcher, TextureAtlasSprite sprite, TextureMap textureMap) {
        int textureType = textureMap.func_130086_a();
        SPRITE_TYPES.put(sprite, textureType);
        // The first sprite after an atlas was allocated starts a new collection. The name and type
        // maps are cleared for every atlas, but the block lookup is cleared only when that first
        // sprite is of type 0.
        if (!collectingAtlas) {
            pendingMipLevel = MipmapHooks.getRequestedMipLevel();
            collectingAtlas = true;
            SPRITE_NAMES.clear();
            SPRITE_TEXTURE_TYPES.clear();
            if (textureType == 0) {
                MSAATerrainHooks.clearTextures();
                BLOCK_SPRITE_LOCATIONS.clear();
                BLOCK_SPRITE_LOOKUP = null;
                BLOCK_ATLAS_WIDTH = 0;
                BLOCK_ATLAS_HEIGHT = 0;
            }
        }

        int width = sprite.func_94211_a();
        int height = sprite.func_94216_b();
        if (width > 0 && height > 0) {
            // The level is limited by the largest power of two that divides both sides and fits
            // the smaller side. For example, 16x48 gives 16, which is level 4. 24x24 gives 8,
            // which is level 3. 10x16 gives 2, which is level 1. pendingMipLevel only decreases
            // during a collection.
            int minDimension = Math.min(width, height);
            int lowestBit = Math.min(Integer.lowestOneBit(width), Integer.lowestOneBit(height));
            int mipSize = Math.min(minDimension, lowestBit);
            int maxLevel = calculateLog2(mipSize);
            if (maxLevel < pendingMipLevel) {
                pendingMipLevel = maxLevel;
            }
        }

        String spriteName = sprite.func_94215_i();
        SPRITE_ANIMATED.put(sprite, sprite.func_110970_k() > 1);

        // int[] does not override equals or hashCode, so the WeakHashMap entries keyed by frame
        // arrays behave like identity keys. Only frame 0 is recorded as the sprite's base pixels.
        for (int i = 0; i < sprite.func_110970_k(); i++) {
            int[] frameData = sprite.func_110965_a(i);
            if (frameData != null) {
                // Cache the sprite name for this frame data
                SPRITE_NAMES.put(frameData, spriteName);
                SPRITE_TEXTURE_TYPES.put(frameData, textureType);
                if (i == 0) {
                    SPRITE_BASE_PIXELS.put(sprite, frameData);
                }
            }
        }

        stitcher.func_110934_a(sprite);
    }

    /**
     * Calculate log base 2 for mip level computation.
     */
    private static int calculateLog2(int value) {
        int result = 0;
        while (value > 1) {
            value >>= 1;
            result++;
        }
        return result;
    }
    /**
     * Get button text for the current mipmap setting.
     *
     * @return button text describing current mipmap level
     */
    public static String getMipmapButtonText() {
        int level = MipmapHooks.getRequestedMipLevel();
        if (level == 0) {
            return "Mipmap Levels: OFF";
        }
        return "Mipmap Levels: " + level;
    }

    /**
     * Cycle to the next mip level in the range [0..MIPMAP_LEVELS].
     * Only updates the internal level - does NOT modify GameSettings.
     *
     * @param button optional reference to the GUI button to update text
     * @return the new mip level
     */
    public static int cycleMipLevel(GuiButton button) {
        // Wraps from MIPMAP_LEVELS back to 0, which means off.
        int level = MipmapHooks.getRequestedMipLevel() + 1;
        if (level > MipmapHooks.MIPMAP_LEVELS) {
            level = 0;
        }
        MipmapHooks.setRequestedMipLevel(level);

        if (button != null) {
            button.field_73744_e = MipmapHooks.getMipmapButtonText();
        }

        return level;
    }

    /**
     * Apply the mip level change using MC's built-in resource pack reload.
     * Minecraft regenerates the texture atlas during resource pack loading.
     */
    public static void applyMipLevelChange() {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null || mc.field_71474_y == null)return;

        // Save settings
        mc.field_71474_y.func_74303_b();

        // Reload resources so the atlas is rebuilt with the new level
        mc.func_110436_a();
    }

    /**
     * Handle the mipmap button click.
     *
     * This:
     * 1. Cycles to the next mip level
     * 2. Updates GameSettings.mipmapLevels directly via reflection
     * 3. Applies the change
     *
     * @param button the GUI button to update text
     */
    public static void handleMipmapButtonClick(GuiButton button) {
        // The level is cycled before it is written, so the saved setting and the reload both see
        // the new value.
        int newLevel = cycleMipLevel(button);
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null || mc.field_71474_y == null)return;

        // Use reflection to update GameSettings.mipmapLevels
        try {
            // getField finds only public fields by exact name. Any failure is rethrown, and the
            // reload does not happen.
            Field mipLevelsField = mc.field_71474_y.getClass().getField("mipmapLevels");
            mipLevelsField.setInt(mc.field_71474_y, newLevel);
        } catch (Exception e) {
            throw new RuntimeException("Could not update GameSettings.mipmapLevels", e);
        }

        // Apply the change
        applyMipLevelChange();
    }

    static final class SpriteAtlasLocation {
        final int atlasWidth;
        final int atlasHeight;

        SpriteAtlasLocation(int atlasWidth, int atlasHeight) {
            this.atlasWidth = atlasWidth;
            this.atlasHeight = atlasHeight;
        }
    }

// ==================== CUTOUT RENDERING ====================
    // Mipmap rendering strategies for cutout textures
    private static int savedMinFilter = GL11.GL_NEAREST_MIPMAP_LINEAR;

    private static String getSpriteName(int[] data) {
        return SPRITE_NAMES.get(data);
    }

    private static int getMipmapStrategy(String spriteName, boolean hasAlpha)
    {
        if (spriteName != null)
        {
            String lowerName = spriteName.toLowerCase(Locale.ROOT);
            // Names are matched in lower case. A prefix match applies to leaves only; every other
            // name must match exactly.
            if (lowerName.startsWith("leaves"))
            {
                return MIPMAP_STRATEGY_DARK_CUTOUT;
            }

            if ("flower_dandelion".equals(lowerName)
                    || "flower_rose".equals(lowerName)
                    || "mushroom_brown".equals(lowerName)
                    || "mushroom_red".equals(lowerName))
            {
                return MIPMAP_STRATEGY_STRICT_CUTOUT;
            }

            if ("glass".equals(lowerName)
                    || "redstone_dust_cross".equals(lowerName)
                    || "redstone_dust_line".equals(lowerName)
                    || "redstone_dust_cross_overlay".equals(lowerName)
                    || "redstone_dust_line_overlay".equals(lowerName))
            {
                return MIPMAP_STRATEGY_MEAN;
            }
        }

        return hasAlpha ? MIPMAP_STRATEGY_CUTOUT : MIPMAP_STRATEGY_MEAN;
    }

    private static float getAlphaCutoffBias(String spriteName)
    {
        if (spriteName == null)
        {
            return 0.0F;
        }

        String lowerName = spriteName.toLowerCase(Locale.ROOT);
        if ("cactus_side".equals(lowerName)
                || "cactus_top".equals(lowerName)
                || "trip_wire".equals(lowerName))
        {
            return 0.1F;
        }
        return 0.0F;
    }

    /**
     * Invalidate cached mipmaps if you modify the underlying pixels at runtime.
     */
    public static void invalidateMipmaps(int[] base)
    {
        if (base != null)
        {
            // Needed after editing a base array in place, because the cache cannot see content
            // changes.
            MIPMAP_CACHE.remove(base);
        }
    }

    /**
     * Call after binding cutout terrain texture.
     * Uses Alpha to Coverage approach when MSAA is active for better anti-aliasing.
     */
    public static void beginCutoutTerrain() {
        // Must test the same condition as endCutoutTerrain. If it changes between the two calls,
        // alpha to coverage stays enabled.
        if (BugFixConfig.fixMSAA && MSAAHooks.isMSAAActive() && MipmapHooks.getRequestedMipLevel() > 0) {
            // With MSAA, use alpha to coverage for anti-aliased cutout
            GL11.glAlphaFunc(GL11.GL_GREATER, 0.0F);
            GL11.glEnable(GL13.GL_SAMPLE_ALPHA_TO_COVERAGE);
        } else {
            // Fallback to standard alpha test
            GL11.glAlphaFunc(GL11.GL_GREATER, 0.5F);
        }
    }

    /**
     * Call after terrain rendering is complete.
     */
    public static void endCutoutTerrain() {
        if (BugFixConfig.fixMSAA && MSAAHooks.isMSAAActive() && MipmapHooks.getRequestedMipLevel() > 0) {
            GL11.glDisable(GL13.GL_SAMPLE_ALPHA_TO_COVERAGE);
        }
        // Always restore default alpha func
        GL11.glAlphaFunc(GL11.GL_GREATER, 0.1F);
    }

    /**
     * Call before rendering cutout items.
     * Disables mipmapping for item textures with transparency.
     */
    public static void beginCutoutItem() {
        // There is a single saved filter, so begin and end calls for items must not nest.
        savedMinFilter = GL11.glGetTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER);
        // Disable mipmapping for items - use nearest filtering only
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        // Strict cutout threshold for crisp edges
        GL11.glAlphaFunc(GL11.GL_GREATER, 0.5F);
    }

    /**
     * Call after rendering cutout items.
     */
    public static void endCutoutItem() {
        // Restore original min filter
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, savedMinFilter);
        // Restore default alpha func
        GL11.glAlphaFunc(GL11.GL_GREATER, 0.1F);
    }

}
