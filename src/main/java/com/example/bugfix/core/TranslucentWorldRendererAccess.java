/*
 * Lets other code trigger a world renderer's GL translation through bugfix$applyGLTranslation.
 */
package com.example.bugfix.core;

public interface TranslucentWorldRendererAccess {
    void bugfix$applyGLTranslation();
}
