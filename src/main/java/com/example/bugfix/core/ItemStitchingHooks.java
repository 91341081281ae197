/*
 * Draws a flat sprite as a thin slab: a front and a back quad, plus side walls only where an
 * opaque texel meets a transparent one or the sprite border. renderItemIn2D reads every animation
 * frame, either from the sprite's live frames or from copies that cacheSprite saved earlier in the
 * shared weak map. It marks four exposed-side flags per texel. renderMergedOutlineSides then
 * merges each flag grid into runs, which renderVerticalRun and renderHorizontalRun emit as quads.
 * Whenever the sprite cannot be read, the call is handed to ItemRenderer.func_78439_a with the
 * current arguments.
 */
package com.example.bugfix.core;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Icon;

/**
 * Runtime hooks for 2D item rendering:
 *  - item outline sides;
 *  - spawn-egg icons keep their vanilla 2D renderer.
 */
public final class ItemStitchingHooks
{
    // 1/4096 block.
    private static final double CORNER_OVERLAP = 1.0D / 4096.0D;
    // 1/1024 block.
    private static final double DEPTH_OVERLAP = 1.0D / 1024.0D;
    /**
     * Frame copies keyed by sprite, used when func_110970_k later reports no frames. WeakHashMap
     * drops an entry once its sprite is no longer strongly reachable, and the synchronized wrapper
     * makes each single get or put synchronized.
     */
    private static final Map<TextureAtlasSprite, int[][]> CACHED_FRAMES =
            Collections.synchronizedMap(new WeakHashMap<TextureAtlasSprite, int[][]>());

    private ItemStitchingHooks()
    {
    }

    /**
     * Copies each frame's pixel array, so later changes to the sprite's own arrays do not reach
     * the cache. A null frame stays null in the copy and is skipped when rendering. A sprite with
     * no frames, or only null frames, leaves any earlier entry as it was; a successful call
     * replaces it.
     */
    public static void cacheSprite(TextureAtlasSprite sprite)
    {
        if (sprite == null) return;

        int frameCount = sprite.func_110970_k();
        if (frameCount <= 0) return;

        int[][] frames = new int[frameCount][];
        boolean foundFrame = false;
        for (int frame = 0; frame < frameCount; frame++)
        {
            int[] pixels = sprite.func_110965_a(frame);
            if (pixels != null)
            {
                frames[frame] = pixels.clone();
                foundFrame = true;
            }
        }

        if (foundFrame)
        {
            CACHED_FRAMES.put(sprite, frames);
        }
    }

