package com.example.bugfix.beta;

import java.util.Random;

/**
 * Beta's Perlin octave noise: the Alpha octaves ({@link AlphaNoiseGeneratorPerlin}), plus the 2D path
 * Beta takes when a request is one sample high (y is ignored).
 */
public class BetaNoiseGeneratorOctaves extends BetaNoiseGenerator
{
    private final AlphaNoiseGeneratorPerlin[] generators;

    public BetaNoiseGeneratorOctaves(Random random, int octaves)
    {
        this.generators = new AlphaNoiseGeneratorPerlin[octaves];

        for (int i = 0; i < octaves; i++)
        {
            this.generators[i] = new AlphaNoiseGeneratorPerlin(random);
        }
    }

    /**
     * Sum of the octaves at (x, z) on the plane y = 0, each octave at half the previous frequency
     * and twice the previous amplitude.
     */
    public double generateNoise(double x, double z)
    {
        double total = 0.0D;
        double frequency = 1.0D;

        for (int i = 0; i < this.generators.length; i++)
        {
            total += this.generators[i].generateNoise(x * frequency, z * frequency) / frequency;
            frequency /= 2.0D;
        }

        return total;
    }

    public double[] generateNoiseOctaves(double[] target, double x, double y, double z, int sizeX, int sizeY, int sizeZ, double scaleX, double scaleY, double scaleZ)
    {
        // A given array is reused only when it holds all sizeX * sizeY * sizeZ samples. It is
        // zeroed in full, past that count too, because every octave adds into it.
        if (target == null || target.length < sizeX * sizeY * sizeZ)
        {
            target = new double[sizeX * sizeY * sizeZ];
        }
        else
        {
            for (int i = 0; i < target.length; i++)
            {
                target[i] = 0.0D;
            }
        }

        double unit = 1.0D;

        for (int i = 0; i < this.generators.length; i++)
        {
            if (sizeY == 1)
            {
                addFlatNoise(this.generators[i], target, x, z, sizeX, sizeZ, scaleX * unit, scaleZ * unit, unit);
            }
            else
            {
                this.generators[i].populateNoiseArray(target, x, y, z, sizeX, sizeY, sizeZ, scaleX * unit, scaleY * unit, scaleZ * unit, unit);
            }

            // Octave i samples at scale * 2^-i and adds its value divided by 2^-i. For the third
            // octave (i = 2), unit is 0.25: a quarter of the frequency and four times the weight.
            unit /= 2.0D;
        }

        return target;
    }

    public double[] generateNoiseOctaves(double[] target, int x, int z, int sizeX, int sizeZ, double scaleX, double scaleZ, double unused)
    {
        // The last parameter is not passed on. y = 10 and scaleY = 1 never reach the noise,
        // because sizeY 1 takes the flat path.
        return this.generateNoiseOctaves(target, (double)x, 10.0D, (double)z, sizeX, 1, sizeZ, scaleX, 1.0D, scaleZ);
    }

    /**
     * Beta's 2D path for one octave: the noise on the lattice plane y = 0 (no y offset, no y fade), so only
     * the four y = 0 corners count and their gradients see y = 0. Sampling at y = -yCoord puts the point
     * exactly on that plane: the local y is 0 and the y fade is 0.
     */
    private static void addFlatNoise(AlphaNoiseGeneratorPerlin generator, double[] output, double x, double z, int sizeX, int sizeZ, double frequencyX, double frequencyZ, double amplitude)
    {
        double invAmplitude = 1.0D / amplitude;
        // The index runs z fastest, so sample (i, k) sits at i * sizeZ + k.
        int index = 0;

        for (int i = 0; i < sizeX; i++)
        {
            for (int k = 0; k < sizeZ; k++)
            {
                output[index++] += generator.generateNoise((x + (double)i) * frequencyX, -generator.yCoord, (z + (double)k) * frequencyZ) * invAmplitude;
            }
        }
    }
}
