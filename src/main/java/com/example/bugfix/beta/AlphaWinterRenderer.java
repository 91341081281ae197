/*
 * Draws falling snow around the camera entity, but only in alpha-type worlds and only when the
 * world reports AlphaBiome.ALPHA_WINTER for the column under the viewer. renderIfNeeded applies
 * those checks and then hands off to renderAlphaSnow. renderAlphaSnow walks a circle of columns
 * around the viewer and emits two crossed quads per column, reaching from the surface or
 * below-viewer height up to above the viewer. Each column's texture offsets come from
 * prepareRandomValues. That method fills a 2048-slot direct-mapped cache from a fixed seed, so a
 * column keeps the same values from frame to frame. Every call shares the static cache arrays and
 * the single Random.
 */
package com.example.bugfix.beta;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.chunk.Chunk;

import org.lwjgl.opengl.GL11;

public final class AlphaWinterRenderer {
    private static final ResourceLocation SNOW_TEXTURE =
            new ResourceLocation("textures/environment/snow.png");
    /**
     * Reseeded on every cache miss, so its earlier state never affects the values stored.
     */
    private static final Random RANDOM = new Random();
    /**
     * Must stay a power of two so the mask below selects the low bits (2047 keeps 11 bits).
     */
    private static final int RANDOM_CACHE_SIZE = 2048;
    private static final int RANDOM_CACHE_MASK = RANDOM_CACHE_SIZE - 1;
    /**
     * Needed because key 0, from column (0, 0), equals the default value of an untouched slot in
     * RANDOM_CACHE_KEYS.
     */
    private static final boolean[] RANDOM_CACHE_VALID = new boolean[RANDOM_CACHE_SIZE];
    private static final long[] RANDOM_CACHE_KEYS = new long[RANDOM_CACHE_SIZE];
    /**
     * Each slot stores a base offset and a Gaussian drift rate for U and for V.
     */
    private static final float[] RANDOM_CACHE_U_BASE = new float[RANDOM_CACHE_SIZE];
    private static final float[] RANDOM_CACHE_U_GAUSSIAN = new float[RANDOM_CACHE_SIZE];
    private static final float[] RANDOM_CACHE_V_BASE = new float[RANDOM_CACHE_SIZE];
    private static final float[] RANDOM_CACHE_V_GAUSSIAN = new float[RANDOM_CACHE_SIZE];

    private AlphaWinterRenderer() {
    }

    public static void renderIfNeeded(Minecraft mc, float partialTicks, int rendererUpdateCount) {
        // Every object dereferenced below is checked here, so a missing world, viewer or provider
        // draws nothing.
        if (mc == null || mc.field_71441_e == null || mc.field_71451_h == null
                || mc.field_71441_e.field_73011_w == null) {
            return;
        }

        if (!AlphaWorldHooks.isAlphaWorldType(mc.field_71441_e.field_73011_w.field_76577_b)) {
            return;
        }

        // Floored, so a viewer at x = -0.3 samples column -1, not 0.
        int x = MathHelper.func_76128_c(mc.field_71451_h.field_70165_t);
        int z = MathHelper.func_76128_c(mc.field_71451_h.field_70161_v);
        if (mc.field_71441_e.func_72807_a(x, z) != AlphaBiome.ALPHA_WINTER) {
            return;
        }

        renderAlphaSnow(mc, partialTicks, rendererUpdateCount);
    }

