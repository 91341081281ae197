// Stand-in for Minecraft 1.6.4's EffectRenderer (MCP class name, SRG member names): only what Bug Fix uses.
// Particles are kept per layer (EntityFX.getFXLayer); drawing is left out.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.world.World;

public class EffectRenderer {
    public final TextureManager renderer;
    /** worldObj: the client world the particles are in */
    public World field_78878_a;
    @SuppressWarnings("unchecked")
    public final List<EntityFX>[] fxLayers = new List[4];

    public EffectRenderer(TextureManager textureManager) {
        this.renderer = textureManager;
        for (int i = 0; i < fxLayers.length; i++) {
            fxLayers[i] = new ArrayList<EntityFX>();
        }
    }

    /** clearEffects: the particles now belong to the world, none are left. */
    public void func_78870_a(World world) {
        this.field_78878_a = world;
        for (List<EntityFX> layer : fxLayers) {
            layer.clear();
        }
    }

    /** addBlockDestroyEffects: 4x4x4 digging particles of the block, each tinted by the block's colour there. */
    public void func_78871_a(int x, int y, int z, int blockId, int metadata) {
        Block block = blockId <= 0 ? null : Block.field_71973_m[blockId];
        if (block == null) {
            return;
        }
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                for (int k = 0; k < 4; ++k) {
                    double px = x + (i + 0.5D) / 4.0D;
                    double py = y + (j + 0.5D) / 4.0D;
                    double pz = z + (k + 0.5D) / 4.0D;
                    this.func_78873_a(new EntityDiggingFX(this.field_78878_a, px, py, pz, px - x - 0.5D, py - y - 0.5D,
                            pz - z - 0.5D, block, 0, metadata).func_70596_a(x, y, z));
                }
            }
        }
    }

    /** addEffect */
    public void func_78873_a(EntityFX effect) {
        fxLayers[effect.func_70537_b()].add(effect);
    }
}
