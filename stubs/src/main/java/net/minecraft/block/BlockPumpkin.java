// Stand-in for Minecraft 1.6.4's BlockPumpkin (MCP class name, SRG member names): a pumpkin needs an opaque block below.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.world.World;

public class BlockPumpkin extends Block {
    protected BlockPumpkin(int id) {
        super(id, Material.pumpkin);
    }

    @Override
    public boolean func_71930_b(World world, int x, int y, int z) {
        return super.func_71930_b(world, x, y, z) && Block.field_71970_n[world.func_72798_a(x, y - 1, z)];
    }
}
