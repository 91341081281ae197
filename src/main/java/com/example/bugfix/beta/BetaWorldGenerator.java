package com.example.bugfix.beta;

import net.minecraft.world.gen.feature.WorldGenerator;

/**
 * Base class for the Beta feature generators; forwards the scale hook to {@code setScale}.
 */
public abstract class BetaWorldGenerator extends WorldGenerator {

    /**
     * This does nothing by default. func_76487_a routes here, so subclasses override setScale to
     * receive the scale.
     */
    public void setScale(double scaleX, double scaleY, double scaleZ) {
    }

    public void func_76487_a(double scaleX, double scaleY, double scaleZ) {
        this.setScale(scaleX, scaleY, scaleZ);
    }
}
