// Stand-in for Forge 1.6.4's ForgeHooksClient: only what Bug Fix uses.
package net.minecraftforge.client;

import javax.imageio.ImageIO;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.PixelFormat;

public class ForgeHooksClient {
    /** Stencil bits of the created display (8, or 0 when the display has no stencil buffer). */
    public static int stencilBits = 0;

    private ForgeHooksClient() {
    }

    /** Creates the display with a 24-bit depth buffer, with an 8-bit stencil buffer when one is available. */
    public static void createDisplay() throws LWJGLException {
        ImageIO.setUseCache(false);
        PixelFormat format = new PixelFormat().withDepthBits(24);
        try {
            Display.create(format.withStencilBits(8));
            stencilBits = 8;
        } catch (LWJGLException e) {
            Display.create(format);
            stencilBits = 0;
        }
    }
}
