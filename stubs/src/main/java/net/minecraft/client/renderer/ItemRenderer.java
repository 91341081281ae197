// Stand-in for Minecraft 1.6.4's ItemRenderer (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.client.renderer;

public class ItemRenderer {
    /** renderItemIn2D: a flat item of the given thickness; the stand-in draws nothing. */
    public static void func_78439_a(Tessellator tessellator, float u0, float v1, float u1, float v0,
            int width, int height, float thickness) {
    }
}
