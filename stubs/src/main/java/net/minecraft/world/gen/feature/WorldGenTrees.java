// Stand-in for Minecraft 1.6.4's WorldGenTrees (MCP class name, SRG member names): a plain small oak, the default
// tree of a biome.
package net.minecraft.world.gen.feature;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.world.World;

public class WorldGenTrees extends WorldGenerator {
    public WorldGenTrees() {
        super(false);
    }

    public WorldGenTrees(boolean doBlockNotify) {
        super(doBlockNotify);
    }

    /** A trunk of 4 to 6 logs on grass or dirt, with a leaf blob round its top; false if it does not fit. */
    @Override
    public boolean func_76484_a(World world, Random random, int x, int y, int z) {
        int height = 4 + random.nextInt(3);
        if (y < 1 || y + height + 1 > 256) {
            return false;
        }
        int ground = world.func_72798_a(x, y - 1, z);
        if (ground != Block.field_71980_u.field_71990_ca && ground != Block.field_71979_v.field_71990_ca) {
            return false;
        }
        for (int dy = 0; dy <= height + 1; dy++) {
            if (!world.func_72799_c(x, y + dy, z)) {
                return false;
            }
        }
        world.func_72832_d(x, y - 1, z, Block.field_71979_v.field_71990_ca, 0, 2);
        int leaves = Block.field_71952_K.field_71990_ca;
        for (int dy = height - 2; dy <= height + 1; dy++) {
            int radius = dy > height - 1 ? 1 : 2;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (world.func_72799_c(x + dx, y + dy, z + dz)) {
                        this.func_76485_a(world, x + dx, y + dy, z + dz, leaves, 0);
                    }
                }
            }
        }
        for (int dy = 0; dy < height; dy++) {
            this.func_76485_a(world, x, y + dy, z, Block.field_71951_J.field_71990_ca, 0);
        }
        return true;
    }
}
