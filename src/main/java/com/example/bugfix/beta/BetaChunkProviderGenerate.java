/*
 * Generates and decorates chunks with an older noise-based terrain scheme behind the
 * IChunkProvider interface. func_73154_d reseeds the shared Random from the chunk coordinates and
 * loads biomes from the climate manager. It then has generateTerrain turn a 5x17x5 density grid
 * from initializeNoiseField into a 32768-byte block array, and has replaceBlocksForBiome lay
 * surface and filler blocks. After that, caves are carved and, when map features are on,
 * mineshafts and strongholds. func_73153_a later decorates an area offset 8 blocks from the chunk
 * with lakes, dungeons, ores, plants, springs, snow and animals, all drawn in a fixed order from
 * the same Random after reseeding it from the world seed. Noise, biome and climate buffers live in
 * fields and are handed back on each call, so one instance's methods share and overwrite them
 * between calls.
 */
package com.example.bugfix.beta;

import com.example.bugfix.core.BugFixConfig;
import com.example.bugfix.core.SnowLoggingHooks;

import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockSand;
import net.minecraft.block.material.Material;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.util.IProgressUpdate;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.SpawnerAnimals;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.structure.MapGenMineshaft;
import net.minecraft.world.gen.structure.MapGenStronghold;

public class BetaChunkProviderGenerate implements IChunkProvider {
    /**
     * Single Random used in three roles: the constructor draws the noise generators from it in
     * order, func_73154_d reseeds it per chunk for surface jitter, and func_73153_a reseeds it for
     * decoration, so each result depends on which method last set its seed.
     */
    private Random rand;
    private BetaNoiseGeneratorOctaves lowerLimitGenerator;
    private BetaNoiseGeneratorOctaves upperLimitGenerator;
    private BetaNoiseGeneratorOctaves blendGenerator;
    private BetaNoiseGeneratorOctaves sandGravelGenerator;
    private BetaNoiseGeneratorOctaves stoneGenerator;
    public BetaNoiseGeneratorOctaves heightScaleGenerator, heightOffsetGenerator, mobSpawnerNoise;
    private World worldObj;
    private BetaClimateManager climateManager;
    /**
     * Reused 5x17x5 density buffer (425 values) filled by initializeNoiseField, which allocates it
     * only while it is still null.
     */
    private double[] densityField;
    /**
     * Per-column noise buffers for one 16x16 chunk face, read as localX + localZ * 16 in
     * replaceBlocksForBiome.
     */
    private double[] sandNoise = new double[256];
    private double[] gravelNoise = new double[256];
    private double[] stoneNoise = new double[256];
    private BetaMapGenBase caveGenerator = new BetaMapGenCaves();
    /**
     * Biomes for the current chunk's 256 columns, filled by the climate manager in func_73154_d
     * and read again when the chunk's biome bytes are copied out.
     */
    private BetaBiome[] biomesForGeneration;
    private double[] blendNoise;
    private double[] lowerLimitNoise;
    private double[] upperLimitNoise;
    private double[] heightScaleNoise;
    private double[] heightOffsetNoise;
    private double[] generatedTemperatures;
    /**
     * Gates mineshaft and stronghold carving, placement and lookup in every method that touches
     * those two generators.
     */
    private boolean mapFeaturesEnabled;

    /**
     * The eight octave generators are created in a fixed order from one seeded Random, so the
     * order of these lines decides which part of the seeded sequence each generator receives;
     * inserting, removing or reordering one shifts every later generator.
     */
    public BetaChunkProviderGenerate(World world, long seed, boolean mapFeaturesEnabled) {
        this.worldObj = world;
        this.mapFeaturesEnabled = mapFeaturesEnabled;
        this.rand = new Random(seed);
        this.lowerLimitGenerator = new BetaNoiseGeneratorOctaves(this.rand, 16);
        this.upperLimitGenerator = new BetaNoiseGeneratorOctaves(this.rand, 16);
        this.blendGenerator = new BetaNoiseGeneratorOctaves(this.rand, 8);
        this.sandGravelGenerator = new BetaNoiseGeneratorOctaves(this.rand, 4);
        this.stoneGenerator = new BetaNoiseGeneratorOctaves(this.rand, 4);
        this.heightScaleGenerator = new BetaNoiseGeneratorOctaves(this.rand, 10);
        this.heightOffsetGenerator = new BetaNoiseGeneratorOctaves(this.rand, 16);
        this.mobSpawnerNoise = new BetaNoiseGeneratorOctaves(this.rand, 8);
        // When the world uses BetaWorldChunkManager, its climate manager is reused so terrain
        // reads the same climate object as the world; any other manager gets a private
        // BetaClimateManager built from the same seed.
        if (world.func_72959_q() instanceof BetaWorldChunkManager) {
            this.climateManager = ((BetaWorldChunkManager)world.func_72959_q()).getBetaClimateManager();
        } else {
            this.climateManager = new BetaClimateManager(seed);
        }
    }

