// Stand-in for Minecraft 1.6.4's OpenGlHelper (MCP class name, SRG member names): only what Bug Fix uses.
// No GL at class initialisation: the texture units are the GL 1.3 constants.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL13;

public class OpenGlHelper {
    /** defaultTexUnit */
    public static int field_77478_a = GL13.GL_TEXTURE0;
    /** lightmapTexUnit */
    public static int field_77476_b = GL13.GL_TEXTURE1;

    private OpenGlHelper() {
    }

    /** setActiveTexture */
    public static void func_77473_a(int texture) {
        GL13.glActiveTexture(texture);
    }

    /** setClientActiveTexture: the unit that the texture-coordinate array calls set */
    public static void func_77472_b(int texture) {
        GL13.glClientActiveTexture(texture);
    }

    /** setLightmapTextureCoords */
    public static void func_77475_a(int target, float u, float v) {
        GL13.glMultiTexCoord2f(target, u, v);
    }
}
