// Stand-in for Minecraft 1.6.4's ModelBase (MCP class name, SRG member names): only what Bug Fix's stand-in models use.
package net.minecraft.client.model;

public abstract class ModelBase {
    /** isChild */
    public boolean field_78091_s;
}
