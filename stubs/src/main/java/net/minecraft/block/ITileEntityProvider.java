// Stand-in for Minecraft 1.6.4's ITileEntityProvider (MCP class name, SRG member names): a block that has a tile
// entity; its chunk makes one when the block is placed.
package net.minecraft.block;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public interface ITileEntityProvider {
    /** createNewTileEntity */
    TileEntity func_72274_a(World world);
}
