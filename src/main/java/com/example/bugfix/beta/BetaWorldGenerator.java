package com.example.bugfix.beta;

import net.minecraft.world.gen.feature.WorldGenerator;

/**
 * Base class for the Beta feature generators; forwards the scale hook to {@code func_517_a}.
 */
public abstract class BetaWorldGenerator extends WorldGenerator {

    public void func_517_a(double centerX, double centerY, double centerZ) {
    }

    public void func_76487_a(double centerX, double centerY, double centerZ) {
        this.func_517_a(centerX, centerY, centerZ);
    }
}
