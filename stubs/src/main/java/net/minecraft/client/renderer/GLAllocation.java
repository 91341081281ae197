// Stand-in for Minecraft 1.6.4's GLAllocation (MCP class name, SRG member names): display lists from GL.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

public class GLAllocation {
    private GLAllocation() {
    }

    /** generateDisplayLists: the first of {@code count} new consecutive display lists. */
    public static synchronized int func_74526_a(int count) {
        return GL11.glGenLists(count);
    }
}
