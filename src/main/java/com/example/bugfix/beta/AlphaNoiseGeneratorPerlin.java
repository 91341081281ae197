/*
 * Computes 3D gradient noise on a lattice that repeats every 256 cells. A shuffled permutation
 * table hashes the cell corners, each corner contributes a gradient dot product, and fade-weighted
 * interpolation blends the eight corners. generateNoise samples one point, while
 * populateNoiseArray adds scaled samples for a whole grid into the caller's array.
 */
package com.example.bugfix.beta;

import java.util.Random;

public class AlphaNoiseGeneratorPerlin
{
    /**
     * The lower 256 entries hold a shuffle of 0 to 255 and the upper 256 repeat them. Lookups such
     * as x1 + 1 and xy11 + 1 reach at most 255 + 255 + 1 = 511, so they never need wrapping.
     */
    int[] permutations = new int[512];

    public double xCoord;
    public double yCoord;
    public double zCoord;

    public AlphaNoiseGeneratorPerlin()
    {
        this(new Random());
    }

    /**
     * The constructor consumes three nextDouble calls and 256 nextInt calls, so instances built in
     * sequence from one Random each get a different table and offset.
     */
    public AlphaNoiseGeneratorPerlin(Random random)
    {
        this.xCoord = random.nextDouble() * 256.0D;
        this.yCoord = random.nextDouble() * 256.0D;
        this.zCoord = random.nextDouble() * 256.0D;

        for (int i = 0; i < 256; i++)
        {
            this.permutations[i] = i;
        }

        for (int i = 0; i < 256; i++)
        {
            // Fisher–Yates step: position i swaps with a random index from i to 255. Earlier
            // positions are final once chosen.
            int randomIndex = random.nextInt(256 - i) + i;
            int temp = this.permutations[i];
            this.permutations[i] = this.permutations[randomIndex];
            this.permutations[randomIndex] = temp;
            // The copy for position i stays correct, because later iterations swap only indices
            // above i.
            this.permutations[i + 256] = this.permutations[i];
        }
    }

    public double generateNoise(double x, double y, double z)
    {
        double localX = x + this.xCoord;
        double localY = y + this.yCoord;
        double localZ = z + this.zCoord;
        // The cast truncates toward zero, so negative inputs need the decrement below. For
        // example, -1.3 casts to -1; because -1.3 < -1, floorX becomes -2, which leaves a fraction
        // of 0.7.
        int floorX = (int)localX;
        int floorY = (int)localY;
        int floorZ = (int)localZ;

        if (localX < (double)floorX) floorX--;
        if (localY < (double)floorY) floorY--;
        if (localZ < (double)floorZ) floorZ--;

        // Masking wraps the cell index into the table; a floor of -2 becomes 254.
        int x0 = floorX & 255;
        int y0 = floorY & 255;
        int z0 = floorZ & 255;
        localX -= (double)floorX;
        localY -= (double)floorY;
        localZ -= (double)floorZ;

        // The fade 6t^5 - 15t^4 + 10t^3 maps 0 to 0, 0.5 to 0.5 and 1 to 1, with zero slope at
        // both ends, so values join smoothly across cell borders.
        double fadeX = localX * localX * localX * (localX * (localX * 6.0D - 15.0D) + 10.0D);
        double fadeY = localY * localY * localY * (localY * (localY * 6.0D - 15.0D) + 10.0D);
        double fadeZ = localZ * localZ * localZ * (localZ * (localZ * 6.0D - 15.0D) + 10.0D);

        int x1 = this.permutations[x0] + y0;
        int xy00 = this.permutations[x1] + z0;
        int xy01 = this.permutations[x1 + 1] + z0;
        int x2 = this.permutations[x0 + 1] + y0;
        int xy10 = this.permutations[x2] + z0;
        int xy11 = this.permutations[x2 + 1] + z0;

        double grad000 = grad(this.permutations[xy00], localX, localY, localZ);
        double grad100 = grad(this.permutations[xy10], localX - 1.0D, localY, localZ);
        double grad010 = grad(this.permutations[xy01], localX, localY - 1.0D, localZ);
        double grad110 = grad(this.permutations[xy11], localX - 1.0D, localY - 1.0D, localZ);
        double grad001 = grad(this.permutations[xy00 + 1], localX, localY, localZ - 1.0D);
        double grad101 = grad(this.permutations[xy10 + 1], localX - 1.0D, localY, localZ - 1.0D);
        double grad011 = grad(this.permutations[xy01 + 1], localX, localY - 1.0D, localZ - 1.0D);
        double grad111 = grad(this.permutations[xy11 + 1], localX - 1.0D, localY - 1.0D, localZ - 1.0D);

        return lerp(fadeZ,
                lerp(fadeY, lerp(fadeX, grad000, grad100), lerp(fadeX, grad010, grad110)),
                lerp(fadeY, lerp(fadeX, grad001, grad101), lerp(fadeX, grad011, grad111)));
    }

