// Stand-in for Minecraft 1.6.4's WorldRenderer (MCP class name, SRG member names): only what Bug Fix uses.
// One 16x16x16 section with a display list per render pass (0 opaque, 1 translucent).
package net.minecraft.client.renderer;

import net.minecraft.block.Block;
import net.minecraft.world.World;

import org.lwjgl.opengl.GL11;

public class WorldRenderer {
    public World worldObj;
    public int glRenderList;
    /** posX, posY, posZ */
    public int field_78923_c;
    public int field_78920_d;
    public int field_78921_e;
    /** posXMinus, posYMinus, posZMinus: the render-list origin */
    public int field_78918_f;
    public int field_78919_g;
    public int field_78931_h;
    /** posXClip, posYClip, posZClip: the position within that origin */
    public int field_78932_i;
    public int field_78929_j;
    public int field_78930_k;
    /** isInFrustum */
    public boolean field_78927_l = true;
    /** skipRenderPass */
    public boolean[] field_78928_m = new boolean[] {true, true};
    /** isVisible */
    public boolean field_78936_t = true;

    public WorldRenderer(World world, int x, int y, int z, int glRenderList) {
        this.worldObj = world;
        this.glRenderList = glRenderList;
        func_78913_a(x, y, z);
    }

    /** setPosition */
    public void func_78913_a(int x, int y, int z) {
        field_78923_c = x;
        field_78920_d = y;
        field_78921_e = z;
        field_78932_i = x & 1023;
        field_78929_j = y;
        field_78930_k = z & 1023;
        field_78918_f = x - field_78932_i;
        field_78919_g = y - field_78929_j;
        field_78931_h = z - field_78930_k;
    }

    /** getGLCallListForPass: -1 when the pass has nothing to draw or the section is out of view. */
    public int func_78909_a(int pass) {
        if (!field_78927_l || field_78928_m[pass]) {
            return -1;
        }
        return glRenderList + pass;
    }

    /** updateRenderer: each pass's blocks are compiled into its display list; a pass with none is skipped. */
    public void func_78907_a() {
        Tessellator tessellator = Tessellator.field_78398_a;
        RenderBlocks renderBlocks = new RenderBlocks(worldObj);
        for (int pass = 0; pass < 2; pass++) {
            boolean drawn = false;
            GL11.glNewList(glRenderList + pass, GL11.GL_COMPILE);
            tessellator.func_78382_b();
            for (int y = field_78920_d; y < field_78920_d + 16; y++) {
                for (int z = field_78921_e; z < field_78921_e + 16; z++) {
                    for (int x = field_78923_c; x < field_78923_c + 16; x++) {
                        Block block = Block.field_71973_m[worldObj.func_72798_a(x, y, z)];
                        if (block != null && block.func_71856_s_() == pass) {
                            drawn |= renderBlocks.func_78612_b(block, x, y, z);
                        }
                    }
                }
            }
            tessellator.func_78381_a();
            GL11.glEndList();
            field_78928_m[pass] = !drawn;
        }
    }
}
