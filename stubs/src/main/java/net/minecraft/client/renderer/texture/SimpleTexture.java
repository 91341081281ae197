// Stand-in for Minecraft 1.6.4's SimpleTexture (MCP class name, SRG member names): a texture file of the resources. The
// host has no vanilla art, so a vanilla file is its placeholder: blank (opaque white) 16x16, repeating.
package net.minecraft.client.renderer.texture;

import java.nio.ByteBuffer;

import net.minecraft.util.ResourceLocation;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public class SimpleTexture extends AbstractTexture {
    /** textureLocation */
    protected final ResourceLocation field_110568_b;

    public SimpleTexture(ResourceLocation location) {
        this.field_110568_b = location;
    }

    @Override
    public void loadTexture() {
        ByteBuffer pixels = BufferUtils.createByteBuffer(16 * 16 * 4);
        while (pixels.hasRemaining()) {
            pixels.put((byte) -1);
        }
        pixels.flip();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, func_110552_b());
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_REPEAT);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_REPEAT);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, 16, 16, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
    }
}
