// Stand-in for Minecraft 1.6.4's ItemRenderer (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.client.renderer;

public class ItemRenderer {
    /** renderItemIn2D: the front and back faces of a flat item of the given thickness. */
    public static void func_78439_a(Tessellator tessellator, float u0, float v1, float u1, float v0,
            int width, int height, float thickness) {
        tessellator.func_78382_b();
        tessellator.func_78375_b(0.0F, 0.0F, 1.0F);
        tessellator.func_78374_a(0.0D, 0.0D, 0.0D, u0, v0);
        tessellator.func_78374_a(1.0D, 0.0D, 0.0D, u1, v0);
        tessellator.func_78374_a(1.0D, 1.0D, 0.0D, u1, v1);
        tessellator.func_78374_a(0.0D, 1.0D, 0.0D, u0, v1);
        tessellator.func_78381_a();
        tessellator.func_78382_b();
        tessellator.func_78375_b(0.0F, 0.0F, -1.0F);
        tessellator.func_78374_a(0.0D, 1.0D, -thickness, u0, v1);
        tessellator.func_78374_a(1.0D, 1.0D, -thickness, u1, v1);
        tessellator.func_78374_a(1.0D, 0.0D, -thickness, u1, v0);
        tessellator.func_78374_a(0.0D, 0.0D, -thickness, u0, v0);
        tessellator.func_78381_a();
    }
}
