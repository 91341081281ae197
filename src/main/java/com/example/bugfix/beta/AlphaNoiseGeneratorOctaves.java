/*
 * Sums Perlin generators that are all built from one shared Random, each octave sampling at half
 * the frequency and twice the weight of the one before.
 */
package com.example.bugfix.beta;

import java.util.Random;

public class AlphaNoiseGeneratorOctaves {
    private AlphaNoiseGeneratorPerlin[] generators;
    private int octaveCount;

    public AlphaNoiseGeneratorOctaves(Random random, int octaves) {
        this.octaveCount = octaves;
        this.generators = new AlphaNoiseGeneratorPerlin[octaves];
        for (int i = 0; i < octaves; i++) {
            this.generators[i] = new AlphaNoiseGeneratorPerlin(random);
        }
    }

    /**
     * Octave i samples at 1/2^i and is divided by that frequency. With three octaves the result is
     * n0(x,y) + 2*n1(x/2,y/2) + 4*n2(x/4,y/4).
     */
    public double generateNoise(double x, double y) {
        double total = 0.0;
        double frequency = 1.0;
        for (int i = 0; i < octaveCount; i++) {
            total += generators[i].generateNoise(x * frequency, y * frequency) / frequency;
            frequency /= 2.0;
        }
        return total;
    }

    public double[] generateNoiseOctaves(double[] target, double x, double y, double z, int sizeX, int sizeY, int sizeZ, double scaleX, double scaleY, double scaleZ) {
        // A null target is allocated with sizeX*sizeY*sizeZ entries. A supplied target is zeroed
        // across its whole length, because every octave adds into it.
        if (target == null) {
            target = new double[sizeX * sizeY * sizeZ];
        } else {
            for (int i = 0; i < target.length; i++) {
                target[i] = 0.0;
            }
        }

        double unit = 1.0;
        for (int i = 0; i < octaveCount; i++) {
            generators[i].populateNoiseArray(target, x, y, z, sizeX, sizeY, sizeZ, scaleX * unit, scaleY * unit, scaleZ * unit, unit);
            unit /= 2.0;
        }

        return target;
    }
}
