// Stand-in for Minecraft 1.6.4's BlockTallGrass (MCP class name, SRG member names): tall grass (metadata 0 dead shrub,
// 1 grass, 2 fern), tinted by its biome except the shrub.
package net.minecraft.block;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.block.material.Material;
import net.minecraft.world.IBlockAccess;

public class BlockTallGrass extends BlockFlower {
    protected BlockTallGrass(int id) {
        super(id, Material.vine);
        this.setBlockBounds(0.1F, 0.0F, 0.1F, 0.9F, 0.8F, 0.9F);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public int func_71920_b(IBlockAccess world, int x, int y, int z) {
        if (world.func_72805_g(x, y, z) == 0) {
            return 16777215;
        }
        return world.func_72807_a(x, z).func_76737_k();
    }
}
