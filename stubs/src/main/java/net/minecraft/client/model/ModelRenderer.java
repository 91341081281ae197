// Stand-in for Minecraft 1.6.4's ModelRenderer (MCP class name, SRG member names): one box of a model.
package net.minecraft.client.model;

import net.minecraft.client.renderer.Tessellator;

public class ModelRenderer {
    private final float[] min;
    private final float[] max;

    /** A box from (x, y, z) of the given size in model pixels, grown by {@code inflate} on each side. */
    public ModelRenderer(float x, float y, float z, int w, int h, int d, float inflate) {
        this.min = new float[] {x - inflate, y - inflate, z - inflate};
        this.max = new float[] {x + w + inflate, y + h + inflate, z + d + inflate};
    }

    /** render: the box's six faces, in model pixels times the scale. */
    public void func_78785_a(float scale) {
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        for (int face = 0; face < 6; face++) {
            int axis = face / 2;
            float[] side = face % 2 == 0 ? min : max;
            for (int i = 0; i < 4; i++) {
                float[] p = new float[3];
                p[axis] = side[axis];
                p[(axis + 1) % 3] = (i == 1 || i == 2 ? max : min)[(axis + 1) % 3];
                p[(axis + 2) % 3] = (i >= 2 ? max : min)[(axis + 2) % 3];
                tessellator.func_78374_a(p[0] * scale, p[1] * scale, p[2] * scale, i == 1 || i == 2 ? 1.0D : 0.0D, i >= 2 ? 1.0D : 0.0D);
            }
        }
        tessellator.func_78381_a();
    }
}
