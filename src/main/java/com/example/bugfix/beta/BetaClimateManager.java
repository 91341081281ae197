package com.example.bugfix.beta;

import java.util.Random;

/**
 * The climate part of Beta 1.7.3's world chunk manager: temperature and humidity from 2D simplex
 * octave noise, and the biome picked from them by {@link BetaBiome#getBiomeFromLookup}.
 * All arrays are x-major: the value for (x + i, z + k) sits at i * depth + k.
 */
public class BetaClimateManager {
    // The 0..1 climate of the last loadBlockGeneratorData call
    public double[] temperature;
    public double[] humidity;

    private double[] detail;
    private final BetaNoiseGeneratorSimplexOctaves temperatureNoise;
    private final BetaNoiseGeneratorSimplexOctaves humidityNoise;
    private final BetaNoiseGeneratorSimplexOctaves detailNoise;

    public BetaClimateManager(long seed) {
        this.temperatureNoise = new BetaNoiseGeneratorSimplexOctaves(new Random(seed * 9871L), 4);
        this.humidityNoise = new BetaNoiseGeneratorSimplexOctaves(new Random(seed * 39811L), 4);
        this.detailNoise = new BetaNoiseGeneratorSimplexOctaves(new Random(seed * 543321L), 2);
    }

    public BetaBiome getBiomeGenAt(int x, int z) {
        return this.loadBlockGeneratorData(null, x, z, 1, 1)[0];
    }

    /**
     * Computes the climate of a width by depth area into the temperature and humidity fields and
     * returns its biomes (reusing biomes when it is large enough).
     */
    public BetaBiome[] loadBlockGeneratorData(BetaBiome[] biomes, int x, int z, int width, int depth) {
        int size = width * depth;
        if (biomes == null || biomes.length < size) {
            biomes = new BetaBiome[size];
        }

        this.temperature = this.temperatureNoise.generateNoise(this.temperature, x, z, width, depth, 0.025D, 0.025D, 0.25D);
        this.humidity = this.humidityNoise.generateNoise(this.humidity, x, z, width, depth, 0.05D, 0.05D, 1.0D / 3.0D);
        this.detail = this.detailNoise.generateNoise(this.detail, x, z, width, depth, 0.25D, 0.25D, 1.0D / 1.7D);

        for (int i = 0; i < size; ++i) {
            double detailValue = this.detail[i] * 1.1D + 0.5D;
            double temperatureValue = climateTemperature(this.temperature[i], detailValue);
            double humidityValue = clamp((this.humidity[i] * 0.15D + 0.5D) * 0.998D + detailValue * 0.002D);
            this.temperature[i] = temperatureValue;
            this.humidity[i] = humidityValue;
            biomes[i] = BetaBiome.getBiomeFromLookup(temperatureValue, humidityValue);
        }

        return biomes;
    }

    /**
     * The 0..1 temperatures of a width by depth area alone, into temperatures (reused when it is large
     * enough); the temperature and humidity fields are left as they are.
     */
    public double[] getTemperatures(double[] temperatures, int x, int z, int width, int depth) {
        int size = width * depth;
        temperatures = this.temperatureNoise.generateNoise(temperatures, x, z, width, depth, 0.025D, 0.025D, 0.25D);
        this.detail = this.detailNoise.generateNoise(this.detail, x, z, width, depth, 0.25D, 0.25D, 1.0D / 1.7D);

        for (int i = 0; i < size; ++i) {
            temperatures[i] = climateTemperature(temperatures[i], this.detail[i] * 1.1D + 0.5D);
        }

        return temperatures;
    }

    private static double climateTemperature(double noise, double detailValue) {
        double value = (noise * 0.15D + 0.7D) * 0.99D + detailValue * 0.01D;
        value = 1.0D - (1.0D - value) * (1.0D - value);
        return clamp(value);
    }

    private static double clamp(double value) {
        return value < 0.0D ? 0.0D : (value > 1.0D ? 1.0D : value);
    }
}
