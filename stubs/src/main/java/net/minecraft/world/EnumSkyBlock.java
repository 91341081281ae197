// Stand-in for Minecraft 1.6.4's EnumSkyBlock (MCP class name, SRG member names): the two light types.
package net.minecraft.world;

public enum EnumSkyBlock {
    Sky(15),
    Block(0);

    /** Light value of a position whose chunk is not loaded. */
    public final int field_77198_c;

    EnumSkyBlock(int defaultLightValue) {
        this.field_77198_c = defaultLightValue;
    }
}
