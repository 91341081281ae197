// Stand-in for Minecraft 1.6.4's BlockFlower (MCP class name, SRG member names): a small plant that needs fitting ground
// below (grass or dirt for flowers).
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.world.World;

public class BlockFlower extends Block {
    protected BlockFlower(int id, Material material) {
        super(id, material);
        this.setStepSound(soundGrass);
        this.setBlockBounds(0.3F, 0.0F, 0.3F, 0.7F, 0.6F, 0.7F);
    }

    /** True when the plant can grow on the block with this id. */
    protected boolean canGrowOn(int blockId) {
        return blockId == Block.field_71980_u.field_71990_ca || blockId == Block.field_71979_v.field_71990_ca;
    }

    @Override
    public boolean func_71930_b(World world, int x, int y, int z) {
        return super.func_71930_b(world, x, y, z) && this.func_71854_d(world, x, y, z);
    }

    @Override
    public boolean func_71854_d(World world, int x, int y, int z) {
        return y > 0 && y < 256 && this.canGrowOn(world.func_72798_a(x, y - 1, z));
    }

    @Override
    public int func_71857_b() {
        return 1;
    }
}
