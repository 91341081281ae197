// Stand-in for Minecraft 1.6.4's WorldProviderHell (MCP class name, SRG member names): the Nether, one Hell biome, no
// sky; it makes its own chunk manager, so the Beta/Alpha hooks of the base class do not reach it.
package net.minecraft.world;

import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManagerHell;

public class WorldProviderHell extends WorldProvider {
    @Override
    protected void func_76572_b() {
        this.field_76578_c = new WorldChunkManagerHell(BiomeGenBase.field_76778_j, 1.0F, 0.0F);
        this.field_76575_d = true;
        this.field_76576_e = true;
    }

    @Override
    public String func_80007_l() {
        return "Nether";
    }
}
