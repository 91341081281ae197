// Stand-in for Minecraft 1.6.4's WorldRenderer (MCP class name, SRG member names): only what Bug Fix uses.
// One 16x16x16 section with a display list per render pass (0 opaque, 1 translucent).
package net.minecraft.client.renderer;

import net.minecraft.block.Block;
import net.minecraft.world.ChunkCache;
import net.minecraft.world.World;

import org.lwjgl.opengl.GL11;

public class WorldRenderer {
    public World worldObj;
    /** glRenderList (mem): the first of its display lists */
    public int field_78942_y;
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
    /** needsUpdate: the section's lists are to be compiled again */
    public boolean field_78939_q;
    /** isInitialized (mem) */
    public boolean field_78915_A;

    public WorldRenderer(World world, int x, int y, int z, int glRenderList) {
        this.worldObj = world;
        this.field_78942_y = glRenderList;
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
        func_78914_f();
    }

    /** markDirty */
    public void func_78914_f() {
        field_78939_q = true;
    }

    /** setupGLTranslation: to the section within its render list's origin, grown a little round its centre. */
    private void func_78905_g() {
        GL11.glTranslatef(field_78932_i, field_78929_j, field_78930_k);
        GL11.glTranslatef(-8.0F, -8.0F, -8.0F);
        GL11.glScalef(1.000001F, 1.000001F, 1.000001F);
        GL11.glTranslatef(8.0F, 8.0F, 8.0F);
    }

    /** getGLCallListForPass: -1 when the pass has nothing to draw or the section is out of view. */
    public int func_78909_a(int pass) {
        if (!field_78927_l || field_78928_m[pass]) {
            return -1;
        }
        return field_78942_y + pass;
    }

    /**
     * updateRenderer: when dirty, each pass's blocks (read through a ChunkCache of the section) are compiled into its
     * display list at the section's own coordinates; a pass with none is skipped.
     */
    public void func_78907_a() {
        if (!field_78939_q) {
            return;
        }
        field_78939_q = false;
        int x0 = field_78923_c;
        int y0 = field_78920_d;
        int z0 = field_78921_e;
        ChunkCache cache = new ChunkCache(worldObj, x0 - 1, y0 - 1, z0 - 1, x0 + 17, y0 + 17, z0 + 17, 1);
        if (!cache.func_72806_N()) {
            Tessellator tessellator = Tessellator.field_78398_a;
            RenderBlocks renderBlocks = new RenderBlocks(cache);
            for (int pass = 0; pass < 2; pass++) {
                boolean drawn = false;
                GL11.glNewList(field_78942_y + pass, GL11.GL_COMPILE);
                GL11.glPushMatrix();
                func_78905_g();
                tessellator.func_78382_b();
                tessellator.func_78373_b(-x0, -y0, -z0);
                for (int y = y0; y < y0 + 16; y++) {
                    for (int z = z0; z < z0 + 16; z++) {
                        for (int x = x0; x < x0 + 16; x++) {
                            Block block = Block.field_71973_m[cache.func_72798_a(x, y, z)];
                            if (block != null && block.func_71856_s_() == pass) {
                                drawn |= renderBlocks.func_78612_b(block, x, y, z);
                            }
                        }
                    }
                }
                tessellator.func_78381_a();
                GL11.glPopMatrix();
                GL11.glEndList();
                tessellator.func_78373_b(0.0D, 0.0D, 0.0D);
                field_78928_m[pass] = !drawn;
            }
        }
        field_78915_A = true;
    }
}
