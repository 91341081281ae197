// Stand-in for Minecraft 1.6.4's BlockBed (MCP class name, SRG member names): only the spawn-spot search Bug Fix calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;

public class BlockBed extends Block {
    protected BlockBed(int id) {
        super(id, Material.cloth);
    }

    /**
     * getNearestEmptyChunkCoordinates: a spot beside the bed at (x, y, z) where a mob or player can stand (an opaque block
     * below, two blocks of room). Spots are tried row by row over the bed's surroundings; {@code skip} spots are passed
     * over before one is returned. Null when there is none.
     */
    public static ChunkCoordinates func_72226_b(World world, int x, int y, int z, int skip) {
        for (int spotX = x - 2; spotX <= x + 2; ++spotX) {
            for (int spotZ = z - 2; spotZ <= z + 2; ++spotZ) {
                if (canStandAt(world, spotX, y, spotZ)) {
                    if (skip <= 0) {
                        return new ChunkCoordinates(spotX, y, spotZ);
                    }
                    --skip;
                }
            }
        }
        return null;
    }

    private static boolean canStandAt(World world, int x, int y, int z) {
        return Block.field_71970_n[world.func_72798_a(x, y - 1, z)]
                && !world.func_72803_f(x, y, z).func_76230_c()
                && !world.func_72803_f(x, y + 1, z).func_76230_c()
                && !world.func_72803_f(x, y, z).func_76224_d();
    }
}
