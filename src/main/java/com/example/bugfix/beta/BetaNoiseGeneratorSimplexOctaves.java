package com.example.bugfix.beta;

import java.util.Arrays;
import java.util.Random;

/**
 * A sum of 2D simplex octaves (Beta's climate noise).
 * The first octave samples at scale / 1.5 with amplitude 0.55; each further octave samples at
 * frequencyFactor times the previous frequency with twice the previous amplitude.
 */
public class BetaNoiseGeneratorSimplexOctaves extends BetaNoiseGenerator
{
    private final BetaNoiseGeneratorSimplex[] octaves;

    public BetaNoiseGeneratorSimplexOctaves(Random random, int octaveCount)
    {
        this.octaves = new BetaNoiseGeneratorSimplex[octaveCount];

        for (int i = 0; i < octaveCount; i++)
        {
            this.octaves[i] = new BetaNoiseGeneratorSimplex(random);
        }
    }

    /**
     * Fills a sizeX by sizeZ grid (x-major, index x * sizeZ + z) starting at (x, z); reuses target
     * when it is large enough, zeroing it first.
     */
    public double[] generateNoise(double[] target, double x, double z, int sizeX, int sizeZ, double scaleX, double scaleZ, double frequencyFactor)
    {
        if (target == null || target.length < sizeX * sizeZ)
        {
            target = new double[sizeX * sizeZ];
        }
        else
        {
            Arrays.fill(target, 0.0D);
        }

        scaleX /= 1.5D;
        scaleZ /= 1.5D;
        double frequency = 1.0D;
        double amplitude = 0.55D;

        for (int i = 0; i < this.octaves.length; i++)
        {
            this.octaves[i].addNoise(target, x, z, sizeX, sizeZ, scaleX * frequency, scaleZ * frequency, amplitude);
            frequency *= frequencyFactor;
            amplitude *= 2.0D;
        }

        return target;
    }
}
