// Stand-in for Minecraft 1.6.4's BlockSnow (MCP class name, SRG member names): the snow layer; metadata & 7 is the number
// of layers minus one. It lies on leaves, opaque blocks or a full snow layer, and melts in block light above 11.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockSnow extends Block {
    protected BlockSnow(int id) {
        super(id, Material.snow);
        this.setBlockBounds(0.0F, 0.0F, 0.0F, 1.0F, 0.125F, 1.0F);
    }

    @Override
    public void setBlockBoundsBasedOnState(IBlockAccess world, int x, int y, int z) {
        this.maxY = ((world.func_72805_g(x, y, z) & 7) + 1) / 8.0D;
    }

    /** Collision box: one layer less than the outline, none for a single layer. */
    @Override
    public AxisAlignedBB getCollisionBoundingBox(World world, int x, int y, int z) {
        int layersBelowTop = world.func_72805_g(x, y, z) & 7;
        if (layersBelowTop == 0) {
            return null;
        }
        return AxisAlignedBB.func_72330_a(x, y, z, x + 1.0D, y + layersBelowTop / 8.0D, z + 1.0D);
    }

    @Override
    public boolean func_71930_b(World world, int x, int y, int z) {
        int below = world.func_72798_a(x, y - 1, z);
        if (below == 0) {
            return false;
        }
        if (below == this.field_71990_ca) {
            return (world.func_72805_g(x, y - 1, z) & 7) == 7;
        }
        return below == Block.field_71952_K.field_71990_ca || Block.field_71970_n[below];
    }

    /** getTickRandomly: snow melts on random ticks. */
    @Override
    public boolean func_71881_r() {
        return true;
    }

    @Override
    public void func_71863_a(World world, int x, int y, int z, int neighborId) {
        if (!this.func_71930_b(world, x, y, z)) {
            world.func_94571_i(x, y, z);
        }
    }

    @Override
    public void func_71847_b(World world, int x, int y, int z, Random random) {
        if (world.func_72972_b(EnumSkyBlock.Block, x, y, z) > 11) {
            world.func_94571_i(x, y, z);
        }
    }
}
