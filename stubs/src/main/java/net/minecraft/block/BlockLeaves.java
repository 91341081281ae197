// Stand-in for Minecraft 1.6.4's BlockLeaves (MCP class name, SRG member names): leaves, tinted by their biome.
package net.minecraft.block;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.block.material.Material;
import net.minecraft.world.IBlockAccess;

public class BlockLeaves extends Block {
    protected BlockLeaves(int id) {
        super(id, Material.leaves);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public int func_71920_b(IBlockAccess world, int x, int y, int z) {
        return world.func_72807_a(x, z).func_76726_l();
    }
}
