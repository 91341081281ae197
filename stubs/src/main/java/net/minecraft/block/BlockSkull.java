// Stand-in for Minecraft 1.6.4's BlockSkull (MCP class name, SRG member names): a wither skull placed on soul sand
// on a T of soul sand makes a wither.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.tileentity.TileEntitySkull;
import net.minecraft.world.World;

public class BlockSkull extends Block {
    public BlockSkull(int id) {
        super(id, Material.field_76260_u);
    }

    /**
     * makeWither: a wither skull (type 1) on a T of soul sand (three across under the skulls, one under the middle),
     * along z or else along x, clears the T and spawns the wither there.
     */
    public void func_82529_a(World world, int x, int y, int z, TileEntitySkull skull) {
        if (skull.func_82117_a() != 1 || y < 2 || world.field_72995_K) {
            return;
        }
        for (int i = -2; i <= 0; ++i) {
            if (isSoulSandT(world, x, y - 1, z + i, 0, 1)) {
                clearT(world, x, y - 1, z + i, 0, 1);
                EntityWither wither = new EntityWither(world);
                wither.func_70012_b(x + 0.5D, y - 1.45D, z + i + 1.5D, 90.0F, 0.0F);
                world.func_72838_d(wither);
                for (int j = 0; j < 120; ++j) {
                    world.func_72869_a("snowballpoof", x + world.field_73012_v.nextDouble(), y - 2 + world.field_73012_v.nextDouble() * 3.9D,
                            z + i + 1 + world.field_73012_v.nextDouble(), 0.0D, 0.0D, 0.0D);
                }
                return;
            }
        }
        for (int i = -2; i <= 0; ++i) {
            if (isSoulSandT(world, x + i, y - 1, z, 1, 0)) {
                clearT(world, x + i, y - 1, z, 1, 0);
                EntityWither wither = new EntityWither(world);
                wither.func_70012_b(x + i + 1.5D, y - 1.45D, z + 0.5D, 0.0F, 0.0F);
                world.func_72838_d(wither);
                for (int j = 0; j < 120; ++j) {
                    world.func_72869_a("snowballpoof", x + i + 1 + world.field_73012_v.nextDouble(), y - 2 + world.field_73012_v.nextDouble() * 3.9D,
                            z + world.field_73012_v.nextDouble(), 0.0D, 0.0D, 0.0D);
                }
                return;
            }
        }
    }

    /** Soul sand at three cells from (x, y, z) along (dx, dz) and under the middle one. */
    private static boolean isSoulSandT(World world, int x, int y, int z, int dx, int dz) {
        int soulSand = Block.field_72013_bc.field_71990_ca;
        return world.func_72798_a(x, y, z) == soulSand && world.func_72798_a(x + dx, y, z + dz) == soulSand
                && world.func_72798_a(x + 2 * dx, y, z + 2 * dz) == soulSand && world.func_72798_a(x + dx, y - 1, z + dz) == soulSand;
    }

    /** The skulls above the T and its soul sand go. */
    private static void clearT(World world, int x, int y, int z, int dx, int dz) {
        for (int i = 0; i < 3; ++i) {
            world.func_72832_d(x + i * dx, y + 1, z + i * dz, 0, 0, 2);
            world.func_72832_d(x + i * dx, y, z + i * dz, 0, 0, 2);
        }
        world.func_72832_d(x + dx, y - 1, z + dz, 0, 0, 2);
    }
}
