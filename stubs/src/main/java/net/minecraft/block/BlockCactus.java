// Stand-in for Minecraft 1.6.4's BlockCactus (MCP class name, SRG member names): a cactus stays on sand or cactus with
// nothing solid beside it.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.world.World;

public class BlockCactus extends Block {
    protected BlockCactus(int id) {
        super(id, Material.cactus);
    }

    @Override
    public boolean func_71930_b(World world, int x, int y, int z) {
        return super.func_71930_b(world, x, y, z) && this.func_71854_d(world, x, y, z);
    }

    @Override
    public boolean func_71854_d(World world, int x, int y, int z) {
        if (world.func_72803_f(x - 1, y, z).func_76220_a() || world.func_72803_f(x + 1, y, z).func_76220_a()
                || world.func_72803_f(x, y, z - 1).func_76220_a() || world.func_72803_f(x, y, z + 1).func_76220_a()) {
            return false;
        }
        int below = world.func_72798_a(x, y - 1, z);
        return below == this.field_71990_ca || below == Block.field_71939_E.field_71990_ca;
    }
}
