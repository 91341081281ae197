package com.example.bugfix.core;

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
}
