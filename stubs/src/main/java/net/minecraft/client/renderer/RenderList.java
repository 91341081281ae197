// Stand-in for Minecraft 1.6.4's RenderList (MCP class name, SRG member names): only what Bug Fix uses.
// A batch of display lists drawn at one origin relative to the camera.
package net.minecraft.client.renderer;

import java.util.Arrays;

import org.lwjgl.opengl.GL11;

public class RenderList {
    public int posX;
    public int posY;
    public int posZ;
    public double cameraX;
    public double cameraY;
    public double cameraZ;
    public boolean valid;
    public int[] lists = new int[16];
    public int listCount;

    /** setupRenderList */
    public void func_78422_a(int x, int y, int z, double cameraX, double cameraY, double cameraZ) {
        this.valid = true;
        this.listCount = 0;
        this.posX = x;
        this.posY = y;
        this.posZ = z;
        this.cameraX = cameraX;
        this.cameraY = cameraY;
        this.cameraZ = cameraZ;
    }

    /** rendersChunk */
    public boolean func_78418_a(int x, int y, int z) {
        return valid && x == posX && y == posY && z == posZ;
    }

    /** addGLRenderList */
    public void func_78420_a(int list) {
        if (listCount == lists.length) {
            lists = Arrays.copyOf(lists, lists.length * 2);
        }
        lists[listCount++] = list;
    }

    /** callLists */
    public void func_78419_a() {
        if (!valid || listCount == 0) {
            return;
        }
        GL11.glPushMatrix();
        GL11.glTranslatef((float) (posX - cameraX), (float) (posY - cameraY), (float) (posZ - cameraZ));
        for (int i = 0; i < listCount; i++) {
            GL11.glCallList(lists[i]);
        }
        GL11.glPopMatrix();
    }

    /** resetList */
    public void func_78421_b() {
        valid = false;
        listCount = 0;
    }
}
