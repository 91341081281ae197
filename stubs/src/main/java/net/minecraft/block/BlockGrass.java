// Stand-in for Minecraft 1.6.4's BlockGrass (MCP class name, SRG member names): the grass block, tinted by its biome.
package net.minecraft.block;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.block.material.Material;
import net.minecraft.world.IBlockAccess;

public class BlockGrass extends Block {
    protected BlockGrass(int id) {
        super(id, Material.grass);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public int func_71920_b(IBlockAccess world, int x, int y, int z) {
        return world.func_72807_a(x, z).func_76737_k();
    }
}