    /**
     * Fills blocks by trilinear interpolation of the density grid: each cell spans 4 blocks in x
     * and z and 8 in y, so 4x4x16 cells cover 16x16x128 blocks. Where interpolated density is
     * above zero the block is field_71981_t; otherwise it is field_71943_B below y 64, or
     * field_72036_aT at y 63 in columns colder than 0.5, and 0 above. temperatures must hold 256
     * values indexed x * 16 + z.
     */
    public void generateTerrain(int chunkX, int chunkZ, byte[] blocks, BetaBiome[] biomes, double[] temperatures) {
        byte samplesPerChunk = 4;
        byte seaLevel = 64;
        int sizeX = samplesPerChunk + 1;
        byte sizeY = 17;
        int sizeZ = samplesPerChunk + 1;
        // The grid origin is in sample units, chunkX * 4, so chunk 0 covers samples 0..4 and chunk
        // 1 covers 4..8; neighbours share their edge samples and terrain meets at chunk borders.
        this.densityField = this.initializeNoiseField(this.densityField, chunkX * samplesPerChunk, 0, chunkZ * samplesPerChunk, sizeX, sizeY, sizeZ);

        for (int sampleX = 0; sampleX < samplesPerChunk; ++sampleX) {
            for (int sampleZ = 0; sampleZ < samplesPerChunk; ++sampleZ) {
                for (int sampleY = 0; sampleY < 16; ++sampleY) {
                    double yStep = 0.125D;
                    // Corner densities of the current cell at its lower y; the index (x * sizeZ +
                    // z) * sizeY + y matches the x, z, y write order of initializeNoiseField.
                    double density00 = this.densityField[((sampleX + 0) * sizeZ + sampleZ + 0) * sizeY + sampleY + 0];
                    double density01 = this.densityField[((sampleX + 0) * sizeZ + sampleZ + 1) * sizeY + sampleY + 0];
                    double density10 = this.densityField[((sampleX + 1) * sizeZ + sampleZ + 0) * sizeY + sampleY + 0];
                    double density11 = this.densityField[((sampleX + 1) * sizeZ + sampleZ + 1) * sizeY + sampleY + 0];
                    // Per-block increments in y are one eighth of the difference to the next
                    // sample up, because each sample interval spans 8 blocks.
                    double density00Step = (this.densityField[((sampleX + 0) * sizeZ + sampleZ + 0) * sizeY + sampleY + 1] - density00) * yStep;
                    double density01Step = (this.densityField[((sampleX + 0) * sizeZ + sampleZ + 1) * sizeY + sampleY + 1] - density01) * yStep;
                    double density10Step = (this.densityField[((sampleX + 1) * sizeZ + sampleZ + 0) * sizeY + sampleY + 1] - density10) * yStep;
                    double density11Step = (this.densityField[((sampleX + 1) * sizeZ + sampleZ + 1) * sizeY + sampleY + 1] - density11) * yStep;

                    for (int subY = 0; subY < 8; ++subY) {
                        double xStep = 0.25D;
                        double densityA = density00;
                        double densityB = density01;
                        // Steps across x are a quarter of the difference because a cell is 4
                        // blocks wide.
                        double densityAStep = (density10 - density00) * xStep;
                        double densityBStep = (density11 - density01) * xStep;

                        for (int subX = 0; subX < 4; ++subX) {
                            // Shifts bind looser than +, so this is (x << 11) | (z << 7) | y with
                            // x and z in 0..15 and y in 0..127; e.g. x 5, z 2, y 70 gives 10240 +
                            // 256 + 70 = 10566.
                            int index = subX + sampleX * 4 << 11 | 0 + sampleZ * 4 << 7 | sampleY * 8 + subY;
                            // Adding 128 moves to the next z in that layout, which is how the
                            // innermost loop walks 4 blocks along z.
                            short indexStep = 128;
                            double zStep = 0.25D;
                            double densityValue = densityA;
                            double densityStep = (densityB - densityA) * zStep;

                            for (int subZ = 0; subZ < 4; ++subZ) {
                                double temperature = temperatures[(sampleX * 4 + subX) * 16 + sampleZ * 4 + subZ];
                                int blockId = 0;
                                // Fluid is chosen first and the density test below overrides it,
                                // so solid terrain wins over fluid at the same spot.
                                if (sampleY * 8 + subY < seaLevel) {
                                    // Only the single layer at y 63, the top one under sea level,
                                    // uses the cold block.
                                    if (temperature < 0.5D && sampleY * 8 + subY >= seaLevel - 1) {
                                        blockId = Block.field_72036_aT.field_71990_ca;
                                    } else {
                                        blockId = Block.field_71943_B.field_71990_ca;
                                    }
                                }

                                if (densityValue > 0.0D) {
                                    blockId = Block.field_71981_t.field_71990_ca;
                                }

                                blocks[index] = (byte)blockId;
                                index += indexStep;
                                densityValue += densityStep;
                            }

                            densityA += densityAStep;
                            densityB += densityBStep;
                        }

                        // After each of the 8 block layers the four corner values move one step
                        // toward the sample above.
                        density00 += density00Step;
                        density01 += density01Step;
                        density10 += density10Step;
                        density11 += density11Step;
                    }
                }
            }
        }

    }

