/*
 * Works out how much snow to apply to a particle at one block and shifts an EntityDiggingFX colour
 * toward a near-white value by that amount. getSnowAmount supplies the value that tint consumes.
 * It reads per-biome snow levels and column heights from SnowyLeavesHooks.
 */
package com.example.bugfix.core;

import com.example.bugfix.beta.AlphaBiome;

import net.minecraft.block.Block;
import net.minecraft.client.particle.EntityDiggingFX;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;

public final class SnowyLeafParticleHooks {

    private SnowyLeafParticleHooks() {
    }

    public static float getSnowAmount(World world, int x, int y, int z, int blockId) {
        // Each guard yields 0, and tint returns the particle unchanged for 0.
        if (!BugFixConfig.backportSnowyLeaves || world == null || !world.field_72995_K || blockId != Block.field_71952_K.field_71990_ca || y < 0 || y >= 256) {
            return 0.0F;
        }

        BiomeGenBase biome = world.func_72807_a(x, z);
        if (biome == null || (!biome.func_76746_c() && (!BugFixConfig.enableBetaWorldType || biome != AlphaBiome.ALPHA_WINTER))) {
            return 0.0F;
        }

        float snowAmount = SnowyLeavesHooks.getFoliageSnowForBiome(biome.field_76756_M & 255);
        // Quantises to 0..255 the way SnowyLeavesHooks does, so a tiny level such as 0.001 gives
        // (int)(0.255 + 0.5) = 0 and counts as no snow.
        int snowAmountByte = (int) (Math.max(0.0F, Math.min(1.0F, snowAmount)) * 255.0F + 0.5F);
        if (snowAmountByte == 0) {
            return 0.0F;
        }

        int highestY = SnowyLeavesHooks.findHighestBlockingY(world, x, z, y + 1);
        // Snow applies only when nothing blocking sits above y. A scan from y + 1 that finds
        // nothing returns y. A level of 0.5 comes back as 128 / 255.
        return highestY >= y + 1 ? 0.0F : snowAmountByte / 255.0F;
    }

    public static EntityDiggingFX tint(EntityDiggingFX particle, float snowAmount) {
        if (particle == null || snowAmount <= 0.0F) {
            return particle;
        }

        float blend = Math.min(1.0F, snowAmount);
        // Because 1.08 exceeds 1, a channel can reach 1.0 before the amount does, and blend clamps
        // it. For example, 0.5 at amount 0.5 gives 0.5 + 0.58 * 0.5 = 0.79.
        float snowR = 1.08F;
        float snowG = 1.08F;
        float snowB = 1.08F;
        particle.func_70538_b(
                blend(particle.func_70534_d(), snowR, blend),
                blend(particle.func_70542_f(), snowG, blend),
                blend(particle.func_70535_g(), snowB, blend));
        return particle;
    }

    private static float blend(float original, float snow, float amount) {
        return Math.max(0.0F, Math.min(1.0F, original + (snow - original) * amount));
    }
}
