// Stand-in for Minecraft 1.6.4's BlockMushroom (MCP class name, SRG member names): a mushroom, which stays on an opaque
// block out of the sky's view.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.world.World;

public class BlockMushroom extends BlockFlower {
    protected BlockMushroom(int id) {
        super(id, Material.plants);
        this.setBlockBounds(0.3F, 0.0F, 0.3F, 0.7F, 0.4F, 0.7F);
    }

    @Override
    protected boolean canGrowOn(int blockId) {
        return Block.field_71970_n[blockId];
    }

    @Override
    public boolean func_71854_d(World world, int x, int y, int z) {
        return super.func_71854_d(world, x, y, z) && !world.func_72937_j(x, y, z);
    }
}