    /**
     * Walks each column from y 127 down, turning the first stone under air into a top block and
     * the next surfaceDepth stones into filler, with sand and gravel noise overriding the biome's
     * own blocks near sea level. It draws from this.rand per column and per y level, so it relies
     * on running right after the reseed in func_73154_d for a chunk to come out the same each
     * time.
     */
    public void replaceBlocksForBiome(int chunkX, int chunkZ, byte[] blocks, BetaBiome[] biomes) {
        byte seaLevel = 64;
        double noiseScale = 0.03125D;
        Random random = this.rand;
        // Sand noise passes chunkZ on the y axis with a single z layer, while gravel noise uses x
        // and z with y fixed at 109.0134, so one generator yields two unrelated masks.
        this.sandNoise = this.sandGravelGenerator.generateNoiseOctaves(this.sandNoise, chunkX * 16, chunkZ * 16, 0.0D, 16, 16, 1, noiseScale, noiseScale, 1.0D);
        this.gravelNoise = this.sandGravelGenerator.generateNoiseOctaves(this.gravelNoise, chunkX * 16, 109.0134D, chunkZ * 16, 16, 1, 16, noiseScale, 1.0D, noiseScale);
        double stoneScale = 0.0625D;
        this.stoneNoise = this.stoneGenerator.generateNoiseOctaves(this.stoneNoise, chunkX * 16, chunkZ * 16, 0.0D, 16, 16, 1, stoneScale, stoneScale, stoneScale);
        for (int localX = 0; localX < 16; ++localX) {
            for (int localZ = 0; localZ < 16; ++localZ) {
                BetaBiome biome = biomes[localX + localZ * 16];
                // Random jitter of up to 0.2 is added before each threshold: sand where the total
                // tops 0, gravel only where it tops 3.
                boolean sand = this.sandNoise[localX + localZ * 16] + random.nextDouble() * 0.2D > 0.0D;
                boolean gravel = this.gravelNoise[localX + localZ * 16] + random.nextDouble() * 0.2D > 3.0D;
                // Depth of the filler run under the top block; e.g. stone noise 3.0 gives 1 + 3 +
                // up to 0.25, cast to 4, while noise of -9 or lower gives 0 or less, which selects
                // bare stone below.
                int surfaceDepth = (int)(this.stoneNoise[localX + localZ * 16] / 3.0D + 3.0D + random.nextDouble() * 0.25D);
                // -1 means no surface run is active; every air block resets it, so each new stone
                // surface below a gap gets its own top block.
                int remaining = -1;
                byte topBlock = biome.field_76752_A;
                byte fillerBlock = biome.field_76753_B;

                for (int y = 127; y >= 0; --y) {
                    int index = (localZ * 16 + localX) * 128 + y;
                    // Layer 0 always becomes field_71986_z and layers 1 to 4 do with falling
                    // chance (y 4 only one time in five); nextInt(5) is drawn on every level of
                    // every column, so removing it would shift all later draws.
                    if (y <= 0 + random.nextInt(5)) {
                        blocks[index] = (byte)Block.field_71986_z.field_71990_ca;
                    } else {
                        byte existing = blocks[index];
                        if (existing == 0) {
                            remaining = -1;
                        } else if (existing == Block.field_71981_t.field_71990_ca) {
                            if (remaining == -1) {
                                // Non-positive depth leaves no top block and keeps the column
                                // stone beneath it.
                                if (surfaceDepth <= 0) {
                                    topBlock = 0;
                                    fillerBlock = (byte)Block.field_71981_t.field_71990_ca;
                                } else if (y >= seaLevel - 4 && y <= seaLevel + 1) {
                                    topBlock = biome.field_76752_A;
                                    fillerBlock = biome.field_76753_B;
                                    if (gravel) {
                                        topBlock = 0;
                                    }

                                    if (gravel) {
                                        fillerBlock = (byte)Block.field_71940_F.field_71990_ca;
                                    }

                                    // Sand is applied after gravel, so where both masks hit, sand
                                    // wins for both top and filler.
                                    if (sand) {
                                        topBlock = (byte)Block.field_71939_E.field_71990_ca;
                                    }

                                    if (sand) {
                                        fillerBlock = (byte)Block.field_71939_E.field_71990_ca;
                                    }
                                }

                                // An empty top below y 64 is filled with field_71943_B, the same
                                // block generateTerrain uses below sea level.
                                if (y < seaLevel && topBlock == 0) {
                                    topBlock = (byte)Block.field_71943_B.field_71990_ca;
                                }

                                remaining = surfaceDepth;
                                // Surfaces at y 63 or above get the top block; deeper surfaces
                                // start directly with filler.
                                if (y >= seaLevel - 1) {
                                    blocks[index] = topBlock;
                                } else {
                                    blocks[index] = fillerBlock;
                                }
                            } else if (remaining > 0) {
                                --remaining;
                                blocks[index] = fillerBlock;
                                // When a field_71939_E filler run ends, 0 to 3 more layers of
                                // field_71957_Q follow beneath it.
                                if (remaining == 0 && fillerBlock == Block.field_71939_E.field_71990_ca) {
                                    remaining = random.nextInt(4);
                                    fillerBlock = (byte)Block.field_71957_Q.field_71990_ca;
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds a chunk from scratch. Reseeding rand from the coordinates makes the surface jitter
     * repeat for the same chunk; e.g. chunk (1, 2) seeds 341873128712 + 265795975082 =
     * 607669103794. The step order matters: generateTerrain reads the climate manager's
     * temperature array as left after the biome load, and caves and structures carve the block
     * array only after the surface is laid.
     */
    public Chunk func_73154_d(int chunkX, int chunkZ) {
        this.rand.setSeed((long)chunkX * 341873128712L + (long)chunkZ * 132897987541L);
        // 16 x 16 x 128 blocks in the (x << 11) | (z << 7) | y layout written by generateTerrain.
        byte[] blocks = new byte[32768];
        this.biomesForGeneration = this.climateManager.loadBlockGeneratorData(this.biomesForGeneration, chunkX * 16, chunkZ * 16, 16, 16);
        this.generateTerrain(chunkX, chunkZ, blocks, this.biomesForGeneration, this.climateManager.temperature);
        this.replaceBlocksForBiome(chunkX, chunkZ, blocks, this.biomesForGeneration);
        this.caveGenerator.generate(this, this.worldObj, chunkX, chunkZ, blocks);
        if (this.mapFeaturesEnabled) {
            this.mineshaftGenerator.func_75036_a(this, this.worldObj, chunkX, chunkZ, blocks);
            this.strongholdGenerator.func_75036_a(this, this.worldObj, chunkX, chunkZ, blocks);
        }

        Chunk chunk = new Chunk(this.worldObj, blocks, chunkX, chunkZ);
        byte[] biomeArray = chunk.func_76605_m();

        for (int localX = 0; localX < 16; ++localX) {
            for (int localZ = 0; localZ < 16; ++localZ) {
                // Biomes arrive indexed localX * 16 + localZ, but the chunk stores localZ * 16 +
                // localX, so the copy transposes; e.g. localX 1, localZ 2 reads entry 18 and
                // writes entry 33.
                biomeArray[localZ * 16 + localX] = (byte)this.biomesForGeneration[localX * 16 + localZ].field_76756_M;
            }
        }

        chunk.func_76603_b();
        return chunk;
    }

    /**
     * Delegates to func_73154_d, so every call regenerates the chunk; nothing is cached here.
     */
    public Chunk func_73158_c(int chunkX, int chunkZ) {
        return this.func_73154_d(chunkX, chunkZ);
    }

    /**
     * Computes a sizeX x sizeY x sizeZ density grid written in x, z, y order with y innermost. For
     * each column, climate and two 2D noises set a centre height and a vertical scale. For each
     * sample, a blend noise mixes two 3D limit noises and the scaled distance from the centre is
     * subtracted. The output is allocated only when null and otherwise overwritten, which requires
     * the same sizes on every call.
     */
    private double[] initializeNoiseField(double[] output, int x, int y, int z, int sizeX, int sizeY, int sizeZ) {
        if (output == null) {
            output = new double[sizeX * sizeY * sizeZ];
        }

        double horizontalScale = 684.412D;
        double verticalScale = 684.412D;
        double[] temperatures = this.climateManager.temperature;
        double[] humidity = this.climateManager.humidity;
        // These 2D noises hold one value per column, read through climateIndex in the same x, z
        // order as the loops.
        this.heightScaleNoise = this.heightScaleGenerator.generateNoiseOctaves(this.heightScaleNoise, x, z, sizeX, sizeZ, 1.121D, 1.121D, 0.5D);
        this.heightOffsetNoise = this.heightOffsetGenerator.generateNoiseOctaves(this.heightOffsetNoise, x, z, sizeX, sizeZ, 200.0D, 200.0D, 0.5D);
        this.blendNoise = this.blendGenerator.generateNoiseOctaves(this.blendNoise, x, y, z, sizeX, sizeY, sizeZ, horizontalScale / 80.0D, verticalScale / 160.0D, horizontalScale / 80.0D);
        this.lowerLimitNoise = this.lowerLimitGenerator.generateNoiseOctaves(this.lowerLimitNoise, x, y, z, sizeX, sizeY, sizeZ, horizontalScale, verticalScale, horizontalScale);
        this.upperLimitNoise = this.upperLimitGenerator.generateNoiseOctaves(this.upperLimitNoise, x, y, z, sizeX, sizeY, sizeZ, horizontalScale, verticalScale, horizontalScale);
        int noiseIndex = 0;
        int climateIndex = 0;
        // Climate is sampled near the middle of each cell: with sizeX 5, 16 / 5 is 3, so climateX
        // runs 1, 4, 7, 10, 13.
        int climateStep = 16 / sizeX;

        for (int sampleX = 0; sampleX < sizeX; ++sampleX) {
            int climateX = sampleX * climateStep + climateStep / 2;

            for (int sampleZ = 0; sampleZ < sizeZ; ++sampleZ) {
                int climateZ = sampleZ * climateStep + climateStep / 2;
                double temperature = temperatures[climateX * 16 + climateZ];
                // Humidity is weighted by temperature and shaped as 1 - (1 - h)^4; e.g. h 0.5
                // gives 1 - 0.0625 = 0.9375, and small values shrink the height scale, flattening
                // dry or cold columns.
                double humidityValue = humidity[climateX * 16 + climateZ] * temperature;
                double climateShape = 1.0D - humidityValue;
                climateShape *= climateShape;
                climateShape *= climateShape;
                climateShape = 1.0D - climateShape;
                // Noise of 0 maps to 0.5 here before the climate factor; the result is then capped
                // at 1.
                double heightScale = (this.heightScaleNoise[climateIndex] + 256.0D) / 512.0D;
                heightScale *= climateShape;
                if (heightScale > 1.0D) {
                    heightScale = 1.0D;
                }

                // Negative offset noise is mirrored at 30% strength and then mapped by x * 3 - 2.
                // Results below zero are halved, clamped at -1, divided by 2.8 in total, and force
                // heightScale to 0, giving low flat columns; e.g. noise 0 gives -2, then -1, then
                // about -0.357.
                double heightOffset = this.heightOffsetNoise[climateIndex] / 8000.0D;
                if (heightOffset < 0.0D) {
                    heightOffset = -heightOffset * 0.3D;
                }

                heightOffset = heightOffset * 3.0D - 2.0D;
                if (heightOffset < 0.0D) {
                    heightOffset /= 2.0D;
                    if (heightOffset < -1.0D) {
                        heightOffset = -1.0D;
                    }

                    heightOffset /= 1.4D;
                    heightOffset /= 2.0D;
                    heightScale = 0.0D;
                } else {
                    // Positive offsets are capped at 1 and divided by 8; e.g. noise 8000 gives 1 *
                    // 3 - 2 = 1, then 0.125.
                    if (heightOffset > 1.0D) {
                        heightOffset = 1.0D;
                    }

                    heightOffset /= 8.0D;
                }

                if (heightScale < 0.0D) {
                    heightScale = 0.0D;
                }

                // Adding 0.5 keeps heightScale at 0.5 or more, so the division below never divides
                // by zero.
                heightScale += 0.5D;
                // The offset is rescaled to the grid height and moves the centre by 4 samples per
                // unit; with sizeY 17, an offset of 0.125 becomes 0.1328 and the centre 8.5 + 0.53
                // = 9.03 samples.
                heightOffset = heightOffset * (double)sizeY / 16.0D;
                ++climateIndex;
                double centerHeight = (double)sizeY / 2.0D + heightOffset * 4.0D;

                for (int sampleY = 0; sampleY < sizeY; ++sampleY) {
                    double density = 0.0D;
                    // Distance from the centre in samples, times 12 and divided by heightScale.
                    // Below the centre it is multiplied by 4, so subtracting it adds density
                    // quickly at depth and terrain stays solid underground.
                    double verticalDistance = ((double)sampleY - centerHeight) * 12.0D / heightScale;
                    if (verticalDistance < 0.0D) {
                        verticalDistance *= 4.0D;
                    }

                    double lowerNoise = this.lowerLimitNoise[noiseIndex] / 512.0D;
                    double upperNoise = this.upperLimitNoise[noiseIndex] / 512.0D;
                    // Blend maps noise to (n / 10 + 1) / 2; outside 0..1, one limit noise is used
                    // alone instead of extrapolating.
                    double blend = (this.blendNoise[noiseIndex] / 10.0D + 1.0D) / 2.0D;
                    if (blend < 0.0D) {
                        density = lowerNoise;
                    } else if (blend > 1.0D) {
                        density = upperNoise;
                    } else {
                        density = lowerNoise + (upperNoise - lowerNoise) * blend;
                    }

                    density -= verticalDistance;
                    double fade;
                    // The top three samples (14, 15 and 16 for sizeY 17) fade toward -10 by
                    // thirds, ending at exactly -10 on the top sample.
                    if (sampleY > sizeY - 4) {
                        fade = (double)((float)(sampleY - (sizeY - 4)) / 3.0F);
                        density = density * (1.0D - fade) + -10.0D * fade;
                    }

                    output[noiseIndex] = density;
                    ++noiseIndex;
                }
            }
        }

        return output;
    }

    /**
     * Reports true for any coordinates.
     */
    public boolean func_73149_a(int chunkX, int chunkZ) {
        return true;
    }

    /**
     * Decorates the 16x16 area from baseX + 8 to baseX + 23 (likewise in z), which straddles this
     * chunk and its neighbours. Every feature draws from this.rand in the order written, so
     * adding, removing or reordering any draw, even a branch test, changes every later placement.
     * BlockSand.field_72192_a stays true for the whole method and is set back to false at the end.
     */
    public void func_73153_a(IChunkProvider provider, int chunkX, int chunkZ) {
        BlockSand.field_72192_a = true;
        int baseX = chunkX * 16;
        int baseZ = chunkZ * 16;
        // One biome, sampled at the centre of the decorated area, decides all biome-dependent
        // counts below.
        BetaBiome biome = this.climateManager.getBiomeGenAt(baseX + 16, baseZ + 16);
        BetaWorldGenDungeons dungeonGen = new BetaWorldGenDungeons(); // Dungeons

        BetaWorldGenClay clayGen = new BetaWorldGenClay(32); // Clay
        BetaWorldGenMinable dirtGen = new BetaWorldGenMinable(Block.field_71979_v.field_71990_ca, 32); // Dirt blobs
        BetaWorldGenMinable gravelGen = new BetaWorldGenMinable(Block.field_71940_F.field_71990_ca, 32); // Gravel blobs
        BetaWorldGenMinable coalGen = new BetaWorldGenMinable(Block.field_71950_I.field_71990_ca, 16); // Coal
        BetaWorldGenMinable ironGen = new BetaWorldGenMinable(Block.field_71949_H.field_71990_ca, 8); // Iron
        BetaWorldGenMinable goldGen = new BetaWorldGenMinable(Block.field_71941_G.field_71990_ca, 8); // Gold
        BetaWorldGenMinable redstoneGen = new BetaWorldGenMinable(Block.field_72047_aN.field_71990_ca, 7); // Redstone
        BetaWorldGenMinable diamondGen = new BetaWorldGenMinable(Block.field_72073_aw.field_71990_ca, 7); // Diamond
        BetaWorldGenMinable lapisGen = new BetaWorldGenMinable(Block.field_71947_N.field_71990_ca, 6); // Lapis lazuli

        BetaWorldGenReed reedGen = new BetaWorldGenReed(); // Reed
        BetaWorldGenLiquids waterSpringGen = new BetaWorldGenLiquids(Block.field_71942_A.field_71990_ca); // Water springs
        BetaWorldGenLiquids lavaSpringGen = new BetaWorldGenLiquids(Block.field_71944_C.field_71990_ca); // Lava springs
        int x;
        int y;
        int z;

        long worldSeed = worldObj.func_72905_C();
        this.rand.setSeed(worldSeed);
        // Dividing by 2, multiplying by 2 and adding 1 makes each multiplier odd: 7 stays 7, and
        // -8 becomes -7 because Java division rounds toward zero.
        long seedX = this.rand.nextLong() / 2L * 2L + 1L;
        long seedZ = this.rand.nextLong() / 2L * 2L + 1L;
        // + binds tighter than ^, so the seed is (chunkX * seedX + chunkZ * seedZ) ^ worldSeed,
        // tying decoration to both the world seed and the chunk.
        this.rand.setSeed((long)chunkX * seedX + (long)chunkZ * seedZ ^ worldSeed);

        if (this.mapFeaturesEnabled) {
            this.mineshaftGenerator.func_75051_a(this.worldObj, this.rand, chunkX, chunkZ);
            this.strongholdGenerator.func_75051_a(this.worldObj, this.rand, chunkX, chunkZ);
        }

        // Water lakes appear in one chunk in four; the +8 offsets keep x and z inside the
        // decorated area.
        if (this.rand.nextInt(4) == 0) {
            // Water lakes
            x = baseX + this.rand.nextInt(16) + 8;
            y = this.rand.nextInt(128);
            z = baseZ + this.rand.nextInt(16) + 8;
            (new BetaWorldGenLakes(Block.field_71943_B.field_71990_ca)).func_76484_a(worldObj, this.rand, x, y, z);
        }

        if (this.rand.nextInt(8) == 0) {
            // Lava lakes
            x = baseX + this.rand.nextInt(16) + 8;
            // Nested nextInt skews depth low (0 to 126), and lakes at y 64 or above are kept only
            // one time in ten.
            y = this.rand.nextInt(this.rand.nextInt(120) + 8);
            z = baseZ + this.rand.nextInt(16) + 8;
            if (y < 64 || this.rand.nextInt(10) == 0) {
                (new BetaWorldGenLakes(Block.field_71938_D.field_71990_ca)).func_76484_a(worldObj, this.rand, x, y, z);
            }
        }

        for(int i = 0; i < 8; ++i) {
            // Dungeons
            x = baseX + this.rand.nextInt(16) + 8;
            y = this.rand.nextInt(128);
            z = baseZ + this.rand.nextInt(16) + 8;
            dungeonGen.func_76484_a(this.worldObj, this.rand, x, y, z);
        }

        // Clay, dirt, gravel and coal draw x and z without the +8 offset, so these blobs start
        // inside the chunk's own columns rather than the decorated area.
        for (int i = 0; i < 10; ++i) {
            // Clay
            x = baseX + this.rand.nextInt(16);
            y = this.rand.nextInt(128);
            z = baseZ + this.rand.nextInt(16);
            clayGen.func_76484_a(this.worldObj, this.rand, x, y, z);
        }

        for(int i = 0; i < 20; ++i) {
            // Dirt blobs
            x = baseX + this.rand.nextInt(16);
            y = this.rand.nextInt(128);
            z = baseZ + this.rand.nextInt(16);
            dirtGen.func_76484_a(this.worldObj, this.rand, x, y, z);
        }

        for(int i = 0; i < 10; ++i) {
            // Gravel blobs
            x = baseX + this.rand.nextInt(16);
            y = this.rand.nextInt(128);
            z = baseZ + this.rand.nextInt(16);
            gravelGen.func_76484_a(this.worldObj, this.rand, x, y, z);
        }

        for(int i = 0; i < 20; ++i) {
            // Minerals
            x = baseX + this.rand.nextInt(16);
            y = this.rand.nextInt(128);
            z = baseZ + this.rand.nextInt(16);
            coalGen.func_76484_a(this.worldObj, this.rand, x, y, z);
        }

        // Ore depth limits: iron below 64, gold below 32, redstone and diamond below 16.
        for(int i = 0; i < 20; ++i) {
            x = baseX + this.rand.nextInt(16);
            y = this.rand.nextInt(64);
            z = baseZ + this.rand.nextInt(16);
            ironGen.func_76484_a(this.worldObj, this.rand, x, y, z);
        }

        for(int i = 0; i < 2; ++i) {
            x = baseX + this.rand.nextInt(16);
            y = this.rand.nextInt(32);
            z = baseZ + this.rand.nextInt(16);
            goldGen.func_76484_a(this.worldObj, this.rand, x, y, z);
        }

        for(int i = 0; i < 8; ++i) {
            x = baseX + this.rand.nextInt(16);
            y = this.rand.nextInt(16);
            z = baseZ + this.rand.nextInt(16);
            redstoneGen.func_76484_a(this.worldObj, this.rand, x, y, z);
        }

        x = baseX + this.rand.nextInt(16);
        y = this.rand.nextInt(16);
        z = baseZ + this.rand.nextInt(16);
        diamondGen.func_76484_a(this.worldObj, this.rand, x, y, z);
        x = baseX + this.rand.nextInt(16);
        // Summing two draws gives lapis a depth of 0 to 30, most often near 15.
        y = this.rand.nextInt(16) + this.rand.nextInt(16);
        z = baseZ + this.rand.nextInt(16);
        lapisGen.func_76484_a(this.worldObj, this.rand, x, y, z);
        double treeNoiseScale = 0.5D;
        // Tree density is 2D noise at half scale over 8, plus 4 to 8 from random, divided by 3 and
        // truncated; e.g. noise 0 and random 0.5 give (0 + 2 + 4) / 3 = 2.
        int treeNoise = (int)((this.mobSpawnerNoise.generateNoise((double)baseX * treeNoiseScale, (double)baseZ * treeNoiseScale) / 8.0D + this.rand.nextDouble() * 4.0D + 4.0D) / 3.0D);
        int treeCount = 0;
        // One chunk in ten gets a bonus tree. Desert, tundra and plains add no treeNoise and
        // subtract 20, so their count is -20 or -19 and the loop below places no trees there.
        if (this.rand.nextInt(10) == 0) {
            ++treeCount;
        }

        if (biome == BetaBiome.FOREST) {
            treeCount += treeNoise + 5;
        }

        if (biome == BetaBiome.RAINFOREST) {
            treeCount += treeNoise + 5;
        }

        if (biome == BetaBiome.SEASONAL_FOREST) {
            treeCount += treeNoise + 2;
        }

        if (biome == BetaBiome.TAIGA) {
            treeCount += treeNoise + 5;
        }

        if (biome == BetaBiome.DESERT) {
            treeCount -= 20;
        }

        if (biome == BetaBiome.TUNDRA) {
            treeCount -= 20;
        }

        if (biome == BetaBiome.PLAINS) {
            treeCount -= 20;
        }

        for(int i = 0; i < treeCount; ++i) {
            x = baseX + this.rand.nextInt(16) + 8;
            z = baseZ + this.rand.nextInt(16) + 8;
            BetaWorldGenerator tree = biome.getRandomWorldGenForTrees(this.rand);
            // func_76487_a(1, 1, 1) is called on each tree generator fetched from the biome,
            // before it places a tree at the column height from func_72976_f.
            tree.func_76487_a(1.0D, 1.0D, 1.0D);
            y = this.worldObj.func_72976_f(x, z);
            tree.func_76484_a(this.worldObj, this.rand, x, y, z);
        }

        // yellowFlowers counts placement attempts per biome; biomes not listed get none.
        int yellowFlowers = 0;
        if (biome == BetaBiome.FOREST) {
            yellowFlowers = 2;
        }

        if (biome == BetaBiome.SEASONAL_FOREST) {
            yellowFlowers = 4;
        }

        if (biome == BetaBiome.TAIGA) {
            yellowFlowers = 2;
        }

        if (biome == BetaBiome.PLAINS) {
            yellowFlowers = 3;
        }

        if (yellowFlowers > 0) {
            BetaWorldGenFlowers yellowFlowerGen = new BetaWorldGenFlowers(Block.field_72097_ad.field_71990_ca);

            for(int i = 0; i < yellowFlowers; ++i) {
                x = baseX + this.rand.nextInt(16) + 8;
                y = this.rand.nextInt(128);
                z = baseZ + this.rand.nextInt(16) + 8;
                yellowFlowerGen.func_76484_a(this.worldObj, this.rand, x, y, z);
            }
        }

        int grassCount = 0;
        if (biome == BetaBiome.FOREST) {
            grassCount = 2;
        }

        if (biome == BetaBiome.RAINFOREST) {
            grassCount = 10;
        }

        if (biome == BetaBiome.SEASONAL_FOREST) {
            grassCount = 2;
        }

        if (biome == BetaBiome.TAIGA) {
            grassCount = 1;
        }

        if (biome == BetaBiome.PLAINS) {
            grassCount = 10;
        }

        if (grassCount > 0) {
            BetaWorldGenTallGrass grassMeta1Gen = new BetaWorldGenTallGrass(Block.field_71962_X.field_71990_ca, 1);
            BetaWorldGenTallGrass grassMeta2Gen = new BetaWorldGenTallGrass(Block.field_71962_X.field_71990_ca, 2);

            for(int i = 0; i < grassCount; ++i) {
                int metadata = 1;
                // Only rainforest draws the extra nextInt(3), giving metadata 2 two times in
                // three; other biomes use metadata 1 and skip that draw.
                if (biome == BetaBiome.RAINFOREST && this.rand.nextInt(3) != 0) {
                    metadata = 2;
                }

                x = baseX + this.rand.nextInt(16) + 8;
                y = this.rand.nextInt(128);
                z = baseZ + this.rand.nextInt(16) + 8;
                if (metadata == 2) {
                    grassMeta2Gen.func_76484_a(this.worldObj, this.rand, x, y, z);
                } else {
                    grassMeta1Gen.func_76484_a(this.worldObj, this.rand, x, y, z);
                }
            }
        }

        if (biome == BetaBiome.DESERT) {
            BetaWorldGenDeadBush deadBushGen = new BetaWorldGenDeadBush(Block.field_71961_Y.field_71990_ca);

            for(int i = 0; i < 2; ++i) {
                x = baseX + this.rand.nextInt(16) + 8;
                y = this.rand.nextInt(128);
                z = baseZ + this.rand.nextInt(16) + 8;
                deadBushGen.func_76484_a(this.worldObj, this.rand, x, y, z);
            }
        }

        // Three more flower types are tried with chances of 1 in 2, 1 in 4 and 1 in 8.
        if (this.rand.nextInt(2) == 0) {
            x = baseX + this.rand.nextInt(16) + 8;
            y = this.rand.nextInt(128);
            z = baseZ + this.rand.nextInt(16) + 8;
            (new BetaWorldGenFlowers(Block.field_72107_ae.field_71990_ca)).func_76484_a(this.worldObj, this.rand, x, y, z);
        }

        if (this.rand.nextInt(4) == 0) {
            x = baseX + this.rand.nextInt(16) + 8;
            y = this.rand.nextInt(128);
            z = baseZ + this.rand.nextInt(16) + 8;
            (new BetaWorldGenFlowers(Block.field_72109_af.field_71990_ca)).func_76484_a(this.worldObj, this.rand, x, y, z);
        }

        if (this.rand.nextInt(8) == 0) {
            x = baseX + this.rand.nextInt(16) + 8;
            y = this.rand.nextInt(128);
            z = baseZ + this.rand.nextInt(16) + 8;
            (new BetaWorldGenFlowers(Block.field_72103_ag.field_71990_ca)).func_76484_a(this.worldObj, this.rand, x, y, z);
        }

        for(int i = 0; i < 10; ++i) {
            // Reed
            x = baseX + this.rand.nextInt(16) + 8;
            y = this.rand.nextInt(128);
            z = baseZ + this.rand.nextInt(16) + 8;
            reedGen.func_76484_a(this.worldObj, this.rand, x, y, z);
        }

        if (this.rand.nextInt(32) == 0) {
            x = baseX + this.rand.nextInt(16) + 8;
            y = this.rand.nextInt(128);
            z = baseZ + this.rand.nextInt(16) + 8;
            (new BetaWorldGenPumpkin()).func_76484_a(this.worldObj, this.rand, x, y, z);
        }

        if (biome == BetaBiome.DESERT) {
            BetaWorldGenCactus cactusGen = new BetaWorldGenCactus();

            for(int i = 0; i < 10; ++i) {
                x = baseX + this.rand.nextInt(16) + 8;
                y = this.rand.nextInt(128);
                z = baseZ + this.rand.nextInt(16) + 8;
                cactusGen.func_76484_a(this.worldObj, this.rand, x, y, z);
            }
        }

        // Water springs sit at nextInt(nextInt(120) + 8), 0 to 126; lava springs nest three draws,
        // 0 to 125, weighted lower still.
        for(int i = 0; i < 50; ++i) {
            // Waterspring
            x = baseX + this.rand.nextInt(16) + 8;
            y = this.rand.nextInt(this.rand.nextInt(120) + 8);
            z = baseZ + this.rand.nextInt(16) + 8;
            waterSpringGen.func_76484_a(this.worldObj, this.rand, x, y, z);
        }

        for(int i = 0; i < 20; ++i) {
            // Lavaspring
            x = baseX + this.rand.nextInt(16) + 8;
            y = this.rand.nextInt(this.rand.nextInt(this.rand.nextInt(112) + 8) + 8);
            z = baseZ + this.rand.nextInt(16) + 8;
            lavaSpringGen.func_76484_a(this.worldObj, this.rand, x, y, z);
        }

        // Temperatures start at baseX + 8, the same origin as the loop below, and are read as
        // localX * 16 + localZ.
        this.generatedTemperatures = this.climateManager.getTemperatures(this.generatedTemperatures, baseX + 8, baseZ + 8, 16, 16);
        double[] temperatures = this.generatedTemperatures;
        boolean allowSnowlogging = BugFixConfig.backportSnowlogging;
        int snowId = Block.field_72037_aS.field_71990_ca; // Snow

        for(x = baseX + 8; x < baseX + 8 + 16; ++x) {
            for(z = baseZ + 8; z < baseZ + 8 + 16; ++z) {
                int localX = x - (baseX + 8);
                int localZ = z - (baseZ + 8);
                // topY is the y just above the top solid or liquid block, or -1; the topY > 0 test
                // below skips empty columns and topY < 128 skips columns topped at y 127.
                int topY = this.findBetaTopSolidBlock(x, z);
                // Temperature drops 0.3 for every 64 blocks above y 64 and rises below it; e.g.
                // topY 96 lowers it by 0.15.
                double temperature = temperatures[localX * 16 + localZ] - (double)(topY - 64) / 64.0D * 0.3D;
                // With snowlogging on, spots the hook accepts also count, and placement goes
                // through SnowLoggingHooks instead of a plain block set; both paths pass the same
                // id, metadata 0 and flag 2.
                boolean canPlaceSnow = this.worldObj.func_72799_c(x, topY, z)
                        || (allowSnowlogging && SnowLoggingHooks.canSnowlog(this.worldObj, x, topY, z));
                if (temperature < 0.5D && topY > 0 && topY < 128 && canPlaceSnow) {
                    Material below = this.worldObj.func_72803_f(x, topY - 1, z);
                    // Snow needs a block below whose material passes func_76230_c and is not
                    // Material.field_76260_u.
                    if (below.func_76230_c() && below != Material.field_76260_u) {
                        if (allowSnowlogging) {
                            SnowLoggingHooks.placeNaturalSnow(
                                    this.worldObj,
                                    x,
                                    topY,
                                    z,
                                    snowId,
                                    0,
                                    2);
                        } else {
                            this.worldObj.func_72832_d(x, topY, z, snowId, 0, 2);
                        }
                    }
                }
            }
        }

        // Animal spawning gets the same area, biome and rand, so it continues the chunk-seeded
        // sequence.
        SpawnerAnimals.func_77191_a(this.worldObj, biome, baseX + 8, baseZ + 8, 16, 16, this.rand);
        BlockSand.field_72192_a = false;
    }

    /**
     * Finds the highest solid or liquid block in the x, z column and returns the y coordinate just above it.
     * Returns -1 if no such block is present.
     */
    private int findBetaTopSolidBlock(int x, int z) {
        World world = this.worldObj;
        Block[] blocksList = Block.field_71973_m;

        // The scan stops above y 0, so a column whose only block is at y 0 yields -1, and a hit at
        // y 127 yields 128.
        for (int y = 127; y > 0; --y) {
            int blockId = world.func_72798_a(x, y, z);
            if (blockId != 0) {
                Material material = blocksList[blockId].field_72018_cp;

                if (material.func_76230_c() || material.func_76224_d()) {
                    return y + 1;
                }
            }
        }

        return -1;
    }

    /**
     * Returns true without doing anything; the next method is empty, and the two after it return
     * the constants false and true.
     */
    public boolean func_73151_a(boolean saveAll, IProgressUpdate progress) {
        return true;
    }

    public void func_104112_b() {}

    public boolean func_73156_b() {
        return false;
    }

    public boolean func_73157_c() {
        return true;
    }

    /**
     * Fixed identifier string for this provider.
     */
    public String func_73148_d() {
        return "BetaRandomLevelSource";
    }

    /**
     * Spawn lists come from the world's biome at x, z through func_72807_a; y is not used.
     */
    public List func_73155_a(EnumCreatureType creatureType, int x, int y, int z) {
        return this.worldObj.func_72807_a(x, z).func_76747_a(creatureType);
    }

    /**
     * Only the name "Stronghold" gets an answer, and only with map features on; every other case
     * returns null.
     */
    public ChunkPosition func_73150_a(World world, String structureName, int x, int y, int z) {
        if (!this.mapFeaturesEnabled) return null;
        return "Stronghold".equals(structureName)
                ? this.strongholdGenerator.func_75050_a(world, x, y, z) : null;
    }

    public int func_73152_e() {
        return 0;
    }

    /**
     * Runs both structure generators for the chunk, passing null where func_73154_d passes the
     * block array.
     */
    public void func_82695_e(int chunkX, int chunkZ) {
        if (this.mapFeaturesEnabled) {
            this.mineshaftGenerator.func_75036_a(this, this.worldObj, chunkX, chunkZ, (byte[])null);
            this.strongholdGenerator.func_75036_a(this, this.worldObj, chunkX, chunkZ, (byte[])null);
        }
    }

    /**
     * Field initialisers run before the constructor body wherever they appear in the class, so
     * these are ready for every method above.
     */
    private MapGenMineshaft mineshaftGenerator = new MapGenMineshaft();
    private MapGenStronghold strongholdGenerator = new MapGenStronghold();
}
