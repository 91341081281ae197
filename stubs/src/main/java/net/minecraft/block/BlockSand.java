// Stand-in for Minecraft 1.6.4's BlockSand (MCP class name, SRG member names): sand and gravel.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.world.World;

public class BlockSand extends Block {
    /** fallInstantly: set by chunk population so that falling blocks drop at once instead of as entities. */
    public static boolean field_72192_a;

    protected BlockSand(int id) {
        super(id, Material.sand);
    }

    protected BlockSand(int id, Material material) {
        super(id, material);
    }

    /** canFallBelow: true when a falling block at (x, y + 1, z) would move into (x, y, z). */
    public static boolean func_72191_e_(World world, int x, int y, int z) {
        int id = world.func_72798_a(x, y, z);
        if (id == 0 || id == Block.field_72067_ar.field_71990_ca) {
            return true;
        }
        Material material = world.func_72803_f(x, y, z);
        return material == Material.field_76244_g || material == Material.lava;
    }
}
