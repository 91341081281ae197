// Stand-in for Minecraft 1.6.4's BlockPumpkin (MCP class name, SRG member names): a pumpkin needs an opaque block below.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.entity.monster.EntityIronGolem;
import net.minecraft.entity.monster.EntitySnowman;
import net.minecraft.world.World;

public class BlockPumpkin extends Block {
    protected BlockPumpkin(int id) {
        super(id, Material.pumpkin);
    }

    @Override
    public boolean func_71930_b(World world, int x, int y, int z) {
        // Minecraft instead asks for a block with a solid top surface below, not an opaque cube,
        // so an upper slab holds a pumpkin there but not in this stub.
        return super.func_71930_b(world, x, y, z) && Block.field_71970_n[world.func_72798_a(x, y - 1, z)];
    }

    /** onBlockAdded: on two snow blocks a snow golem, on a T of iron blocks an iron golem, each with its particles. */
    @Override
    public void func_71861_g(World world, int x, int y, int z) {
        int snow = Block.field_72039_aU.field_71990_ca;
        int iron = Block.field_72083_ai.field_71990_ca;
        if (world.func_72798_a(x, y - 1, z) == snow && world.func_72798_a(x, y - 2, z) == snow) {
            if (!world.field_72995_K) {
                world.func_72832_d(x, y, z, 0, 0, 2);
                world.func_72832_d(x, y - 1, z, 0, 0, 2);
                world.func_72832_d(x, y - 2, z, 0, 0, 2);
                EntitySnowman golem = new EntitySnowman(world);
                golem.func_70012_b(x + 0.5D, y - 1.95D, z + 0.5D, 0.0F, 0.0F);
                world.func_72838_d(golem);
            }
            for (int i = 0; i < 120; ++i) {
                world.func_72869_a("snowshovel", x + world.field_73012_v.nextDouble(), y - 2 + world.field_73012_v.nextDouble() * 2.5D,
                        z + world.field_73012_v.nextDouble(), 0.0D, 0.0D, 0.0D);
            }
        } else if (world.func_72798_a(x, y - 1, z) == iron && world.func_72798_a(x, y - 2, z) == iron
                && world.func_72798_a(x - 1, y - 1, z) == iron && world.func_72798_a(x + 1, y - 1, z) == iron) {
            // Only arms along x are checked here; Minecraft also makes the iron golem from arms
            // along z.
            world.func_72832_d(x, y, z, 0, 0, 2);
            world.func_72832_d(x, y - 1, z, 0, 0, 2);
            world.func_72832_d(x, y - 2, z, 0, 0, 2);
            world.func_72832_d(x - 1, y - 1, z, 0, 0, 2);
            world.func_72832_d(x + 1, y - 1, z, 0, 0, 2);
            if (!world.field_72995_K) {
                EntityIronGolem golem = new EntityIronGolem(world);
                golem.func_70012_b(x + 0.5D, y - 1.95D, z + 0.5D, 0.0F, 0.0F);
                world.func_72838_d(golem);
            }
            for (int i = 0; i < 120; ++i) {
                world.func_72869_a("snowballpoof", x + world.field_73012_v.nextDouble(), y - 2 + world.field_73012_v.nextDouble() * 3.9D,
                        z + world.field_73012_v.nextDouble(), 0.0D, 0.0D, 0.0D);
            }
        }
    }
}
