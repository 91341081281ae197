// Stand-in for Minecraft 1.6.4's MapGenStronghold (MCP class name, SRG member names): generates nothing.
package net.minecraft.world.gen.structure;

public class MapGenStronghold extends MapGenStructure {
    public MapGenStronghold() {
    }
}
