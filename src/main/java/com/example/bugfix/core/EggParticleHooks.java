/*
 * Supplies random velocities from one shared Random: nextFloat in [0, 1) maps to [-0.04, 0.04).
 */
package com.example.bugfix.core;

import java.util.Random;

public final class EggParticleHooks {
    private static final Random RANDOM = new Random();

    private EggParticleHooks() {
    }

    public static double getRandomVelocity() {
        return (RANDOM.nextFloat() - 0.5D) * 0.08D;
    }
}
