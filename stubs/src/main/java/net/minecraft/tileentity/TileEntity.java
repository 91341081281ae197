// Stand-in for Minecraft 1.6.4's TileEntity (MCP class name): the extra state of a block at one position, kept by
// its chunk; only what Bug Fix's world generators use.
package net.minecraft.tileentity;

import net.minecraft.world.World;

public class TileEntity {
    public World worldObj;
    public int xCoord;
    public int yCoord;
    public int zCoord;
}
