// Stand-in for Minecraft 1.6.4's MapGenMineshaft (MCP class name, SRG member names): generates nothing.
package net.minecraft.world.gen.structure;

public class MapGenMineshaft extends MapGenStructure {
    public MapGenMineshaft() {
    }
}
