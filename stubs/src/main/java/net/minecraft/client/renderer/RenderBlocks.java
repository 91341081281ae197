// Stand-in for Minecraft 1.6.4's RenderBlocks (MCP class name, SRG member names): only what Bug Fix uses.
// World faces go to the Tessellator with the whole texture (0..1) as their UVs; items take the block's icon.
package net.minecraft.client.renderer;

import net.minecraft.block.Block;
import net.minecraft.util.Icon;
import net.minecraft.world.IBlockAccess;

public class RenderBlocks {
    /** blockAccess */
    public IBlockAccess field_78669_a;
    public double renderMinX;
    public double renderMinY;
    public double renderMinZ;
    public double renderMaxX = 1.0D;
    public double renderMaxY = 1.0D;
    public double renderMaxZ = 1.0D;

    public RenderBlocks(IBlockAccess blockAccess) {
        this.field_78669_a = blockAccess;
    }

    /** setRenderBounds */
    public void func_83020_a(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        renderMinX = minX;
        renderMinY = minY;
        renderMinZ = minZ;
        renderMaxX = maxX;
        renderMaxY = maxY;
        renderMaxZ = maxZ;
    }

    /** setRenderBoundsFromBlock: stand-in blocks are full cubes. */
    public void func_83018_a(Block block) {
        func_83020_a(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D);
    }

    /** renderStandardBlock: the top and bottom faces of the render bounds. */
    public boolean func_78612_b(Block block, int x, int y, int z) {
        Tessellator tessellator = Tessellator.field_78398_a;
        double x0 = x + renderMinX;
        double x1 = x + renderMaxX;
        double z0 = z + renderMinZ;
        double z1 = z + renderMaxZ;
        double top = y + renderMaxY;
        double bottom = y + renderMinY;
        tessellator.func_78374_a(x0, top, z0, 0.0D, 0.0D);
        tessellator.func_78374_a(x0, top, z1, 0.0D, 1.0D);
        tessellator.func_78374_a(x1, top, z1, 1.0D, 1.0D);
        tessellator.func_78374_a(x1, top, z0, 1.0D, 0.0D);
        tessellator.func_78374_a(x0, bottom, z1, 0.0D, 1.0D);
        tessellator.func_78374_a(x0, bottom, z0, 0.0D, 0.0D);
        tessellator.func_78374_a(x1, bottom, z0, 1.0D, 0.0D);
        tessellator.func_78374_a(x1, bottom, z1, 1.0D, 1.0D);
        return true;
    }

    /** drawCrossedSquares: two upright quads crossing at the block's centre, scaled in height. */
    public void func_78599_a(Block block, int metadata, double x, double y, double z, float scale) {
        Tessellator tessellator = Tessellator.field_78398_a;
        double x0 = x + 0.5D - 0.45D * scale;
        double x1 = x + 0.5D + 0.45D * scale;
        double z0 = z + 0.5D - 0.45D * scale;
        double z1 = z + 0.5D + 0.45D * scale;
        double top = y + scale;
        tessellator.func_78374_a(x0, top, z0, 0.0D, 0.0D);
        tessellator.func_78374_a(x0, y, z0, 0.0D, 1.0D);
        tessellator.func_78374_a(x1, y, z1, 1.0D, 1.0D);
        tessellator.func_78374_a(x1, top, z1, 1.0D, 0.0D);
        tessellator.func_78374_a(x0, top, z1, 0.0D, 0.0D);
        tessellator.func_78374_a(x0, y, z1, 0.0D, 1.0D);
        tessellator.func_78374_a(x1, y, z0, 1.0D, 1.0D);
        tessellator.func_78374_a(x1, top, z0, 1.0D, 0.0D);
    }

    /** renderBlockAsItem: a cube with the block's icon on its six faces, centred on the origin. */
    public void func_78600_a(Block block, int metadata, float brightness) {
        Icon icon = block.func_71858_a(0, metadata);
        if (icon == null) {
            return;
        }
        Tessellator tessellator = Tessellator.field_78398_a;
        double u0 = icon.func_94209_e();
        double u1 = icon.func_94212_f();
        double v0 = icon.func_94206_g();
        double v1 = icon.func_94210_h();
        tessellator.func_78382_b();
        tessellator.func_78369_a(brightness, brightness, brightness, 1.0F);
        for (int face = 0; face < 6; face++) {
            int axis = face / 2;
            double side = face % 2 == 0 ? -0.5D : 0.5D;
            float[] normal = new float[3];
            normal[axis] = (float) (side * 2.0D);
            tessellator.func_78375_b(normal[0], normal[1], normal[2]);
            double[][] corners = {{-0.5D, -0.5D}, {0.5D, -0.5D}, {0.5D, 0.5D}, {-0.5D, 0.5D}};
            for (int i = 0; i < 4; i++) {
                double a = corners[side < 0 ? 3 - i : i][0];
                double b = corners[side < 0 ? 3 - i : i][1];
                double[] p = new double[3];
                p[axis] = side;
                p[(axis + 1) % 3] = a;
                p[(axis + 2) % 3] = b;
                tessellator.func_78374_a(p[0], p[1], p[2], a < 0 ? u0 : u1, b < 0 ? v1 : v0);
            }
        }
        tessellator.func_78381_a();
    }
}