    private static void renderAlphaSnow(Minecraft mc, float partialTicks, int rendererUpdateCount) {
        EntityLivingBase entity = mc.field_71451_h;
        WorldClient world = mc.field_71441_e;
        int playerX = MathHelper.func_76128_c(entity.field_70165_t);
        int playerY = MathHelper.func_76128_c(entity.field_70163_u);
        int playerZ = MathHelper.func_76128_c(entity.field_70161_v);
        Tessellator tessellator = Tessellator.field_78398_a;

        // Culling is off so the quads show from both sides, and blending lets the per-column alpha
        // fade them out.
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glNormal3f(0.0F, 1.0F, 0.0F);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        mc.func_110434_K().func_110577_a(SNOW_TEXTURE);

        // Interpolates between the previous and current position; previous 10, current 11 and
        // partialTicks 0.25 give 10.25.
        double renderX = entity.field_70142_S
                + (entity.field_70165_t - entity.field_70142_S) * partialTicks;
        double renderY = entity.field_70137_T
                + (entity.field_70163_u - entity.field_70137_T) * partialTicks;
        double renderZ = entity.field_70136_U
                + (entity.field_70161_v - entity.field_70136_U) * partialTicks;
        // The radius is 10 when that options flag is set and 5 otherwise.
        int radius = mc.field_71474_y.field_74347_j ? 10 : 5;
        float radiusSquared = radius * radius;
        float textureScale = 2.0F;
        float tick = (float) rendererUpdateCount + partialTicks;
        // Cycles from 0 up to just under 1 every 512 updates; count 515 with partialTicks 0.5
        // gives (3 + 0.5) / 512.
        float verticalOffset = ((float) (rendererUpdateCount & 511) + partialTicks) / 512.0F;

        tessellator.func_78382_b();
        // Offsetting by minus the interpolated position lets the vertices below be written in
        // world coordinates.
        tessellator.func_78373_b(-renderX, -renderY, -renderZ);
        Chunk precipitationChunk = null;
        // The null check together with the MIN_VALUE sentinels forces a lookup on the first
        // column.
        int precipitationChunkX = Integer.MIN_VALUE;
        int precipitationChunkZ = Integer.MIN_VALUE;

        for (int x = playerX - radius; x <= playerX + radius; x++) {
            double distanceX = x + 0.5D - entity.field_70165_t;

            for (int z = playerZ - radius; z <= playerZ + radius; z++) {
                double distanceZ = z + 0.5D - entity.field_70161_v;
                // Squared distance from the column centre, scaled by radius squared. With radius
                // 5, dx 3.5 and dz 2.5, this is 18.5 / 25 = 0.74 and the column is kept, while 1
                // or more is skipped, which gives a circle.
                float normalizedDistSq = (float) (distanceX * distanceX + distanceZ * distanceZ)
                        / radiusSquared;
                if (normalizedDistSq >= 1.0F) {
                    continue;
                }

                // An arithmetic shift floors, so column -1 falls in chunk -1.
                int chunkX = x >> 4;
                int chunkZ = z >> 4;
                // z is the inner loop, so neighbouring columns mostly reuse the chunk already
                // fetched.
                if (precipitationChunk == null || chunkX != precipitationChunkX
                        || chunkZ != precipitationChunkZ) {
                    precipitationChunk = world.func_72964_e(chunkX, chunkZ);
                    precipitationChunkX = chunkX;
                    precipitationChunkZ = chunkZ;
                }

                int surfaceY = Math.max(precipitationChunk.func_76626_d(
                        x & 15, z & 15), 0);
                // With playerY 64, radius 5 and surface 62, the column spans 62 to 69. A surface
                // above playerY + radius makes both ends equal, and the column is skipped.
                int bottomY = Math.max(playerY - radius, surfaceY);
                int topY = Math.max(playerY + radius, surfaceY);
                if (bottomY == topY) {
                    continue;
                }

                int randomIndex = prepareRandomValues(x, z);
                // U drifts ten times faster per tick than V, and each drifts at its own column's
                // Gaussian rate.
                float uOffset = RANDOM_CACHE_U_BASE[randomIndex]
                        + tick * 0.01F * RANDOM_CACHE_U_GAUSSIAN[randomIndex];
                float vOffset = RANDOM_CACHE_V_BASE[randomIndex]
                        + tick * RANDOM_CACHE_V_GAUSSIAN[randomIndex]
                        * 0.001F;

                // The value returned for height 128 is used for all three colour channels.
                float brightness = world.func_72801_o(x, 128, z);
                // Alpha fades from 0.7 at the centre to 0 at the edge of the circle.
                float alpha = (1.0F - normalizedDistSq)
                        * 0.7F;
                float uMin = uOffset;
                float uMax = textureScale + uOffset;
                // V advances a quarter unit per block (scale 2 over 8), and verticalOffset scrolls
                // it by up to 2 units per 512-update cycle.
                float vBottom = bottomY * textureScale / 8.0F + verticalOffset
                        * textureScale + vOffset;
                float vTop = topY * textureScale / 8.0F + verticalOffset
                        * textureScale + vOffset;

                tessellator.func_78369_a(brightness, brightness, brightness, alpha);
                // The first four vertices cross the block along one diagonal, and the next four
                // along the other.
                tessellator.func_78374_a(x, bottomY, z, uMin, vBottom);
                tessellator.func_78374_a(x + 1, bottomY, z + 1, uMax, vBottom);
                tessellator.func_78374_a(x + 1, topY, z + 1, uMax, vTop);
                tessellator.func_78374_a(x, topY, z, uMin, vTop);
                tessellator.func_78374_a(x, bottomY, z + 1, uMin, vBottom);
                tessellator.func_78374_a(x + 1, bottomY, z, uMax, vBottom);
                tessellator.func_78374_a(x + 1, topY, z, uMax, vTop);
                tessellator.func_78374_a(x, topY, z + 1, uMin, vTop);
            }
        }

        // Clears the offset before drawing so later users of the shared tessellator don't inherit
        // it, then restores culling and blending.
        tessellator.func_78373_b(0.0D, 0.0D, 0.0D);
        tessellator.func_78381_a();
        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glDisable(GL11.GL_BLEND);
    }

    /**
     * Packs x into the high and z into the low 32 bits, then keeps the low 11 bits of the mixed
     * hash as the slot.
     */
    private static int getRandomCacheIndex(int x, int z) {
        long key = ((long) x << 32) ^ ((long) z & 0xFFFFFFFFL);
        // Fold the packed coordinates and spread them with a golden-ratio multiplier
        int hash = (int) (key ^ (key >>> 32));
        hash *= -1640531527;
        return hash & RANDOM_CACHE_MASK;
    }

    /**
     * On a hit, returns the slot as it stands. On a miss, reseeds and overwrites the slot,
     * evicting whichever column held it. The fixed order of the four draws makes the values
     * reproducible.
     */
    private static int prepareRandomValues(int x, int z) {
        long key = ((long) x << 32) ^ ((long) z & 0xFFFFFFFFL);
        int index = getRandomCacheIndex(x, z);
        if (RANDOM_CACHE_VALID[index] && RANDOM_CACHE_KEYS[index] == key) {
            return index;
        }

        // The seed is computed in int arithmetic and wraps on overflow before it widens to long.
        RANDOM.setSeed((x * x * 3121) + (x * 45238971) + (z * z * 418711) + (z * 13761));
        RANDOM_CACHE_KEYS[index] = key;
        RANDOM_CACHE_U_BASE[index] = RANDOM.nextFloat();
        RANDOM_CACHE_U_GAUSSIAN[index] = (float) RANDOM.nextGaussian();
        RANDOM_CACHE_V_BASE[index] = RANDOM.nextFloat();
        RANDOM_CACHE_V_GAUSSIAN[index] = (float) RANDOM.nextGaussian();
        RANDOM_CACHE_VALID[index] = true;
        return index;
    }
}
