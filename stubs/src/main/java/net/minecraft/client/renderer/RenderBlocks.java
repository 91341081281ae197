// Stand-in for Minecraft 1.6.4's RenderBlocks (MCP class name, SRG member names): only what Bug Fix uses.
// World faces and items go to the Tessellator with the block's icons and their UV bounds.
package net.minecraft.client.renderer;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAnvil;
import net.minecraft.util.Icon;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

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

    /** setRenderBoundsFromBlock: the block's bounds. */
    public void func_83018_a(Block block) {
        func_83020_a(block.func_83009_v(), block.func_83008_x(), block.func_83005_z(), block.func_83007_w(), block.func_83010_y(), block.func_83006_A());
    }

    /**
     * renderBlockByRenderType: a box of the block's bounds at the position (setBlockBoundsBasedOnState) with its icons tinted
     * by its colour multiplier, each face shaded by its side and lit by the light in front of it; faces against an opaque
     * block (or the same translucent matter) are left out.
     */
    public boolean func_78612_b(Block block, int x, int y, int z) {
        block.setBlockBoundsBasedOnState(field_78669_a, x, y, z);
        func_83018_a(block);
        int metadata = field_78669_a.func_72805_g(x, y, z);
        Icon[] icons = new Icon[6];
        for (int side = 0; side < 6; side++) {
            icons[side] = block.func_71858_a(side, metadata);
        }
        return drawCube(block, x, y, z, icons, block.func_71920_b(field_78669_a, x, y, z));
    }

    /** renderBlockSandFalling (mem): a falling block in its render bounds with the icons of its metadata. */
    public void func_78588_a(Block block, World world, int x, int y, int z, int metadata) {
        Icon[] icons = new Icon[6];
        for (int side = 0; side < 6; side++) {
            icons[side] = block.func_71858_a(side, metadata);
        }
        drawCube(block, x, y, z, icons, 16777215);
    }

    /** renderBlockAnvilMetadata: the anvil in its own bounds (the stand-in's a full cube), drawn as a standard block. */
    public boolean func_85096_a(BlockAnvil block, int x, int y, int z, int metadata) {
        func_83018_a(block);
        return func_78570_q(block, x, y, z);
    }

    /** renderStandardBlock: a cube of the icons that the block gives for its place in the world (getBlockTexture). */
    public boolean func_78570_q(Block block, int x, int y, int z) {
        Icon[] icons = new Icon[6];
        for (int side = 0; side < 6; side++) {
            icons[side] = block.func_71895_b(field_78669_a, x, y, z, side);
        }
        return drawCube(block, x, y, z, icons, 16777215);
    }

    private static final int[][] SIDES = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};
    private static final float[] SHADE = {0.5F, 1.0F, 0.8F, 0.8F, 0.6F, 0.6F};

    private boolean drawCube(Block block, int x, int y, int z, Icon[] icons, int color) {
        Tessellator tessellator = Tessellator.field_78398_a;
        boolean drawn = false;
        double[] min = {x + renderMinX, y + renderMinY, z + renderMinZ};
        double[] max = {x + renderMaxX, y + renderMaxY, z + renderMaxZ};
        for (int side = 0; side < 6; side++) {
            int[] d = SIDES[side];
            int next = field_78669_a.func_72798_a(x + d[0], y + d[1], z + d[2]);
            Block neighbour = Block.field_71973_m[next];
            if (Block.field_71970_n[next] || neighbour != null && block.func_71856_s_() == 1 && neighbour.field_72018_cp == block.field_72018_cp
                    || icons[side] == null) {
                continue;
            }
            float light = SHADE[side] * field_78669_a.func_72801_o(x + d[0], y + d[1], z + d[2]);
            tessellator.func_78386_a((color >> 16 & 255) / 255.0F * light, (color >> 8 & 255) / 255.0F * light, (color & 255) / 255.0F * light);
            int axis = d[0] != 0 ? 0 : d[1] != 0 ? 1 : 2;
            boolean positive = d[axis] > 0;
            int a = (axis + 1) % 3;
            int b = (axis + 2) % 3;
            for (int i = 0; i < 4; i++) {
                int corner = positive ? i : 3 - i;
                boolean highA = corner == 1 || corner == 2;
                boolean highB = corner >= 2;
                double[] p = new double[3];
                p[axis] = positive ? max[axis] : min[axis];
                p[a] = highA ? max[a] : min[a];
                p[b] = highB ? max[b] : min[b];
                tessellator.func_78374_a(p[0], p[1], p[2], highA ? icons[side].func_94212_f() : icons[side].func_94209_e(),
                        highB ? icons[side].func_94206_g() : icons[side].func_94210_h());
            }
            drawn = true;
        }
        return drawn;
    }

    /** drawCrossedSquares: two upright quads of the block's icon (side 0, its metadata) crossing at the block's centre, scaled in height. */
    public void func_78599_a(Block block, int metadata, double x, double y, double z, float scale) {
        Icon icon = block.func_71858_a(0, metadata);
        if (icon == null) {
            return;
        }
        Tessellator tessellator = Tessellator.field_78398_a;
        double u0 = icon.func_94209_e();
        double u1 = icon.func_94212_f();
        double v0 = icon.func_94206_g();
        double v1 = icon.func_94210_h();
        double x0 = x + 0.5D - 0.45D * scale;
        double x1 = x + 0.5D + 0.45D * scale;
        double z0 = z + 0.5D - 0.45D * scale;
        double z1 = z + 0.5D + 0.45D * scale;
        double top = y + scale;
        tessellator.func_78374_a(x0, top, z0, u0, v0);
        tessellator.func_78374_a(x0, y, z0, u0, v1);
        tessellator.func_78374_a(x1, y, z1, u1, v1);
        tessellator.func_78374_a(x1, top, z1, u1, v0);
        tessellator.func_78374_a(x0, top, z1, u0, v0);
        tessellator.func_78374_a(x0, y, z1, u0, v1);
        tessellator.func_78374_a(x1, y, z0, u1, v1);
        tessellator.func_78374_a(x1, top, z0, u1, v0);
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