    /**
     * Parameters keep the order of ItemRenderer.func_78439_a (u0, v1, u1, v0), so every fallback
     * forwards them in the same order. The four flag arrays are a union over all frames: a side is
     * marked if it is exposed in any frame, so the walls cover every shape the animation takes.
     */
    public static void renderItemIn2D(Tessellator tessellator, float u0, float v1, float u1, float v0,
                                      int vanillaWidth, int vanillaHeight, float thickness, Icon icon)
    {
        String iconName = icon == null ? null : icon.func_94215_i();
        // Icons named spawn_egg or spawn_egg_overlay take the vanilla renderer before any sprite
        // checks are made.
        if ("spawn_egg".equals(iconName) || "spawn_egg_overlay".equals(iconName))
        {
            ItemRenderer.func_78439_a(tessellator, u0, v1, u1, v0, vanillaWidth, vanillaHeight, thickness);
            return;
        }

        if (!(icon instanceof TextureAtlasSprite))
        {
            ItemRenderer.func_78439_a(tessellator, u0, v1, u1, v0, vanillaWidth, vanillaHeight, thickness);
            return;
        }

        TextureAtlasSprite sprite = (TextureAtlasSprite) icon;
        int width = sprite.func_94211_a();
        int height = sprite.func_94216_b();
        if (width <= 0 || height <= 0)
        {
            ItemRenderer.func_78439_a(tessellator, u0, v1, u1, v0, vanillaWidth, vanillaHeight, thickness);
            return;
        }

        // When the caller's size matches the sprite, the UV rectangle is widened about its centre
        // by a factor of 1/(1 - 0.02/size). For a 16-wide sprite with u0 = 0.5 and u1 = 0.5625, ud
        // is 0.00125 and the span grows from 0.0625 to about 0.062578, split evenly on both sides.
        if (vanillaWidth == width && vanillaHeight == height)
        {
            final float ccs = 0.02F;
            float uc = (u0 + u1) * 0.5F;
            float vc = (v0 + v1) * 0.5F;
            float ud = ccs / width;
            float vd = ccs / height;
            u0 = unlerp(u0, uc, ud);
            u1 = unlerp(u1, uc, ud);
            v0 = unlerp(v0, vc, vd);
            v1 = unlerp(v1, vc, vd);
        }

        int liveFrameCount = sprite.func_110970_k();
        int[][] cachedFrames = CACHED_FRAMES.get(sprite);
        // Falls back only when there are neither live frames nor a cached copy; live frames win
        // when both exist.
        if (liveFrameCount <= 0 && cachedFrames == null)
        {
            ItemRenderer.func_78439_a(tessellator, u0, v1, u1, v0, vanillaWidth, vanillaHeight, thickness);
            return;
        }

        int frameCount = liveFrameCount > 0 ? liveFrameCount : cachedFrames.length;
        // Flags are indexed y * width + x, the same layout that isTransparent reads.
        int pixelCount = width * height;
        boolean[] left = new boolean[pixelCount];
        boolean[] right = new boolean[pixelCount];
        boolean[] top = new boolean[pixelCount];
        boolean[] bottom = new boolean[pixelCount];
        boolean foundUsableFrame = false;
        boolean foundOpaquePixel = false;

        for (int frame = 0; frame < frameCount; frame++)
        {
            int[] pixels;
            if (liveFrameCount > 0)
            {
                pixels = sprite.func_110965_a(frame);
            }
            else
            {
                pixels = cachedFrames[frame];
            }

            // Null frames, and frames shorter than width * height, are skipped so the index math
            // cannot run past the array. If every frame is skipped, the vanilla renderer is used.
            if (pixels == null || pixels.length < pixelCount) continue;
            foundUsableFrame = true;

            for (int y = 0; y < height; ++y)
            {
                for (int x = 0; x < width; ++x)
                {
                    if (isTransparent(pixels, width, height, x, y)) continue;

                    foundOpaquePixel = true;
                    int index = y * width + x;
                    // A neighbour outside the sprite counts as transparent, so an opaque texel on
                    // the border, for example at x = 0, always gets its left flag.
                    if (isTransparent(pixels, width, height, x - 1, y)) left[index] = true;
                    if (isTransparent(pixels, width, height, x + 1, y)) right[index] = true;
                    if (isTransparent(pixels, width, height, x, y - 1)) top[index] = true;
                    if (isTransparent(pixels, width, height, x, y + 1)) bottom[index] = true;
                }
            }
        }

        if (!foundUsableFrame)
        {
            ItemRenderer.func_78439_a(tessellator, u0, v1, u1, v0, vanillaWidth, vanillaHeight, thickness);
            return;
        }

        // The front quad spans 0..1 in x and y at z 0, with (u0, v0) at the origin. The back quad
        // repeats it at z -thickness with the corners in reverse order.
        tessellator.func_78382_b();
        tessellator.func_78375_b(0.0F, 0.0F, 1.0F);
        tessellator.func_78374_a(0.0D, 0.0D, 0.0D, u0, v0);
        tessellator.func_78374_a(1.0D, 0.0D, 0.0D, u1, v0);
        tessellator.func_78374_a(1.0D, 1.0D, 0.0D, u1, v1);
        tessellator.func_78374_a(0.0D, 1.0D, 0.0D, u0, v1);
        tessellator.func_78381_a();

        tessellator.func_78382_b();
        tessellator.func_78375_b(0.0F, 0.0F, -1.0F);
        tessellator.func_78374_a(0.0D, 1.0D, -thickness, u0, v1);
        tessellator.func_78374_a(1.0D, 1.0D, -thickness, u1, v1);
        tessellator.func_78374_a(1.0D, 0.0D, -thickness, u1, v0);
        tessellator.func_78374_a(0.0D, 0.0D, -thickness, u0, v0);
        tessellator.func_78381_a();

        // A fully transparent sprite still gets its two faces but no side walls.
        if (!foundOpaquePixel) return;

        renderMergedOutlineSides(tessellator, u0, v1, u1, v0, thickness, width, height,
                left, right, top, bottom);
    }

