/*
 * Exposes the GL display list id holding a renderer's seasonal leaves.
 */
package com.example.bugfix.core;

public interface SeasonalWorldRendererAccess {
    int bugfix$getSeasonalListId();
}
