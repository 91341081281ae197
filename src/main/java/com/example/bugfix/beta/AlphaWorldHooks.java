/*
 * Static helpers that act only for worlds whose WorldType func_77127_a equals "alpha". For those
 * worlds they install an AlphaWorldChunkManager or build an AlphaChunkProviderGenerate. Both
 * receive the same winter flag, which is read from the world's options string.
 */
package com.example.bugfix.beta;

import cpw.mods.fml.common.registry.LanguageRegistry;

import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldType;
import net.minecraft.world.chunk.IChunkProvider;

public final class AlphaWorldHooks
{
    private AlphaWorldHooks()
    {
    }

    public static boolean isAlphaWorldType(WorldType worldType)
    {
        // A null type gives false, and the comparison is case-sensitive.
        return worldType != null && "alpha".equals(worldType.func_77127_a());
    }

    public static boolean isWinter(WorldProvider worldProvider)
    {
        if (worldProvider == null || worldProvider.field_76579_a == null || worldProvider.field_76579_a.func_72912_H() == null)
        {
            return false;
        }

        String worldOptions = worldProvider.field_76579_a.func_72912_H().func_82571_y();
        // Winter holds only when the whole options string is exactly this text; any other content
        // gives false.
        return "alphaWinter=true".equals(worldOptions);
    }

    public static boolean registerAlphaWorldChunkManager(WorldProvider worldProvider)
    {
        if (worldProvider == null || !isAlphaWorldType(worldProvider.field_76577_b))
        {
            return false;
        }

        // Replaces field_76578_c. For non-alpha types the method returns false and leaves that
        // field untouched.
        worldProvider.field_76578_c = new AlphaWorldChunkManager(isWinter(worldProvider));
        return true;
    }

    public static IChunkProvider createAlphaChunkGenerator(WorldProvider worldProvider)
    {
        if (worldProvider == null || !isAlphaWorldType(worldProvider.field_76577_b))
        {
            // Null means the provider is absent or not an alpha world.
            return null;
        }

        // Passes the seed from func_72905_C and the func_76089_r value of func_72912_H, plus the
        // same winter flag as the chunk manager.
        return new AlphaChunkProviderGenerate(worldProvider.field_76579_a, worldProvider.field_76579_a.func_72905_C(), worldProvider.field_76579_a.func_72912_H().func_76089_r(), isWinter(worldProvider));
    }

    public static void registerLocalization()
    {
        LanguageRegistry.instance().addStringLocalization("generator.alpha", "Alpha");
    }
}
