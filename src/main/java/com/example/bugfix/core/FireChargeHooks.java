/*
 * Gives a random pitch: the difference of two nextFloat values lies in (-1, 1), which after
 * scaling and shifting lands in (0.8, 1.2).
 */
package com.example.bugfix.core;

import java.util.Random;

public final class FireChargeHooks {
    private static final Random RANDOM = new Random();

    private FireChargeHooks() {
    }

    public static float getUsePitch() {
        return (RANDOM.nextFloat() - RANDOM.nextFloat()) * 0.2F + 1.0F;
    }
}
