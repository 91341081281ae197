/*
 * Checks that run before legacy biomes are registered. requireFreeRange first throws unless
 * BugFixConfig.enableBetaWorldType is set, then passes each id from first to last inclusive to
 * requireFreeId. requireFreeId throws if the id is outside BiomeGenBase.field_76773_a or already
 * has an entry there. Nothing is written, so a conflict stops registration instead of moving ids.
 */
package com.example.bugfix.beta;

import com.example.bugfix.core.BugFixConfig;

import net.minecraft.world.biome.BiomeGenBase;

/**
 * Fail-safe checks for legacy biome ID ranges. Occupied IDs are never relocated automatically.
 */
final class LegacyBiomeRegistration {

    private LegacyBiomeRegistration() {
    }

    static void requireFreeRange(int first, int last, String owner) {
        if (!BugFixConfig.enableBetaWorldType) {
            throw new IllegalStateException("[Bug Fix] " + owner
                    + " initialization attempted while worldgen.enableBetaWorldType=false. "
                    + "No legacy biomes were registered.");
        }
        // An empty range (first > last) passes once the config check succeeds. The first bad id
        // throws, and later ids are not checked.
        for (int id = first; id <= last; ++id) {
            requireFreeId(id);
        }
    }

    static int requireFreeId(int id) {
        if (id < 0 || id >= BiomeGenBase.field_76773_a.length) {
            throw new IllegalStateException("[Bug Fix] Legacy biome ID out of range: " + id);
        }
        BiomeGenBase existing = BiomeGenBase.field_76773_a[id];
        if (existing != null) {
            throw new IllegalStateException("[Bug Fix] Legacy biome ID " + id
                    + " is already occupied by " + existing.getClass().getName()
                    + ". Registration stopped to avoid overwriting it. "
                    + "Resolve the conflicting mod's biome IDs or disable worldgen.enableBetaWorldType. "
                    + "Existing worlds require their original biome mapping; Bug Fix will not automatically change IDs.");
        }
        // On success the id is returned unchanged.
        return id;
    }
}
