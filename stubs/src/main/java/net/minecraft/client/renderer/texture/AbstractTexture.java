// Stand-in for Minecraft 1.6.4's AbstractTexture (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.client.renderer.texture;

import org.lwjgl.opengl.GL11;

public abstract class AbstractTexture {
    protected int glTextureId = -1;

    /** getGlTextureId: the GL name is made on first use (needs a GL context). */
    public int func_110552_b() {
        if (glTextureId == -1) {
            glTextureId = GL11.glGenTextures();
        }
        return glTextureId;
    }

    /** Loads (or reloads) the texture's content. */
    public abstract void loadTexture();
}
