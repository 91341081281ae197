// Stand-in for Minecraft 1.6.4's BlockMobSpawner (MCP class name, SRG member names): a block with a spawner tile
// entity.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityMobSpawner;
import net.minecraft.world.World;

public class BlockMobSpawner extends Block implements ITileEntityProvider {
    public BlockMobSpawner(int id) {
        super(id, Material.rock);
    }

    @Override
    public TileEntity func_72274_a(World world) {
        return new TileEntityMobSpawner();
    }
}
