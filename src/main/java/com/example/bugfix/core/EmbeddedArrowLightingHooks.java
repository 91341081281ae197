/*
 * Sets the lightmap from an arrow's packed light value before it is drawn, then resets the colour
 * to opaque white.
 */
package com.example.bugfix.core;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.entity.projectile.EntityArrow;

import org.lwjgl.opengl.GL11;

public final class EmbeddedArrowLightingHooks {
    private EmbeddedArrowLightingHooks() {
    }

    public static void apply(EntityArrow arrow, float partialTicks) {
        int light = arrow.func_70070_b(partialTicks);

        if (arrow.func_70027_ad()) {
            // Puts 240 in both 16-bit halves (15728880), so the split below yields 240 and 240.
            light = 240 | 240 << 16;
        }

        int primary = light % 65536;
        int secondary = light / 65536;
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, primary, secondary);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
