// Stand-in for Minecraft 1.6.4's BlockFire (MCP class name, SRG member names): only lighting a portal when fire is placed.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.world.World;

public class BlockFire extends Block {
    protected BlockFire(int id) {
        super(id, Material.fire);
    }

    /**
     * onBlockAdded: fire on obsidian in the overworld tries to light a portal; when none is lit, fire with nothing
     * solid below goes out (the stand-in's fire does not spread or burn).
     */
    @Override
    public void func_71861_g(World world, int x, int y, int z) {
        if (world.field_73011_w.field_76574_g > 0 || world.func_72798_a(x, y - 1, z) != Block.field_72089_ap.field_71990_ca
                || !((BlockPortal) Block.field_72015_be).func_72246_i_(world, x, y, z)) {
            if (!world.func_72809_s(x, y - 1, z)) {
                world.func_94571_i(x, y, z);
            }
        }
    }
}
