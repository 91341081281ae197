// Stand-in for Minecraft 1.6.4's BlockSkull (MCP class name, SRG member names): a wither skull placed on soul sand
// makes a wither (the stand-in's pattern: two soul sand below the skull).
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.tileentity.TileEntitySkull;
import net.minecraft.world.World;

public class BlockSkull extends Block {
    public BlockSkull(int id) {
        super(id, Material.field_76260_u);
    }

    /** makeWither: a wither skull (type 1) on the pattern clears it and spawns the wither. */
    public void func_82304_a(World world, int x, int y, int z, TileEntitySkull skull) {
        if (skull.func_82117_a() != 1 || world.field_72995_K) {
            return;
        }
        int soulSand = Block.field_72013_bc.field_71990_ca;
        if (world.func_72798_a(x, y - 1, z) == soulSand && world.func_72798_a(x, y - 2, z) == soulSand) {
            world.func_72832_d(x, y, z, 0, 0, 2);
            world.func_72832_d(x, y - 1, z, 0, 0, 2);
            world.func_72832_d(x, y - 2, z, 0, 0, 2);
            EntityWither wither = new EntityWither(world);
            wither.func_70012_b(x + 0.5D, y - 1.45D, z + 0.5D, 0.0F, 0.0F);
            world.func_72838_d(wither);
            for (int i = 0; i < 120; ++i) {
                world.func_72869_a("snowballpoof", x + world.field_73012_v.nextDouble(), y - 2 + world.field_73012_v.nextDouble() * 3.9D,
                        z + 1 + world.field_73012_v.nextDouble(), 0.0D, 0.0D, 0.0D);
            }
        }
    }
}
