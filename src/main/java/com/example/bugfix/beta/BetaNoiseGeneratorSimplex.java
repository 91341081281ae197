package com.example.bugfix.beta;

import java.util.Random;

/**
 * One octave of 2D simplex noise, as Beta's climate uses it.
 * The sample offsets and the permutation table are those of an {@link AlphaNoiseGeneratorPerlin}
 * drawn from the given Random (three offsets, then the shuffle); z is offset by its second (y) offset.
 */
public class BetaNoiseGeneratorSimplex extends BetaNoiseGenerator
{
    // Skews the (x, z) plane onto the square lattice and back
    private static final double SKEW = 0.5D * (Math.sqrt(3.0D) - 1.0D);
    private static final double UNSKEW = (3.0D - Math.sqrt(3.0D)) / 6.0D;

    // Twelve gradient directions (the edge midpoints of a cube, seen in the xz plane)
    private static final int[][] GRADIENTS = {
        {1, 1}, {-1, 1}, {1, -1}, {-1, -1},
        {1, 0}, {-1, 0}, {1, 0}, {-1, 0},
        {0, 1}, {0, -1}, {0, 1}, {0, -1}
    };

    // The offsets and permutation table, drawn as Alpha's Perlin octave draws them
    private final AlphaNoiseGeneratorPerlin lattice;

    public BetaNoiseGeneratorSimplex(Random random)
    {
        this.lattice = new AlphaNoiseGeneratorPerlin(random);
    }

    /**
     * The noise at (x, z), roughly in -1..1: the sum of the three corner contributions of the
     * simplex (triangle) holding the point, scaled by 70.
     */
    public double getValue(double x, double z)
    {
        double skew = (x + z) * SKEW;
        int cellX = floor(x + skew);
        int cellZ = floor(z + skew);
        double unskew = (double)(cellX + cellZ) * UNSKEW;

        // Distances from the three corners
        double x0 = x - ((double)cellX - unskew);
        double z0 = z - ((double)cellZ - unskew);
        int middleX = x0 > z0 ? 1 : 0;
        int middleZ = 1 - middleX;
        double x1 = x0 - (double)middleX + UNSKEW;
        double z1 = z0 - (double)middleZ + UNSKEW;
        double x2 = x0 - 1.0D + 2.0D * UNSKEW;
        double z2 = z0 - 1.0D + 2.0D * UNSKEW;

        int latticeX = cellX & 255;
        int latticeZ = cellZ & 255;
        int gradient0 = this.lattice.permutations[latticeX + this.lattice.permutations[latticeZ]] % 12;
        int gradient1 = this.lattice.permutations[latticeX + middleX + this.lattice.permutations[latticeZ + middleZ]] % 12;
        int gradient2 = this.lattice.permutations[latticeX + 1 + this.lattice.permutations[latticeZ + 1]] % 12;

        return 70.0D * (corner(gradient0, x0, z0) + corner(gradient1, x1, z1) + corner(gradient2, x2, z2));
    }

    /**
     * Adds the noise over a sizeX by sizeZ grid (x-major, z inner) into output, each value times amplitude.
     * Grid point (i, k) samples ((x + i) * scaleX, (z + k) * scaleZ).
     */
    public void addNoise(double[] output, double x, double z, int sizeX, int sizeZ, double scaleX, double scaleZ, double amplitude)
    {
        int index = 0;

        for (int i = 0; i < sizeX; i++)
        {
            double sampleX = (x + (double)i) * scaleX + this.lattice.xCoord;

            for (int k = 0; k < sizeZ; k++)
            {
                double sampleZ = (z + (double)k) * scaleZ + this.lattice.yCoord;
                output[index++] += this.getValue(sampleX, sampleZ) * amplitude;
            }
        }
    }

    // A corner's share: (0.5 - r^2)^4 times the gradient's dot product with the offset, nothing beyond r^2 = 0.5
    private static double corner(int gradient, double dx, double dz)
    {
        double falloff = 0.5D - dx * dx - dz * dz;

        if (falloff < 0.0D)
        {
            return 0.0D;
        }

        falloff *= falloff;
        return falloff * falloff * ((double)GRADIENTS[gradient][0] * dx + (double)GRADIENTS[gradient][1] * dz);
    }

    private static int floor(double value)
    {
        int truncated = (int)value;
        return value < (double)truncated ? truncated - 1 : truncated;
    }
}
