// Stand-in for Minecraft 1.6.4's WorldChunkManager (MCP class name, SRG member names): hands out biomes and climate;
// the stand-in's default is one biome (plains) everywhere. The mod's Beta and Alpha managers override it.
package net.minecraft.world.biome;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;

public class WorldChunkManager {
    private BiomeGenBase biome = BiomeGenBase.field_76772_c;
    private final List spawnBiomes = new ArrayList();

    protected WorldChunkManager() {
        this.spawnBiomes.add(this.biome);
    }

    public WorldChunkManager(World world) {
        this();
    }

    /** A manager with a single given biome everywhere. */
    protected WorldChunkManager(BiomeGenBase biome) {
        this.biome = biome;
        this.spawnBiomes.add(biome);
    }

    /** Biomes a player may spawn in. */
    public List func_76932_a() {
        return this.spawnBiomes;
    }

    /** Biome of a block column. */
    public BiomeGenBase func_76935_a(int x, int z) {
        return this.biome;
    }

    /** Rainfall of an area. */
    public float[] func_76936_a(float[] output, int x, int z, int width, int depth) {
        return fill(output, width * depth, this.biome.func_76727_i());
    }

    /** Temperature at a height. */
    public float func_76939_a(float temperature, int y) {
        return temperature;
    }

    /** Temperatures of an area. */
    public float[] func_76934_b(float[] output, int x, int z, int width, int depth) {
        return fill(output, width * depth, this.biome.func_76743_j());
    }

    /** Biomes of an area in the generator's coarse grid. */
    public BiomeGenBase[] func_76937_a(BiomeGenBase[] output, int x, int z, int width, int depth) {
        return this.fillBiomes(output, width * depth);
    }

    /** Biomes of a block area. */
    public BiomeGenBase[] func_76933_b(BiomeGenBase[] output, int x, int z, int width, int depth) {
        return this.func_76931_a(output, x, z, width, depth, true);
    }

    /** Biomes of a block area, optionally from a cache. */
    public BiomeGenBase[] func_76931_a(BiomeGenBase[] output, int x, int z, int width, int depth, boolean useCache) {
        return this.fillBiomes(output, width * depth);
    }

    /** True when every biome within radius of x, z is in the allowed list. */
    public boolean func_76940_a(int x, int z, int radius, List allowedBiomes) {
        return allowedBiomes.contains(this.biome);
    }

    /** A position within radius of x, z whose biome is allowed, or null. */
    public ChunkPosition func_76941_a(int x, int z, int radius, List allowedBiomes, Random random) {
        return allowedBiomes.contains(this.biome) ? new ChunkPosition(x, 0, z) : null;
    }

    /** Drops cached biome data. */
    public void func_76938_b() {
    }

    private BiomeGenBase[] fillBiomes(BiomeGenBase[] output, int size) {
        if (output == null || output.length < size) {
            output = new BiomeGenBase[size];
        }
        for (int i = 0; i < size; i++) {
            output[i] = this.biome;
        }
        return output;
    }

    private static float[] fill(float[] output, int size, float value) {
        if (output == null || output.length < size) {
            output = new float[size];
        }
        for (int i = 0; i < size; i++) {
            output[i] = value;
        }
        return output;
    }
}
