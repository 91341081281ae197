// Stand-in for Minecraft 1.6.4's RenderBlocks (MCP class name, SRG member names): only what Bug Fix uses.
// Faces go to the Tessellator with the whole texture (0..1) as their UVs; block icons are left out.
package net.minecraft.client.renderer;

import net.minecraft.block.Block;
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
}
