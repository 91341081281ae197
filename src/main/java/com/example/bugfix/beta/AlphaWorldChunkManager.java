/*
 * Reports one fixed biome everywhere, ALPHA_WINTER or ALPHA as chosen at construction. Every
 * biome, rainfall and temperature query ignores coordinates and fills or returns that biome's
 * values. Array queries reuse the caller's array when it holds at least width * depth entries,
 * otherwise they allocate, and entries past that count are left untouched. Biome searches succeed
 * when the caller's list contains this biome or BiomeGenBase.field_76772_c.
 */
package com.example.bugfix.beta;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.ChunkPosition;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManager;

public class AlphaWorldChunkManager extends WorldChunkManager {
    private final boolean winter;
    private final AlphaBiome biome;
    /**
     * Holds only the chosen biome. func_76941_a compares against this exact list by identity.
     */
    private final List spawnBiomes = new ArrayList();

    public AlphaWorldChunkManager(boolean winter) {
        this.winter = winter;
        this.biome = winter ? AlphaBiome.ALPHA_WINTER : AlphaBiome.ALPHA;
        spawnBiomes.add(biome);
    }

    public boolean isWinter() {
        return winter;
    }

    public AlphaBiome getAlphaBiome() {
        return biome;
    }

    @Override
    public List func_76932_a() {
        return spawnBiomes;
    }

    @Override
    public BiomeGenBase func_76935_a(int x, int z) {
        return biome;
    }

    @Override
    public float[] func_76936_a(float[] output, int x, int z, int width, int depth) {
        int size = width * depth;
        // A larger array is reused, and entries beyond size keep their old values.
        if (output == null || output.length < size) {
            output = new float[size];
        }

        float rainfall = biome.func_76727_i();
        for (int i = 0; i < size; i++) {
            output[i] = rainfall;
        }
        return output;
    }

    @Override
    public float func_76939_a(float temperature, int y) {
        // Returns the input unchanged for every height.
        return temperature;
    }

    @Override
    public float[] func_76934_b(float[] output, int x, int z, int width, int depth) {
        int size = width * depth;
        if (output == null || output.length < size) {
            output = new float[size];
        }

        float temperature = biome.func_76743_j();
        for (int i = 0; i < size; i++) {
            output[i] = temperature;
        }
        return output;
    }

    @Override
    public BiomeGenBase[] func_76937_a(BiomeGenBase[] output, int x, int z, int width, int depth) {
        return fillBiomeArray(output, width, depth);
    }

    @Override
    public BiomeGenBase[] func_76933_b(BiomeGenBase[] output, int x, int z, int width, int depth) {
        return fillBiomeArray(output, width, depth);
    }

    @Override
    public BiomeGenBase[] func_76931_a(BiomeGenBase[] output, int x, int z, int width, int depth, boolean useCache) {
        return fillBiomeArray(output, width, depth);
    }

    /**
     * Coordinates are ignored because every position reports the same biome.
     */
    private BiomeGenBase[] fillBiomeArray(BiomeGenBase[] output, int width, int depth) {
        int size = width * depth;
        if (output == null || output.length < size) {
            output = new BiomeGenBase[size];
        }

        for (int i = 0; i < size; i++) {
            output[i] = biome;
        }
        return output;
    }

    private boolean allowedBy(List allowedBiomes) {
        // A null list is never allowed.
        return allowedBiomes != null
                && (allowedBiomes.contains(biome)
                || allowedBiomes.contains(BiomeGenBase.field_76772_c));
    }

    @Override
    public boolean func_76940_a(int x, int z, int radius, List allowedBiomes) {
        return allowedBy(allowedBiomes);
    }

    @Override
    public ChunkPosition func_76941_a(int x, int z, int radius,
                                      List allowedBiomes, Random random) {
        // When a caller passes back this manager's own list, the centre is returned at once
        // without consuming randomness.
        if (allowedBiomes == spawnBiomes) {
            return new ChunkPosition(x, 0, z);
        }

        if (!allowedBy(allowedBiomes)) {
            return null;
        }

        // Works on a grid of 4-block cells; x 10 with radius 5 gives cells 1 to 3, so width is 3.
        int minX = (x - radius) >> 2;
        int minZ = (z - radius) >> 2;
        int maxX = (x + radius) >> 2;
        int maxZ = (z + radius) >> 2;
        int width = maxX - minX + 1;
        int depth = maxZ - minZ + 1;
        ChunkPosition result = null;
        int matches = 0;

        // Every cell qualifies, so this is reservoir sampling. Cell i replaces the result with
        // chance 1 / (i + 1), and the pick is uniform. The addition binds before the shift, giving
        // (minX + column) << 2.
        for (int index = 0; index < width * depth; index++) {
            int blockX = minX + index % width << 2;
            int blockZ = minZ + index / width << 2;
            if (result == null || random.nextInt(matches + 1) == 0) {
                result = new ChunkPosition(blockX, 0, blockZ);
            }
            matches++;
        }

        return result;
    }

    @Override
    public void func_76938_b() {
    }
}
