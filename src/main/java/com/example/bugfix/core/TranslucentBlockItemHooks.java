/*
 * Wraps the rendering of a block as an item in alpha blending when the block's func_71856_s_ value
 * is nonzero, saving the colour-buffer state first and restoring it afterwards.
 */
package com.example.bugfix.core;

import net.minecraft.block.Block;

import org.lwjgl.opengl.GL11;

public final class TranslucentBlockItemHooks {
    private TranslucentBlockItemHooks() {
    }

    public static void beforeRenderBlockAsItem(Block block) {
        if (block == null || block.func_71856_s_() == 0) {
            return;
        }

        GL11.glPushAttrib(GL11.GL_COLOR_BUFFER_BIT);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
    }

    public static void afterRenderBlockAsItem(Block block) {
        // This check must mirror the one in beforeRenderBlockAsItem, or the pop will not match a
        // push.
        if (block == null || block.func_71856_s_() == 0) {
            return;
        }

        GL11.glPopAttrib();
    }
}
