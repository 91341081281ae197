// Stand-in for Minecraft 1.6.4's BlockChest (MCP class name, SRG member names): a block with a chest tile entity.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.world.World;

public class BlockChest extends Block implements ITileEntityProvider {
    public BlockChest(int id) {
        // One-argument constructor, unlike Minecraft's (id, type).
        super(id, Material.wood);
    }

    @Override
    public TileEntity func_72274_a(World world) {
        return new TileEntityChest();
    }
}
