// Stand-in for Minecraft 1.6.4's Render (MCP class name, SRG member names): an entity class's renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.Entity;

public abstract class Render {
    /** renderManager */
    protected RenderManager field_76990_c;

    /** doRender: the entity drawn with its origin at x, y, z (relative to the camera). */
    public abstract void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partialTicks);

    /** A plain box from the origin's x0..x1, y0..y1, z0..z1, in the current colour (or the given one, when not null). */
    protected static void drawBox(double x0, double y0, double z0, double x1, double y1, double z1, float[] color) {
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        double[][] box = {{x0, y0, z0}, {x1, y1, z1}};
        for (int face = 0; face < 6; face++) {
            int axis = face / 2;
            if (color != null) {
                float shade = axis == 1 ? (face == 3 ? 1.0F : 0.5F) : axis == 0 ? 0.6F : 0.8F;
                tessellator.func_78386_a(color[0] * shade, color[1] * shade, color[2] * shade);
            }
            for (int i = 0; i < 4; i++) {
                double[] p = new double[3];
                p[axis] = box[face % 2][axis];
                p[(axis + 1) % 3] = box[i == 1 || i == 2 ? 1 : 0][(axis + 1) % 3];
                p[(axis + 2) % 3] = box[i >= 2 ? 1 : 0][(axis + 2) % 3];
                tessellator.addVertex(p[0], p[1], p[2]);
            }
        }
        tessellator.func_78381_a();
    }
}
