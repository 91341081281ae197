/*
 * Generates chunks in the alpha terrain style and then populates them with features. func_73154_d
 * reseeds the shared Random from the chunk coordinates and fills a 16x16x128 byte array in stages.
 * generateTerrain interpolates a coarse density field from initializeNoiseField,
 * replaceBlocksForBiome reshapes the surface, and caves and, when map features are on, mineshafts
 * and strongholds run before the array becomes a Chunk. func_73153_a later reseeds the same Random
 * from the world seed and the chunk coordinates, then scatters ores, plants, trees, springs,
 * winter snow and animals. The Random and the noise scratch arrays are instance fields, so calls
 * on one instance must not overlap.
 */
package com.example.bugfix.beta;

import com.example.bugfix.core.BugFixConfig;
import com.example.bugfix.core.SnowLoggingHooks;

import java.util.Arrays;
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

public class AlphaChunkProviderGenerate implements IChunkProvider {
    /**
     * Seeded from the world seed to build the noise generators, then reseeded by func_73154_d for
     * each chunk and by func_73153_a for each population, so what it yields depends on which of
     * these ran last.
     */
    private Random rand;
    private AlphaNoiseGeneratorOctaves lowerLimitGenerator;
    private AlphaNoiseGeneratorOctaves upperLimitGenerator;
    private AlphaNoiseGeneratorOctaves blendGenerator;
    private AlphaNoiseGeneratorOctaves sandGravelGenerator;
    private AlphaNoiseGeneratorOctaves stoneGenerator;
    public AlphaNoiseGeneratorOctaves heightScaleGenerator;
    public AlphaNoiseGeneratorOctaves heightOffsetGenerator;
    /**
     * Sampled once per population in func_73153_a to set the tree count.
     */
    public AlphaNoiseGeneratorOctaves mobSpawnerNoise;
    private World worldObj;
    /**
     * When set, the sea surface at y 63 becomes ice, population lays snow, and chunks get the
     * winter biome.
     */
    private boolean winter;
    /**
     * Left null until the first call to initializeNoiseField allocates it at 5*17*5 = 425 entries,
     * then reused for every chunk.
     */
    private double[] densityField;
    /**
     * One value per column of a 16x16 chunk; these buffers are handed back to generateNoiseOctaves
     * and replaced by what it returns.
     */
    private double[] sandNoise = new double[256];
    private double[] gravelNoise = new double[256];
    private double[] stoneNoise = new double[256];
    /**
     * These scratch buffers start null and are filled on each initializeNoiseField call.
     */
    private double[] blendNoise;
    private double[] lowerLimitNoise;
    private double[] upperLimitNoise;
    private double[] heightScaleNoise;
    private double[] heightOffsetNoise;
    private BetaMapGenBase caveGenerator = new BetaMapGenCaves();
    private boolean mapFeaturesEnabled;
    private MapGenMineshaft mineshaftGenerator = new MapGenMineshaft();
    private MapGenStronghold strongholdGenerator = new MapGenStronghold();

    /**
     * All eight noise generators are built from one Random in a fixed order, so that order is part
     * of what fixes the terrain for a given seed.
     */
    public AlphaChunkProviderGenerate(World world, long seed, boolean mapFeaturesEnabled, boolean winter) {
        this.worldObj = world;
        this.mapFeaturesEnabled = mapFeaturesEnabled;
        this.winter = winter;
        this.rand = new Random(seed);
        this.lowerLimitGenerator = new AlphaNoiseGeneratorOctaves(this.rand, 16);
        this.upperLimitGenerator = new AlphaNoiseGeneratorOctaves(this.rand, 16);
        this.blendGenerator = new AlphaNoiseGeneratorOctaves(this.rand, 8);
        this.sandGravelGenerator = new AlphaNoiseGeneratorOctaves(this.rand, 4);
        this.stoneGenerator = new AlphaNoiseGeneratorOctaves(this.rand, 4);
        this.heightScaleGenerator = new AlphaNoiseGeneratorOctaves(this.rand, 10);
        this.heightOffsetGenerator = new AlphaNoiseGeneratorOctaves(this.rand, 16);
        this.mobSpawnerNoise = new AlphaNoiseGeneratorOctaves(this.rand, 8);
    }

