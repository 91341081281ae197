// Stand-in for Minecraft 1.6.4's WorldProviderSurface (MCP class name, SRG member names): the overworld.
package net.minecraft.world;

public class WorldProviderSurface extends WorldProvider {
    @Override
    public String func_80007_l() {
        return "Overworld";
    }
}