    /**
     * Geometry x is mirrored against texture x: texel x sits between 1 - (x + 1)/width and 1 -
     * x/width. So the right flags produce the walls whose func_78375_b call gets -1 on x, and the
     * left flags those that get +1. Texture y grows downward while geometry y grows upward, so the
     * top flags go with +1 on y.
     */
    private static void renderMergedOutlineSides(Tessellator tessellator, float u0, float v1, float u1, float v0,
                                                 float thickness, int width, int height, boolean[] left, boolean[] right,
                                                 boolean[] top, boolean[] bottom)
    {
        // Each run is a long rectangle, not a tiny box per pixel.
        // Consecutive exposed pixels along a column or row are merged into one quad per face direction.
        tessellator.func_78382_b();
        tessellator.func_78375_b(-1.0F, 0.0F, 0.0F);
        for (int x = 0; x < width; ++x)
        {
            int start = -1;
            // The loop runs one past the last row so that a run touching the bottom edge is closed
            // when exposed turns false at y == height. With flags set only at y = 3, 4 and 5, one
            // run from 3 to 5 is emitted.
            for (int y = 0; y <= height; ++y)
            {
                boolean exposed = y < height && right[y * width + x];
                if (exposed)
                {
                    if (start < 0) start = y;
                }
                else if (start >= 0)
                {
                    renderVerticalRun(tessellator, u0, v1, u1, v0, thickness, width, height,
                            x, start, y - 1, false);
                    start = -1;
                }
            }
        }
        tessellator.func_78381_a();

        tessellator.func_78382_b();
        tessellator.func_78375_b(1.0F, 0.0F, 0.0F);
        for (int x = 0; x < width; ++x)
        {
            int start = -1;
            for (int y = 0; y <= height; ++y)
            {
                boolean exposed = y < height && left[y * width + x];
                if (exposed)
                {
                    if (start < 0) start = y;
                }
                else if (start >= 0)
                {
                    renderVerticalRun(tessellator, u0, v1, u1, v0, thickness, width, height,
                            x, start, y - 1, true);
                    start = -1;
                }
            }
        }
        tessellator.func_78381_a();

        tessellator.func_78382_b();
        tessellator.func_78375_b(0.0F, 1.0F, 0.0F);
        for (int y = 0; y < height; ++y)
        {
            int start = -1;
            // Same run merging along each row, again ending one past the last column.
            for (int x = 0; x <= width; ++x)
            {
                boolean exposed = x < width && top[y * width + x];
                if (exposed)
                {
                    if (start < 0) start = x;
                }
                else if (start >= 0)
                {
                    renderHorizontalRun(tessellator, u0, v1, u1, v0, thickness, width, height,
                            start, x - 1, y, true);
                    start = -1;
                }
            }
        }
        tessellator.func_78381_a();

        tessellator.func_78382_b();
        tessellator.func_78375_b(0.0F, -1.0F, 0.0F);
        for (int y = 0; y < height; ++y)
        {
            int start = -1;
            for (int x = 0; x <= width; ++x)
            {
                boolean exposed = x < width && bottom[y * width + x];
                if (exposed)
                {
                    if (start < 0) start = x;
                }
                else if (start >= 0)
                {
                    renderHorizontalRun(tessellator, u0, v1, u1, v0, thickness, width, height,
                            start, x - 1, y, false);
                    start = -1;
                }
            }
        }
        tessellator.func_78381_a();
    }

    /**
     * Builds one wall for texels startY..endY of column x. leftFace picks gx1, the larger of the
     * column's two x edges, because x is mirrored: for width 16 and x = 0 that is 1.0, against gx0
     * = 0.9375. The wall reaches CORNER_OVERLAP past both ends, and DEPTH_OVERLAP beyond z 0 and
     * -thickness, so it overlaps neighbouring walls and the two faces instead of meeting them edge
     * to edge.
     */
    private static void renderVerticalRun(Tessellator tessellator, float u0, float v1, float u1, float v0,
                                          float thickness, int width, int height, int x, int startY, int endY,
                                          boolean leftFace)
    {
        double gx0 = 1.0D - (double) (x + 1) / width;
        double gx1 = 1.0D - (double) x / width;
        double gx = leftFace ? gx1 : gx0;
        double gyBottom = 1.0D - (double) (endY + 1) / height;
        double gyTop = 1.0D - (double) startY / height;
        double drawBottom = gyBottom - CORNER_OVERLAP;
        double drawTop = gyTop + CORNER_OVERLAP;
        double frontZ = DEPTH_OVERLAP;
        double backZ = -thickness - DEPTH_OVERLAP;
        double centerX = (gx0 + gx1) * 0.5D;
        // U is sampled at the column's centre (0.96875 in the example above), and V at the centres
        // of the first and last texels. Both use the same 0..1 to UV mapping as the front quad, so
        // the wall repeats that column's texels along its length without reaching the neighbouring
        // column.
        double sideU = interpolateU(u0, u1, centerX);
        double topSampleY = 1.0D - (startY + 0.5D) / height;
        double bottomSampleY = 1.0D - (endY + 0.5D) / height;
        double topV = interpolateV(v1, v0, topSampleY);
        double bottomV = interpolateV(v1, v0, bottomSampleY);

        // The two corner orders are mirror images, which gives opposite windings for the two wall
        // directions.
        if (leftFace)
        {
            tessellator.func_78374_a(gx, drawTop, backZ, sideU, topV);
            tessellator.func_78374_a(gx, drawTop, frontZ, sideU, topV);
            tessellator.func_78374_a(gx, drawBottom, frontZ, sideU, bottomV);
            tessellator.func_78374_a(gx, drawBottom, backZ, sideU, bottomV);
        }
        else
        {
            tessellator.func_78374_a(gx, drawBottom, backZ, sideU, bottomV);
            tessellator.func_78374_a(gx, drawBottom, frontZ, sideU, bottomV);
            tessellator.func_78374_a(gx, drawTop, frontZ, sideU, topV);
            tessellator.func_78374_a(gx, drawTop, backZ, sideU, topV);
        }
    }

