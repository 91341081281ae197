// Stand-in for Minecraft 1.6.4's BlockFlowing (MCP class name, SRG member names): moving water and lava. One update
// spreads the liquid one step: down when it can fall, otherwise sideways one level further (lava two).
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.world.World;

public class BlockFlowing extends BlockFluid {
    private static final int[][] SIDES = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};

    protected BlockFlowing(int id, Material material) {
        super(id, material);
    }

    @Override
    public void func_71847_b(World world, int x, int y, int z, Random random) {
        if (y > 0 && canFlowInto(world, x, y - 1, z)) {
            world.func_72832_d(x, y - 1, z, this.field_71990_ca, 8, 3);
            return;
        }
        int metadata = world.func_72805_g(x, y, z);
        int level = (metadata >= 8 ? 0 : metadata) + (this.field_72018_cp == Material.lava ? 2 : 1);
        if (level > 7) {
            return;
        }
        for (int[] side : SIDES) {
            if (canFlowInto(world, x + side[0], y, z + side[1])) {
                world.func_72832_d(x + side[0], y, z + side[1], this.field_71990_ca, level, 3);
            }
        }
    }

    private static boolean canFlowInto(World world, int x, int y, int z) {
        int id = world.func_72798_a(x, y, z);
        if (id == 0) {
            return true;
        }
        Block block = Block.field_71973_m[id];
        return block != null && !block.field_72018_cp.func_76224_d() && !block.field_72018_cp.func_76230_c();
    }
}