    /**
     * The second argument becomes the 3D y coordinate, with z fixed at 0.
     */
    public double generateNoise(double x, double z)
    {
        return this.generateNoise(x, z, 0.0D);
    }

    /**
     * alpha 0 yields a and alpha 1 yields b; alpha 0.25 with a=2 and b=6 yields 3.
     */
    private static double lerp(double alpha, double a, double b)
    {
        return a + alpha * (b - a);
    }

    /**
     * The low four bits pick an axis pair and signs. For index 5, gradX is x and gradY is z; bit 0
     * negates gradX and bit 1 is clear, giving -x + z.
     */
    private static double grad(int hash, double x, double y, double z)
    {
        int index = hash & 15;
        double gradX = index < 8 ? x : y;
        double gradY = index < 4 ? y : (index == 12 || index == 14 ? x : z);
        return ((index & 1) == 0 ? gradX : -gradX) + ((index & 2) == 0 ? gradY : -gradY);
    }

    /**
     * Adds into output rather than overwriting it, so callers zero it first. Samples go to index
     * (x*sizeZ + z)*sizeY + y, with y innermost, and each is divided by amplitude, so an amplitude
     * of 0.25 multiplies the sample by 4.
     */
    public void populateNoiseArray(double[] output, double offsetX, double offsetY, double offsetZ, int sizeX, int sizeY, int sizeZ, double frequencyX, double frequencyY, double frequencyZ, double amplitude)
    {
        double xCoord = this.xCoord;
        double yCoord = this.yCoord;
        double zCoord = this.zCoord;

        int outputIndex = 0;
        double invAmplitude = 1.0D / amplitude;
        int previousY = -1;
        int xy00 = 0;
        int xy01 = 0;
        int xy10 = 0;
        int xy11 = 0;
        double lerpA = 0.0D;
        double lerpB = 0.0D;
        double lerpC = 0.0D;
        double lerpD = 0.0D;

        for (int x = 0; x < sizeX; x++)
        {
            double localX = (offsetX + (double)x) * frequencyX + xCoord;
            int floorX = (int)localX;
            if (localX < (double)floorX) floorX--;
            int x0 = floorX & 255;
            localX -= (double)floorX;
            double fadeX = localX * localX * localX * (localX * (localX * 6.0D - 15.0D) + 10.0D);

            for (int z = 0; z < sizeZ; z++)
            {
                double localZ = (offsetZ + (double)z) * frequencyZ + zCoord;
                int floorZ = (int)localZ;
                if (localZ < (double)floorZ) floorZ--;
                int z0 = floorZ & 255;
                localZ -= (double)floorZ;
                double fadeZ = localZ * localZ * localZ * (localZ * (localZ * 6.0D - 15.0D) + 10.0D);

                for (int y = 0; y < sizeY; y++)
                {
                    double localY = (offsetY + (double)y) * frequencyY + yCoord;
                    int floorY = (int)localY;
                    if (localY < (double)floorY) floorY--;
                    int y0 = floorY & 255;
                    localY -= (double)floorY;
                    double fadeY = localY * localY * localY * (localY * (localY * 6.0D - 15.0D) + 10.0D);

                    // The x-interpolated corners are only recomputed when the y lattice cell changes
                    if (y == 0 || y0 != previousY)
                    {
                        // previousY carries over between x and z iterations. That is why y == 0
                        // also forces a recompute: a new column can fall in the same y cell but
                        // have a different x0 and z0.
                        previousY = y0;
                        int x1 = this.permutations[x0] + y0;
                        xy00 = this.permutations[x1] + z0;
                        xy01 = this.permutations[x1 + 1] + z0;
                        int x2 = this.permutations[x0 + 1] + y0;
                        xy10 = this.permutations[x2] + z0;
                        xy11 = this.permutations[x2 + 1] + z0;
                        lerpA = lerp(fadeX, grad(this.permutations[xy00], localX, localY, localZ),
                                grad(this.permutations[xy10], localX - 1.0D, localY, localZ));
                        lerpB = lerp(fadeX, grad(this.permutations[xy01], localX, localY - 1.0D, localZ),
                                grad(this.permutations[xy11], localX - 1.0D, localY - 1.0D, localZ));
                        lerpC = lerp(fadeX, grad(this.permutations[xy00 + 1], localX, localY, localZ - 1.0D),
                                grad(this.permutations[xy10 + 1], localX - 1.0D, localY, localZ - 1.0D));
                        lerpD = lerp(fadeX, grad(this.permutations[xy01 + 1], localX, localY - 1.0D, localZ - 1.0D),
                                grad(this.permutations[xy11 + 1], localX - 1.0D, localY - 1.0D, localZ - 1.0D));
                    }

                    // Between samples in the same y cell only fadeY changes; the four cached
                    // corner blends are reused as they were first computed.
                    output[outputIndex++] += lerp(fadeZ, lerp(fadeY, lerpA, lerpB), lerp(fadeY, lerpC, lerpD)) * invAmplitude;
                }
            }
        }
    }
}
