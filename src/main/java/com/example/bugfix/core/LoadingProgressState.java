package com.example.bugfix.core;

import net.minecraft.client.gui.GuiScreen;

/**
 * State shared between the client's dimension-change loading screen and the server thread that
 * preloads the destination (fixLoadingProgressBar, MC-2681/MC-12789): whether the loading screen is up
 * (set by the client for each transfer) and the preload's progress in percent (read by the screen).
 */
public final class LoadingProgressState {

    private static volatile boolean dimensionScreenReady;
    private static volatile int dimensionProgress;

    private LoadingProgressState() {}

    public static boolean isDimensionScreenReady() {
        return dimensionScreenReady;
    }

    public static void setDimensionProgress(int percent) {
        dimensionProgress = percent < 0 ? 0 : (percent > 100 ? 100 : percent);
    }

    /** The terrain screen is up: this transfer's preload may start, from 0. */
    public static void markScreenOpened() {
        dimensionProgress = 0;
        dimensionScreenReady = true;
    }

    /** The terrain screen closed: the next transfer waits for its own. */
    public static void markScreenClosed() {
        dimensionScreenReady = false;
    }

    /** Draws the preload's percentage under the terrain screen's title. */
    public static void drawProgress(GuiScreen screen) {
        screen.func_73732_a(screen.field_73886_k, dimensionProgress + "%", screen.field_73880_f / 2, screen.field_73881_g / 2 - 30, 16777215);
    }
}
