// Stand-in for Minecraft 1.6.4's BlockDragonEgg (MCP class name, SRG member names): clicked, the egg jumps to a
// free block nearby.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class BlockDragonEgg extends Block {
    public BlockDragonEgg(int id) {
        super(id, Material.rock);
    }

    /** onBlockActivated */
    public boolean func_71903_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        this.func_72237_n(world, x, y, z);
        return true;
    }

    /** teleportNearby: up to 1000 tries at an air block within 15 (7 up or down); the server moves the egg, a client shows portal particles. */
    private void func_72237_n(World world, int x, int y, int z) {
        if (world.func_72798_a(x, y, z) != this.field_71990_ca) {
            return;
        }
        for (int i = 0; i < 1000; ++i) {
            int newX = x + world.field_73012_v.nextInt(16) - world.field_73012_v.nextInt(16);
            int newY = y + world.field_73012_v.nextInt(8) - world.field_73012_v.nextInt(8);
            int newZ = z + world.field_73012_v.nextInt(16) - world.field_73012_v.nextInt(16);
            if (newY > 0 && newY < 256 && world.func_72798_a(newX, newY, newZ) == 0) {
                if (!world.field_72995_K) {
                    world.func_72832_d(newX, newY, newZ, this.field_71990_ca, world.func_72805_g(x, y, z), 2);
                    world.func_94571_i(x, y, z);
                } else {
                    for (int j = 0; j < 128; ++j) {
                        double progress = world.field_73012_v.nextDouble();
                        world.func_72869_a("portal", newX + (x - newX) * progress + 0.5D, newY + (y - newY) * progress + 0.5D,
                                newZ + (z - newZ) * progress + 0.5D, 0.0D, 0.0D, 0.0D);
                    }
                }
                return;
            }
        }
    }
}
