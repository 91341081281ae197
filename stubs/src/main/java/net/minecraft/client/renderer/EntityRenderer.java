// Stand-in for Minecraft 1.6.4's EntityRenderer (MCP class name, SRG member names): only what Bug Fix uses.
// Nothing touches GL in the constructor; the drawing itself is left out.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

public class EntityRenderer {
    /** anaglyphEnable */
    public static boolean field_78517_a;

    /** mc */
    public Minecraft field_78531_r;
    /** rendererUpdateCount */
    public int field_78529_t;

    public EntityRenderer(Minecraft mc) {
        this.field_78531_r = mc;
    }

    /** renderRainSnow: vanilla rain and snow are not drawn by the stand-in. */
    public void func_78474_d(float partialTicks) {
    }

    /** enableLightmap */
    public void func_78463_b(double partialTicks) {
        OpenGlHelper.func_77472_b(OpenGlHelper.field_77476_b);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        OpenGlHelper.func_77472_b(OpenGlHelper.field_77478_a);
    }

    /** disableLightmap */
    public void func_78483_a(double partialTicks) {
        OpenGlHelper.func_77472_b(OpenGlHelper.field_77476_b);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        OpenGlHelper.func_77472_b(OpenGlHelper.field_77478_a);
    }
}
