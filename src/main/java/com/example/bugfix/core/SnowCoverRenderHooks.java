/*
 * Client rendering for a plant stored under a covering block and for a falling covering block.
 * renderCoveredBlock reads the stored state from the client's current world, sets brightness and
 * tint, and draws the plant with func_78599_a. It draws only recoverable blocks whose func_71857_b
 * is 1. setFallingBlockRenderBounds resets the bounds from the block and, for the covering block,
 * cuts the height to the entity's layer count.
 */
package com.example.bugfix.core;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.item.EntityFallingSand;
import net.minecraft.world.World;

public final class SnowCoverRenderHooks {

    private SnowCoverRenderHooks() {
    }

    public static void renderCoveredBlock(RenderBlocks renderer, Block renderedBlock, int x, int y, int z) {
        // Runs only when the block being drawn is the covering block itself. The stored state
        // comes from Minecraft's current world, while the colours come from
        // renderer.field_78669_a.
        if (renderer == null || renderedBlock != Block.field_72037_aS) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        World world = minecraft.field_71441_e;
        if (world == null || world.func_72798_a(x, y, z) != Block.field_72037_aS.field_71990_ca) {
            return;
        }
        int covered = SnowCoverStorage.getCoveredState(world, x, y, z);
        if (covered < 0) {
            return;
        }

        int id = covered & 4095;
        int meta = covered >> 12 & 15;
        if (id <= 0 || id >= Block.field_71973_m.length) {
            return;
        }
        Block block = Block.field_71973_m[id];
        if (block == null || !SnowLoggingHooks.isRecoverableBlock(id) || block.func_71857_b() != 1) {
            return;
        }

        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78380_c(block.func_71874_e(renderer.field_78669_a, x, y, z));
        int color;
        if (block == Block.field_71962_X) {
            // Metadata 0 of Block.field_71962_X is drawn untinted: 16777215 splits into red, green
            // and blue of 1.0 each.
            if (meta == 0) {
                color = 16777215;
            } else if (!BugFixConfig.fixBiomeBlend) {
                color = renderer.field_78669_a.func_72807_a(x, z).func_76737_k();
            } else {
                color = BiomeBlendHooks.getGrassColor(renderer.field_78669_a, x, y, z);
            }
        } else {
            color = block.func_71920_b(renderer.field_78669_a, x, y, z);
        }
        float red = (color >> 16 & 255) / 255.0F;
        float green = (color >> 8 & 255) / 255.0F;
        float blue = (color & 255) / 255.0F;
        // When EntityRenderer.field_78517_a is set, the channels are remixed; pure red (1, 0, 0)
        // becomes 0.3, 0.3 and 0.3.
        if (EntityRenderer.field_78517_a) {
            float anaglyphRed = (red * 30.0F + green * 59.0F + blue * 11.0F) / 100.0F;
            float anaglyphGreen = (red * 30.0F + green * 70.0F) / 100.0F;
            float anaglyphBlue = (red * 30.0F + blue * 70.0F) / 100.0F;
            red = anaglyphRed;
            green = anaglyphGreen;
            blue = anaglyphBlue;
        }
        tessellator.func_78386_a(red, green, blue);

        double renderX = x;
        double renderY = y;
        double renderZ = z;
        if (block == Block.field_71962_X) {
            // position-seeded jitter for tall grass
            long random = x * 3129871 ^ z * 116129781L ^ y;
            random = random * random * 42317861L + random * 11L;
            // Each 4-bit slice becomes a fraction from 0 to 1. That moves x and z by -0.25 to 0.25
            // and y by -0.2 to 0, the same for a given position on every frame.
            renderX += ((random >> 16 & 15L) / 15.0F - 0.5D) * 0.5D;
            renderY += ((random >> 20 & 15L) / 15.0F - 1.0D) * 0.2D;
            renderZ += ((random >> 24 & 15L) / 15.0F - 0.5D) * 0.5D;
        }
        renderer.func_78599_a(block, meta, renderX, renderY, renderZ, 1.0F);
    }

    public static void setFallingBlockRenderBounds(RenderBlocks renderer, Block block, EntityFallingSand entity) {
        if (renderer != null && block != null) {
            // Bounds are always reset from the block first, so other falling blocks keep their
            // normal shape.
            renderer.func_83018_a(block);
            if (block != Block.field_72037_aS || entity == null) {
                return;
            }
            // The low three bits give 1 to 8 layers; a value of 3 gives 4 layers and a height of
            // 0.5.
            int layers = (entity.field_70285_b & 7) + 1;
            double height = layers / 8.0D;
            renderer.func_83020_a(0.0D, 0.0D, 0.0D, 1.0D, height, 1.0D);
        }
    }
}