    /**
     * Horizontal counterpart of renderVerticalRun, for texels startX..endX in row y. Because x is
     * mirrored, the higher index endX gives the left geometry edge: for width 16, startX 2 and
     * endX 4, the run spans 0.6875 to 0.875 before CORNER_OVERLAP is added. topFace picks gy1, the
     * upper edge of the row.
     */
    private static void renderHorizontalRun(Tessellator tessellator, float u0, float v1, float u1, float v0,
                                            float thickness, int width, int height, int startX, int endX, int y,
                                            boolean topFace)
    {
        double gxLeft = 1.0D - (double) (endX + 1) / width;
        double gxRight = 1.0D - (double) startX / width;
        double gy0 = 1.0D - (double) (y + 1) / height;
        double gy1 = 1.0D - (double) y / height;
        double gy = topFace ? gy1 : gy0;
        double drawLeft = gxLeft - CORNER_OVERLAP;
        double drawRight = gxRight + CORNER_OVERLAP;
        double frontZ = DEPTH_OVERLAP;
        double backZ = -thickness - DEPTH_OVERLAP;
        double centerY = (gy0 + gy1) * 0.5D;
        // V comes from the row's centre, and U from the centres of the two end texels.
        double sideV = interpolateV(v1, v0, centerY);
        double leftSampleX = 1.0D - (endX + 0.5D) / width;
        double rightSampleX = 1.0D - (startX + 0.5D) / width;
        double leftU = interpolateU(u0, u1, leftSampleX);
        double rightU = interpolateU(u0, u1, rightSampleX);

        if (topFace)
        {
            tessellator.func_78374_a(drawLeft, gy, frontZ, leftU, sideV);
            tessellator.func_78374_a(drawRight, gy, frontZ, rightU, sideV);
            tessellator.func_78374_a(drawRight, gy, backZ, rightU, sideV);
            tessellator.func_78374_a(drawLeft, gy, backZ, leftU, sideV);
        }
        else
        {
            tessellator.func_78374_a(drawRight, gy, frontZ, rightU, sideV);
            tessellator.func_78374_a(drawLeft, gy, frontZ, leftU, sideV);
            tessellator.func_78374_a(drawLeft, gy, backZ, leftU, sideV);
            tessellator.func_78374_a(drawRight, gy, backZ, rightU, sideV);
        }
    }

    /**
     * Inverts a lerp toward center: the result minus center equals (value - center) / (1 - delta),
     * so a positive delta pushes value away from center. delta must stay below 1; renderItemIn2D
     * passes at most 0.02.
     */
    private static float unlerp(float value, float center, float delta)
    {
        return (value - delta * center) / (1.0F - delta);
    }

    private static boolean isTransparent(int[] pixels, int width, int height, int x, int y)
    {
        // Coordinates outside the sprite count as transparent. Inside it, only a pixel whose top
        // eight bits are all zero counts as transparent, so any nonzero value there counts as
        // opaque.
        if (x < 0 || y < 0 || x >= width || y >= height) return true;
        int pixel = pixels[y * width + x];
        return (pixel >>> 24) == 0;
    }

    /**
     * Both helpers map a 0..1 geometry coordinate linearly onto the UV range, in double precision:
     * 0 gives u0 (or v0) and 1 gives u1 (or v1), matching the front quad.
     */
    private static double interpolateU(float u0, float u1, double x)
    {
        return (double) u0 + ((double) u1 - (double) u0) * x;
    }

    private static double interpolateV(float v1, float v0, double y)
    {
        return (double) v0 + ((double) v1 - (double) v0) * y;
    }
}
