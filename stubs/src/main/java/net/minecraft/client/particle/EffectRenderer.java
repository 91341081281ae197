// Stand-in for Minecraft 1.6.4's EffectRenderer (MCP class name, SRG member names): only what Bug Fix uses.
// Particles are kept per layer (EntityFX.getFXLayer); drawing is left out.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.TextureManager;

public class EffectRenderer {
    public final TextureManager renderer;
    @SuppressWarnings("unchecked")
    public final List<EntityFX>[] fxLayers = new List[4];

    public EffectRenderer(TextureManager textureManager) {
        this.renderer = textureManager;
        for (int i = 0; i < fxLayers.length; i++) {
            fxLayers[i] = new ArrayList<EntityFX>();
        }
    }

    /** addEffect */
    public void func_78873_a(EntityFX effect) {
        fxLayers[effect.func_70537_b()].add(effect);
    }
}
