/*
 * Recognises the world type whose func_77127_a returns "beta". Only for providers of that type
 * does it install a BetaWorldChunkManager or build a BetaChunkProviderGenerate from the provider's
 * world. A null provider, or any other type, gets false or null and is left untouched. It also
 * registers the name "Beta" under the "generator.beta" key.
 */
package com.example.bugfix.beta;

import cpw.mods.fml.common.registry.LanguageRegistry;

import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldType;
import net.minecraft.world.chunk.IChunkProvider;

/**
 * Small hook surface for the core Beta generator.
 */
public final class BetaWorldHooks {

    private BetaWorldHooks() {
    }

    public static boolean isBetaWorldType(WorldType worldType) {
        return worldType != null && "beta".equals(worldType.func_77127_a());
    }

    public static boolean registerBetaWorldChunkManager(WorldProvider provider) {
        if (provider == null || !isBetaWorldType(provider.field_76577_b)) {
            return false;
        }

        // This replaces the provider's field_76578_c, seeding it with its world's func_72905_C
        // value. field_76579_a must be non-null here and below.
        provider.field_76578_c = new BetaWorldChunkManager(provider.field_76579_a.func_72905_C());
        return true;
    }

    public static IChunkProvider createBetaChunkGenerator(WorldProvider provider) {
        if (provider == null || !isBetaWorldType(provider.field_76577_b)) {
            return null;
        }

        // The generator receives the world, the same func_72905_C value, and the func_76089_r flag
        // from the world's func_72912_H.
        return new BetaChunkProviderGenerate(
                provider.field_76579_a,
                provider.field_76579_a.func_72905_C(),
                provider.field_76579_a.func_72912_H().func_76089_r()
        );
    }

    public static void registerLocalization() {
        LanguageRegistry.instance().addStringLocalization("generator.beta", "Beta");
    }
}
