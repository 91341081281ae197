// Stand-in for Minecraft 1.6.4's PlayerCapabilities (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.entity.player;

public class PlayerCapabilities {
    /** isCreativeMode */
    public boolean field_75098_d;
    /** allowEdit */
    public boolean field_75099_e = true;
}
