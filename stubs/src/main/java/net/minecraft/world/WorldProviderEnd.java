// Stand-in for Minecraft 1.6.4's WorldProviderEnd (MCP class name, SRG member names): the End, one Sky biome, no sky.
package net.minecraft.world;

import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManagerHell;

public class WorldProviderEnd extends WorldProvider {
    @Override
    protected void func_76572_b() {
        this.field_76578_c = new WorldChunkManagerHell(BiomeGenBase.field_76779_k, 0.5F, 0.0F);
        this.field_76576_e = true;
    }

    @Override
    public String func_80007_l() {
        return "The End";
    }
}
