// Stand-in for Minecraft 1.6.4's BlockReed (MCP class name, SRG member names): sugar cane stays on sugar cane, or on
// grass, dirt or sand that has water beside it.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.world.World;

public class BlockReed extends Block {
    protected BlockReed(int id) {
        super(id, Material.plants);
        this.setBlockBounds(0.125F, 0.0F, 0.125F, 0.875F, 1.0F, 0.875F);
    }

    @Override
    public boolean func_71930_b(World world, int x, int y, int z) {
        // Adds super's check, which Minecraft's reed placement skips.
        return super.func_71930_b(world, x, y, z) && this.func_71854_d(world, x, y, z);
    }

    @Override
    public boolean func_71854_d(World world, int x, int y, int z) {
        int below = world.func_72798_a(x, y - 1, z);
        if (below == this.field_71990_ca) {
            return true;
        }
        if (below != Block.field_71980_u.field_71990_ca && below != Block.field_71979_v.field_71990_ca
                && below != Block.field_71939_E.field_71990_ca) {
            return false;
        }
        return world.func_72803_f(x - 1, y - 1, z) == Material.field_76244_g
                || world.func_72803_f(x + 1, y - 1, z) == Material.field_76244_g
                || world.func_72803_f(x, y - 1, z - 1) == Material.field_76244_g
                || world.func_72803_f(x, y - 1, z + 1) == Material.field_76244_g;
    }

    @Override
    public int func_71857_b() {
        return 1;
    }
}
