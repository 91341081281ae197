// Stand-in for Minecraft 1.6.4's Gui (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.Tessellator;

public class Gui {
    /** drawGradientRect: a quad from the top colour to the bottom colour (ARGB). */
    protected void func_73733_a(int left, int top, int right, int bottom, int topColor, int bottomColor) {
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        setColor(tessellator, topColor);
        tessellator.addVertex(right, top, 0.0D);
        tessellator.addVertex(left, top, 0.0D);
        setColor(tessellator, bottomColor);
        tessellator.addVertex(left, bottom, 0.0D);
        tessellator.addVertex(right, bottom, 0.0D);
        tessellator.func_78381_a();
    }

    private static void setColor(Tessellator tessellator, int argb) {
        tessellator.func_78369_a((argb >> 16 & 255) / 255.0F, (argb >> 8 & 255) / 255.0F,
                (argb & 255) / 255.0F, (argb >>> 24) / 255.0F);
    }

    /** drawCenteredString */
    public void func_73732_a(FontRenderer fontRenderer, String text, int x, int y, int color) {
        fontRenderer.func_78261_a(text, x - fontRenderer.func_78256_a(text) / 2, y, color);
    }
}