    /**
     * Writes every cell of blocks as air, water, ice or stone; the array must hold 32768 entries
     * in the x<<11 | z<<7 | y layout.
     */
    public void generateTerrain(int chunkX, int chunkZ, byte[] blocks) {
        final byte horizontalSamples = 4;
        final byte seaLevel = 64;
        final int sampleWidth = horizontalSamples + 1;
        final byte verticalSamples = 17;
        final int sampleDepth = horizontalSamples + 1;
        // Samples sit every 4 blocks across and every 8 up, so a chunk needs 5x17x5 samples and
        // neighbouring chunks share their edge samples.
        this.densityField = this.initializeNoiseField(this.densityField, chunkX * horizontalSamples, 0, chunkZ * horizontalSamples, sampleWidth, verticalSamples, sampleDepth);

        final double[] densityField = this.densityField;
        final int stoneBlockId = Block.field_71981_t.field_71990_ca;//stone
        final int iceBlockId = Block.field_72036_aT.field_71990_ca;//ice
        final int waterBlockId = Block.field_71943_B.field_71990_ca;//water
        final boolean winter = this.winter;
        for (int sampleX = 0; sampleX < horizontalSamples; ++sampleX) {
            final int sampleXBase = sampleX * sampleWidth;
            final int sampleX1Base = (sampleX + 1) * sampleWidth;
            for (int sampleZ = 0; sampleZ < horizontalSamples; ++sampleZ) {
                // The field is laid out as (sampleX * 5 + sampleZ) * 17 + sampleY, so these are
                // the start indices of the four sample columns around one 4x4 cell.
                final int column00 = (sampleXBase + sampleZ) * verticalSamples;
                final int column01 = (sampleXBase + sampleZ + 1) * verticalSamples;
                final int column10 = (sampleX1Base + sampleZ) * verticalSamples;
                final int column11 = (sampleX1Base + sampleZ + 1) * verticalSamples;

                // Only 16 vertical cells are filled, because the 17th sample is just the top edge
                // of the last cell; 16 * 8 gives the 128 block rows.
                for (int sampleY = 0; sampleY < verticalSamples - 1; ++sampleY) {
                    final double yStep = 0.125D;
                    double density00 = densityField[column00 + sampleY];
                    double density01 = densityField[column01 + sampleY];
                    double density10 = densityField[column10 + sampleY];
                    double density11 = densityField[column11 + sampleY];
                    // Each step is an eighth of the gap to the next sample up, giving linear
                    // interpolation over the 8 blocks of a cell.
                    final double density00Step = (densityField[column00 + sampleY + 1] - density00) * yStep;
                    final double density01Step = (densityField[column01 + sampleY + 1] - density01) * yStep;
                    final double density10Step = (densityField[column10 + sampleY + 1] - density10) * yStep;
                    final double density11Step = (densityField[column11 + sampleY + 1] - density11) * yStep;

                    for (int subY = 0; subY < 8; ++subY) {
                        final double xStep = 0.25D;
                        double densityX0 = density00;
                        double densityX1 = density01;
                        // densityX0 runs along x on the low-z edge of the cell and densityX1 on
                        // the high-z edge, each in quarter steps across 4 blocks.
                        final double densityX0Step = (density10 - density00) * xStep;
                        final double densityX1Step = (density11 - density01) * xStep;
                        final int blockY = sampleY * 8 + subY;
                        // The multiply binds before the shift, and blockY is below 128, so OR-ing
                        // it into the low 7 bits is the same as adding it.
                        final int indexBase = sampleZ * horizontalSamples << 7 | blockY;
                        final int sampleXBlockBase = sampleX * horizontalSamples;

                        for (int subX = 0; subX < horizontalSamples; ++subX) {
                            // For example sampleX 1, subX 2, sampleZ 3, blockY 70 gives x 6 and z
                            // 12, so index is 6*2048 + 12*128 + 70 = 13894; each z step then adds
                            // 128.
                            int index = indexBase + (subX + sampleXBlockBase << 11);
                            final short zStride = 128;
                            double zStep = 0.25D;
                            double density = densityX0;
                            double densityStep = (densityX1 - densityX0) * zStep;

                            for (int subZ = 0; subZ < horizontalSamples; ++subZ) {
                                // Sea fill comes first and stone wins over it, so only cells with
                                // non-positive density below 64 become water, or ice at y 63 in
                                // winter.
                                int blockId = 0;
                                if (blockY < seaLevel) {
                                    if (winter && blockY >= seaLevel - 1) {
                                        blockId = iceBlockId;
                                    } else {
                                        blockId = waterBlockId;
                                    }
                                }

                                if (density > 0.0D) {
                                    blockId = stoneBlockId;
                                }

                                blocks[index] = (byte)blockId;
                                index += zStride;
                                density += densityStep;
                            }

                            densityX0 += densityX0Step;
                            densityX1 += densityX1Step;
                        }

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
     * Scans each column from y 127 down and turns the first stone under air into a top block
     * followed by up to thickness filler blocks. It must run after generateTerrain, because it
     * only recognises air, stone and the blocks it places itself.
     */
    public void replaceBlocksForBiome(int chunkX, int chunkZ, byte[] blocks) {
        final byte seaLevel = 64;
        final double scale = 0.03125D;
        // The gravel call swaps the x and z arguments, uses a fixed 109.0134 offset and lays its
        // 16 samples along the third axis, so it reads a different slice of the same generator as
        // sand.
        this.sandNoise = this.sandGravelGenerator.generateNoiseOctaves(this.sandNoise, chunkX * 16, chunkZ * 16, 0.0D, 16, 16, 1, scale, scale, 1.0D);
        this.gravelNoise = this.sandGravelGenerator.generateNoiseOctaves(this.gravelNoise, chunkZ * 16, 109.0134D, chunkX * 16, 16, 1, 16, scale, 1.0D, scale);
        this.stoneNoise = this.stoneGenerator.generateNoiseOctaves(this.stoneNoise, chunkX * 16, chunkZ * 16, 0.0D, 16, 16, 1, scale * 2.0D, scale * 2.0D, scale * 2.0D);

        final Random rand = this.rand;
        final double[] sandNoise = this.sandNoise;
        final double[] gravelNoise = this.gravelNoise;
        final double[] stoneNoise = this.stoneNoise;
        final int bedrockBlockId = Block.field_71986_z.field_71990_ca;//bedrock
        final int stoneBlockId = Block.field_71981_t.field_71990_ca;//stone
        final int grassBlockId = Block.field_71980_u.field_71990_ca;//grass
        final int dirtBlockId = Block.field_71979_v.field_71990_ca;//dirt
        final int gravelBlockId = Block.field_71940_F.field_71990_ca;//gravel
        final int sandBlockId = Block.field_71939_E.field_71990_ca;//sand
        final int waterBlockId = Block.field_71943_B.field_71990_ca;//water

        for (int localX = 0; localX < 16; ++localX) {
            for (int localZ = 0; localZ < 16; ++localZ) {
                final int noiseIndex = localX + localZ * 16;
                // Each column draws three rand values here, before its 128 bedrock draws, so the
                // draw order is fixed per column.
                boolean sand = sandNoise[noiseIndex] + rand.nextDouble() * 0.2D > 0.0D;
                boolean gravel = gravelNoise[noiseIndex] + rand.nextDouble() * 0.2D > 3.0D;
                // The cast truncates toward zero: stone noise 6 with a 0.1 draw gives 2 + 3 + 0.1
                // = 5.1, so 5 filler blocks, while -12 gives -0.9, so 0.
                int thickness = (int)(stoneNoise[noiseIndex] / 3.0D + 3.0D + rand.nextDouble() * 0.25D);

                // -1 means no surface has been found since the last air block; top and filler
                // carry over between surfaces in one column unless one of the branches below
                // resets them.
                int remaining = -1;
                byte top = (byte)grassBlockId;
                byte filler = (byte)dirtBlockId;

                // Equals localX * 2048 + localZ * 128, the same layout generateTerrain writes.
                final int columnBase = (localX * 16 + localZ) * 128;

                for (int y = 127; y >= 0; --y) {
                    final int index = columnBase + y;
                    // A rand.nextInt(6) is drawn for every y, even when it is not needed, keeping
                    // the draw count the same for every column. The bound runs from -1 to 4, so
                    // bedrock appears only in the lowest 5 rows.
                    if (y <= 0 + rand.nextInt(6) - 1) {
                        blocks[index] = (byte)bedrockBlockId;
                    } else {
                        byte current = blocks[index];
                        // Only air resets the surface state; water and ice are neither air nor
                        // stone, so the first stone under the sea counts as the surface.
                        if (current == 0) {
                            remaining = -1;
                        } else if (current == stoneBlockId) {
                            if (remaining == -1) {
                                // A thickness of 0 or less gives a bare stone surface with no top
                                // block.
                                if (thickness <= 0) {
                                    top = 0;
                                    filler = (byte)stoneBlockId;
                                } else if (y >= seaLevel - 4 && y <= seaLevel + 1) {
                                    top = (byte)grassBlockId;
                                    filler = (byte)dirtBlockId;

                                    if (gravel) {
                                        top = 0;
                                        filler = (byte)gravelBlockId;
                                    }

                                    if (sand) {
                                        top = (byte)sandBlockId;
                                        filler = (byte)sandBlockId;
                                    }
                                }

                                // A surface under the sea with no top block gets water instead of
                                // staying open.
                                if (y < seaLevel && top == 0) {
                                    top = (byte)waterBlockId;
                                }

                                remaining = thickness;

                                // The surface block itself becomes top only at y 63 or above;
                                // deeper surfaces start with filler.
                                if (y >= seaLevel - 1) {
                                    blocks[index] = top;
                                } else {
                                    blocks[index] = filler;
                                }
                            } else if (remaining > 0) {
                                --remaining;
                                blocks[index] = filler;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a whole chunk; reseeding first makes the surface and bedrock rolls depend only on the
     * chunk coordinates and not on the order chunks are requested in.
     */
    public Chunk func_73154_d(int chunkX, int chunkZ) {
        this.rand.setSeed((long)chunkX * 341873128712L + (long)chunkZ * 132897987541L);
        // 16 * 16 * 128 = 32768 blocks, indexed x<<11 | z<<7 | y.
        byte[] blocks = new byte[32768];
        this.generateTerrain(chunkX, chunkZ, blocks);
        this.replaceBlocksForBiome(chunkX, chunkZ, blocks);
        // Caves run after the surface pass, so they can cut through grass, sand and filler.
        this.caveGenerator.generate(this, this.worldObj, chunkX, chunkZ, blocks);
        if (this.mapFeaturesEnabled) {
            this.mineshaftGenerator.func_75036_a(this, this.worldObj, chunkX, chunkZ, blocks);
            this.strongholdGenerator.func_75036_a(this, this.worldObj, chunkX, chunkZ, blocks);
        }

        Chunk chunk = new Chunk(this.worldObj, blocks, chunkX, chunkZ);
        byte biomeId = (byte)(this.winter ? AlphaBiome.ALPHA_WINTER.field_76756_M : AlphaBiome.ALPHA.field_76756_M);
        // Every column gets the same biome id, the winter one when winter is set.
        Arrays.fill(chunk.func_76605_m(), biomeId);
        chunk.func_76603_b();
        return chunk;
    }

    /**
     * Same result as func_73154_d, since generation here does not depend on neighbours.
     */
    public Chunk func_73158_c(int chunkX, int chunkZ) {
        return this.func_73154_d(chunkX, chunkZ);
    }

    /**
     * Fills output with sizeX * sizeZ columns of sizeY densities, x outermost and y innermost. The
     * sizes are used only when output is null, so a reused array must already be big enough.
     */
    private double[] initializeNoiseField(double[] output, int x, int y, int z, int sizeX, int sizeY, int sizeZ) {
        if (output == null) {
            output = new double[sizeX * sizeY * sizeZ];
        }

        final double horizontalScale = 684.412D;
        final double verticalScale = 684.412D;
        // The two height noises pass a size of 1 and a scale of 0 for y, so they hold one value
        // per column, read through horizontalIndex.
        this.heightScaleNoise = this.heightScaleGenerator.generateNoiseOctaves(this.heightScaleNoise, x, y, z, sizeX, 1, sizeZ, 1.0D, 0.0D, 1.0D);
        this.heightOffsetNoise = this.heightOffsetGenerator.generateNoiseOctaves(this.heightOffsetNoise, x, y, z, sizeX, 1, sizeZ, 100.0D, 0.0D, 100.0D);
        this.blendNoise = this.blendGenerator.generateNoiseOctaves(this.blendNoise, x, y, z, sizeX, sizeY, sizeZ, horizontalScale / 80.0D, verticalScale / 160.0D, horizontalScale / 80.0D);
        this.lowerLimitNoise = this.lowerLimitGenerator.generateNoiseOctaves(this.lowerLimitNoise, x, y, z, sizeX, sizeY, sizeZ, horizontalScale, verticalScale, horizontalScale);
        this.upperLimitNoise = this.upperLimitGenerator.generateNoiseOctaves(this.upperLimitNoise, x, y, z, sizeX, sizeY, sizeZ, horizontalScale, verticalScale, horizontalScale);

        int noiseIndex = 0;
        int horizontalIndex = 0;

        for (int sampleX = 0; sampleX < sizeX; ++sampleX) {
            for (int sampleZ = 0; sampleZ < sizeZ; ++sampleZ) {
                // Heightscale is capped at 1 and gets 0.5 added below, so on this branch it ends
                // no higher than 1.5.
                double heightScale = (this.heightScaleNoise[horizontalIndex] + 256.0D) / 512.0D;
                if (heightScale > 1.0D) {
                    heightScale = 1.0D;
                }

                double bottomFade = 0.0D;
                double heightOffset = this.heightOffsetNoise[horizontalIndex] / 8000.0D;
                if (heightOffset < 0.0D) {
                    heightOffset = -heightOffset;
                }

                // The absolute offset is spread so that noise below 8000 turns negative; for 0
                // this gives -3.
                heightOffset = heightOffset * 3.0D - 3.0D;
                // Negative offsets are halved, clamped at -1 and divided by 2.8 in all, and they
                // also zero the height scale. For noise 0: -3, then -1.5, clamped to -1, then
                // about -0.357.
                if (heightOffset < 0.0D) {
                    heightOffset /= 2.0D;
                    if (heightOffset < -1.0D) {
                        heightOffset = -1.0D;
                    }

                    heightOffset /= 1.4D;
                    heightOffset /= 2.0D;
                    heightScale = 0.0D;
                } else {
                    if (heightOffset > 1.0D) {
                        heightOffset = 1.0D;
                    }

                    // Positive offsets are capped at 1 and divided by 6: noise 12000 gives 1.5,
                    // capped to 1, then about 0.167.
                    heightOffset /= 6.0D;
                }

                heightScale += 0.5D;
                // With sizeY 17 the offset of 0.167 becomes 0.177, and the target is 8.5 + 0.71,
                // about 9.2 samples up; the negative example gives about 7.0.
                heightOffset = heightOffset * sizeY / 16.0D;
                double targetHeight = sizeY / 2.0D + heightOffset * 4.0D;
                ++horizontalIndex;

                for (int sampleY = 0; sampleY < sizeY; ++sampleY) {
                    // Distance from the target height, scaled up for low height scales; below the
                    // target it counts four times as much, so density climbs quickly into solid
                    // ground.
                    double verticalDistance = ((double)sampleY - targetHeight) * 12.0D / heightScale;
                    if (verticalDistance < 0.0D) {
                        verticalDistance *= 4.0D;
                    }

                    double lowerNoise = this.lowerLimitNoise[noiseIndex] / 512.0D;
                    double upperNoise = this.upperLimitNoise[noiseIndex] / 512.0D;
                    // Maps blend noise from about -10..10 onto 0..1; outside that range one limit
                    // noise is used alone, inside the two are mixed linearly.
                    double blend = (this.blendNoise[noiseIndex] / 10.0D + 1.0D) / 2.0D;
                    double density;
                    if (blend < 0.0D) {
                        density = lowerNoise;
                    } else if (blend > 1.0D) {
                        density = upperNoise;
                    } else {
                        density = lowerNoise + (upperNoise - lowerNoise) * blend;
                    }

                    density -= verticalDistance;
                    // The top three samples fade toward -10; with 17 samples, rows 14, 15 and 16
                    // get weights 1/3, 2/3 and 1, so the top row is always -10 and stays air.
                    if (sampleY > sizeY - 4) {
                        double fade = ((double)sampleY - (sizeY - 4)) / 3.0D;
                        density = density * (1.0D - fade) + -10.0D * fade;
                    }

                    if ((double)sampleY < bottomFade) {
                        double fade = (bottomFade - (double)sampleY) / 4.0D;
                        if (fade < 0.0D) {
                            fade = 0.0D;
                        }

                        if (fade > 1.0D) {
                            fade = 1.0D;
                        }

                        density = density * (1.0D - fade) + -10.0D * fade;
                    }

                    // Written in x, z, y order, which is the layout generateTerrain reads back.
                    output[noiseIndex] = density;
                    ++noiseIndex;
                }
            }
        }

        return output;
    }

    public boolean func_73149_a(int chunkX, int chunkZ) {
        return true;
    }

    /**
     * Adds features to an already generated chunk. The flag on BlockSand is set for the whole pass
     * and cleared at its end.
     */
    public void func_73153_a(IChunkProvider provider, int chunkX, int chunkZ) {
        BlockSand.field_72192_a = true;
        World world = this.worldObj;
        Random rand = this.rand;
        final int baseX = chunkX * 16;
        final int baseZ = chunkZ * 16;
        final long worldSeed = world.func_72905_C();
        // Two odd multipliers come from the world seed, and the chunk seed is their mix with the
        // chunk coordinates XOR the world seed, so a chunk always gets the same feature rolls.
        rand.setSeed(worldSeed);
        long seedX = rand.nextLong() / 2L * 2L + 1L;
        long seedZ = rand.nextLong() / 2L * 2L + 1L;
        rand.setSeed(((long)chunkX * seedX + (long)chunkZ * seedZ) ^ worldSeed);

        // Structures draw from rand first; every later loop also draws from it, so adding,
        // removing or reordering any step shifts every placement after it.
        if (this.mapFeaturesEnabled) {
            this.mineshaftGenerator.func_75051_a(world, rand, chunkX, chunkZ);
            this.strongholdGenerator.func_75051_a(world, rand, chunkX, chunkZ);
        }

        AlphaWorldGenDungeons dungeonGenerator = new AlphaWorldGenDungeons();
        BetaWorldGenClay clayGenerator = new BetaWorldGenClay(32);
        BetaWorldGenMinable dirtGenerator = new BetaWorldGenMinable(Block.field_71979_v.field_71990_ca, 32);
        BetaWorldGenMinable gravelGenerator = new BetaWorldGenMinable(Block.field_71940_F.field_71990_ca, 32);
        BetaWorldGenMinable coalGenerator = new BetaWorldGenMinable(Block.field_71950_I.field_71990_ca, 16);
        BetaWorldGenMinable ironGenerator = new BetaWorldGenMinable(Block.field_71949_H.field_71990_ca, 8);
        BetaWorldGenMinable goldGenerator = new BetaWorldGenMinable(Block.field_71941_G.field_71990_ca, 8);
        BetaWorldGenMinable redstoneGenerator = new BetaWorldGenMinable(Block.field_72047_aN.field_71990_ca, 7);
        BetaWorldGenMinable diamondGenerator = new BetaWorldGenMinable(Block.field_72073_aw.field_71990_ca, 7);
        BetaWorldGenMinable lapisGenerator = new BetaWorldGenMinable(Block.field_71947_N.field_71990_ca, 6);
        BetaWorldGenFlowers yellowFlowerGenerator = new BetaWorldGenFlowers(Block.field_72097_ad.field_71990_ca);
        BetaWorldGenFlowers redFlowerGenerator = new BetaWorldGenFlowers(Block.field_72107_ae.field_71990_ca);
        BetaWorldGenFlowers brownMushroomGenerator = new BetaWorldGenFlowers(Block.field_72109_af.field_71990_ca);
        BetaWorldGenFlowers redMushroomGenerator = new BetaWorldGenFlowers(Block.field_72103_ag.field_71990_ca);
        BetaWorldGenReed reedGenerator = new BetaWorldGenReed();
        BetaWorldGenCactus cactusGenerator = new BetaWorldGenCactus();
        AlphaWorldGenLiquids waterSpringGenerator = new AlphaWorldGenLiquids(Block.field_71942_A.field_71990_ca);
        AlphaWorldGenLiquids lavaSpringGenerator = new AlphaWorldGenLiquids(Block.field_71944_C.field_71990_ca);

        // Features offset by 8 land in a 16x16 area centred on the corner shared with the
        // neighbouring chunks, not inside this chunk's own bounds.
        for (int i = 0; i < 8; ++i) {
            int x = baseX + rand.nextInt(16) + 8;
            int y = rand.nextInt(128);
            int z = baseZ + rand.nextInt(16) + 8;
            dungeonGenerator.func_76484_a(world, rand, x, y, z);
        }

        for (int i = 0; i < 10; ++i) {
            int x = baseX + rand.nextInt(16);
            int y = rand.nextInt(128);
            int z = baseZ + rand.nextInt(16);
            clayGenerator.func_76484_a(world, rand, x, y, z);
        }

        for (int i = 0; i < 20; ++i) {
            int x = baseX + rand.nextInt(16);
            int y = rand.nextInt(128);
            int z = baseZ + rand.nextInt(16);
            dirtGenerator.func_76484_a(world, rand, x, y, z);
        }

        for (int i = 0; i < 10; ++i) {
            int x = baseX + rand.nextInt(16);
            int y = rand.nextInt(128);
            int z = baseZ + rand.nextInt(16);
            gravelGenerator.func_76484_a(world, rand, x, y, z);
        }

        for (int i = 0; i < 20; ++i) {
            int x = baseX + rand.nextInt(16);
            int y = rand.nextInt(128);
            int z = baseZ + rand.nextInt(16);
            coalGenerator.func_76484_a(world, rand, x, y, z);
        }

        // Later ores use smaller height bounds: iron below 64, gold below 32, and redstone and
        // diamond below 16.
        for (int i = 0; i < 20; ++i) {
            int x = baseX + rand.nextInt(16);
            int y = rand.nextInt(64);
            int z = baseZ + rand.nextInt(16);
            ironGenerator.func_76484_a(world, rand, x, y, z);
        }

        for (int i = 0; i < 2; ++i) {
            int x = baseX + rand.nextInt(16);
            int y = rand.nextInt(32);
            int z = baseZ + rand.nextInt(16);
            goldGenerator.func_76484_a(world, rand, x, y, z);
        }

        for (int i = 0; i < 8; ++i) {
            int x = baseX + rand.nextInt(16);
            int y = rand.nextInt(16);
            int z = baseZ + rand.nextInt(16);
            redstoneGenerator.func_76484_a(world, rand, x, y, z);
        }

        int x = baseX + rand.nextInt(16);
        int y = rand.nextInt(16);
        int z = baseZ + rand.nextInt(16);
        diamondGenerator.func_76484_a(world, rand, x, y, z);
        // Lapis uses its own Random built from the world seed and the chunk coordinates, so its
        // draws never shift the main rand sequence.
        Random lapisRandom = new Random(worldSeed ^ ((long)chunkX * 341873128712L) ^ ((long)chunkZ * 132897987541L) ^ 0x4C41504953L);
        x = baseX + lapisRandom.nextInt(16);
        // The sum of two rolls from 0 to 15 ranges from 0 to 30 and is most often near 15.
        y = lapisRandom.nextInt(16) + lapisRandom.nextInt(16);
        z = baseZ + lapisRandom.nextInt(16);
        lapisGenerator.func_76484_a(world, lapisRandom, x, y, z);

        double treeScale = 0.5D;
        // For noise 24 and a rand draw of 0.5: (3 + 2 + 4) / 3 = 3 trees. The cast truncates, and
        // negative counts are clamped to 0.
        int treeCount = (int)((this.mobSpawnerNoise.generateNoise(baseX * treeScale, baseZ * treeScale) / 8.0D + rand.nextDouble() * 4.0D + 4.0D) / 3.0D);
        if (treeCount < 0) {
            treeCount = 0;
        }

        // One chunk in ten gets one extra tree.
        if (rand.nextInt(10) == 0) {
            ++treeCount;
        }

        BetaWorldGenerator treeGenerator = new BetaWorldGenTrees();
        // The choice is made once per chunk, so either all its trees are big trees or none are.
        if (rand.nextInt(10) == 0) {
            treeGenerator = new BetaWorldGenBigTree();
        }

        for (int i = 0; i < treeCount; ++i) {
            x = baseX + rand.nextInt(16) + 8;
            z = baseZ + rand.nextInt(16) + 8;
            treeGenerator.func_76487_a(1.0D, 1.0D, 1.0D);
            // Trees take their y from the world column height rather than a random roll.
            treeGenerator.func_76484_a(world, rand, x, world.func_72976_f(x, z), z);
        }

        for (int i = 0; i < 2; ++i) {
            x = baseX + rand.nextInt(16) + 8;
            y = rand.nextInt(128);
            z = baseZ + rand.nextInt(16) + 8;
            yellowFlowerGenerator.func_76484_a(world, rand, x, y, z);
        }

        if (rand.nextInt(2) == 0) {
            x = baseX + rand.nextInt(16) + 8;
            y = rand.nextInt(128);
            z = baseZ + rand.nextInt(16) + 8;
            redFlowerGenerator.func_76484_a(world, rand, x, y, z);
        }

        if (rand.nextInt(4) == 0) {
            x = baseX + rand.nextInt(16) + 8;
            y = rand.nextInt(128);
            z = baseZ + rand.nextInt(16) + 8;
            brownMushroomGenerator.func_76484_a(world, rand, x, y, z);
        }

        if (rand.nextInt(8) == 0) {
            x = baseX + rand.nextInt(16) + 8;
            y = rand.nextInt(128);
            z = baseZ + rand.nextInt(16) + 8;
            redMushroomGenerator.func_76484_a(world, rand, x, y, z);
        }

        for (int i = 0; i < 10; ++i) {
            x = baseX + rand.nextInt(16) + 8;
            y = rand.nextInt(128);
            z = baseZ + rand.nextInt(16) + 8;
            reedGenerator.func_76484_a(world, rand, x, y, z);
        }

        x = baseX + rand.nextInt(16) + 8;
        y = rand.nextInt(128);
        z = baseZ + rand.nextInt(16) + 8;
        cactusGenerator.func_76484_a(world, rand, x, y, z);

        for (int i = 0; i < 50; ++i) {
            x = baseX + rand.nextInt(16) + 8;
            // Nested bounds weight springs toward the bottom: the inner roll gives 8 to 127, so y
            // ranges from 0 to 126 and low values come up more often.
            y = rand.nextInt(rand.nextInt(120) + 8);
            z = baseZ + rand.nextInt(16) + 8;
            waterSpringGenerator.func_76484_a(world, rand, x, y, z);
        }

        for (int i = 0; i < 20; ++i) {
            x = baseX + rand.nextInt(16) + 8;
            // Three nested rolls push lava springs lower still, with y between 0 and 125.
            y = rand.nextInt(rand.nextInt(rand.nextInt(112) + 8) + 8);
            z = baseZ + rand.nextInt(16) + 8;
            lavaSpringGenerator.func_76484_a(world, rand, x, y, z);
        }

        // Covers the same 16x16 offset area as the other features. Snow goes on the block at topY
        // only when the world check or, with snowlogging on, the snowlog hook accepts it, and the
        // material below passes func_76230_c and is not field_76260_u.
        if (this.winter) {
            boolean snowlogging = BugFixConfig.backportSnowlogging;
            int snowBlockId = Block.field_72037_aS.field_71990_ca;
            for (x = baseX + 8; x < baseX + 24; ++x) {
                for (z = baseZ + 8; z < baseZ + 24; ++z) {
                    int topY = world.func_72825_h(x, z);
                    boolean validSnowTarget = world.func_72799_c(x, topY, z)
                        || (snowlogging && SnowLoggingHooks.canSnowlog(world, x, topY, z));
                    // Rows 0 and 128 are skipped, because the block below must exist inside the
                    // 128-block column.
                    if (topY > 0 && topY < 128 && validSnowTarget) {
                        Material below = world.func_72803_f(x, topY - 1, z);
                        if (below.func_76230_c() && below != Material.field_76260_u) {
                            if (snowlogging) {
                                SnowLoggingHooks.placeNaturalSnow(world, x, topY, z, snowBlockId, 0, 2);
                            } else {
                                world.func_72832_d(x, topY, z, snowBlockId, 0, 2);
                            }
                        }
                    }
                }
            }
        }

        AlphaBiome biome = this.winter ? AlphaBiome.ALPHA_WINTER : AlphaBiome.ALPHA;
        // Animals spawn in the same offset 16x16 area, using the same seeded rand.
        SpawnerAnimals.func_77191_a(world, biome, baseX + 8, baseZ + 8, 16, 16, rand);
        BlockSand.field_72192_a = false;
    }

    /**
     * Nothing is saved here; the method always reports success.
     */
    public boolean func_73151_a(boolean saveAll, IProgressUpdate progress) {
        return true;
    }

    public void func_104112_b() {
    }

    public boolean func_73156_b() {
        return false;
    }

    public boolean func_73157_c() {
        return true;
    }

    /**
     * The name this provider reports for itself.
     */
    public String func_73148_d() {
        return "AlphaRandomLevelSource";
    }

    /**
     * Spawn lists come from the world's biome at x, z.
     */
    public List func_73155_a(EnumCreatureType creatureType, int x, int y, int z) {
        return this.worldObj.func_72807_a(x, z).func_76747_a(creatureType);
    }

    /**
     * Only strongholds can be located, and only when map features are on; any other name gives
     * null.
     */
    public ChunkPosition func_73150_a(World world, String structureName, int x, int y, int z) {
        if (!this.mapFeaturesEnabled) {
            return null;
        } else if ("Stronghold".equals(structureName)) {
            return this.strongholdGenerator.func_75050_a(world, x, y, z);
        } else {
            return null;
        }
    }

    public int func_73152_e() {
        return 0;
    }

    /**
     * Passes no block array, so the structure generators get this chunk's coordinates without
     * terrain to write into.
     */
    public void func_82695_e(int chunkX, int chunkZ) {
        if (this.mapFeaturesEnabled) {
            this.mineshaftGenerator.func_75036_a(this, this.worldObj, chunkX, chunkZ, (byte[])null);
            this.strongholdGenerator.func_75036_a(this, this.worldObj, chunkX, chunkZ, (byte[])null);
        }
    }
}
