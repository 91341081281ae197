// Stand-in for Minecraft 1.6.4's TextureManager (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new LinkedHashMap<ResourceLocation, AbstractTexture>();

    /** bindTexture: binds a loaded texture; a vanilla file not loaded yet is loaded first (its placeholder), others are skipped. */
    public void func_110577_a(ResourceLocation location) {
        AbstractTexture texture = func_110581_b(location);
        if (texture == null && location.getResourceDomain().equals("minecraft")) {
            texture = new SimpleTexture(location);
            loadTexture(location, texture);
        }
        if (texture != null) {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.func_110552_b());
        }
    }

    /** getTexture */
    public AbstractTexture func_110581_b(ResourceLocation location) {
        return textures.get(location);
    }

    /** loadTexture: loads the texture and keeps it under the location. */
    public boolean loadTexture(ResourceLocation location, AbstractTexture texture) {
        texture.loadTexture();
        textures.put(location, texture);
        return true;
    }

    /** Loads every kept texture again (resource reload). */
    public void reloadAll() {
        for (AbstractTexture texture : textures.values()) {
            texture.loadTexture();
        }
    }
}
