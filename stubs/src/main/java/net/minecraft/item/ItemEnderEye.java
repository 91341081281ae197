// Stand-in for Minecraft 1.6.4's ItemEnderEye (MCP class name, SRG member names): an eye set into an end portal frame.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class ItemEnderEye extends Item {
    public ItemEnderEye(int id) {
        super(id);
    }

    /** onItemUse: a frame without an eye (metadata bit 4) gets one, with smoke on its top. */
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side,
                                float hitX, float hitY, float hitZ) {
        int meta = world.func_72805_g(x, y, z);
        if (world.func_72798_a(x, y, z) != Block.field_72144_bL.field_71990_ca || (meta & 4) != 0) {
            return false;
        }
        if (world.field_72995_K) {
            return true;
        }
        world.func_72921_c(x, y, z, meta + 4, 2);
        --stack.field_77994_a;
        for (int i = 0; i < 16; ++i) {
            world.func_72869_a("smoke", x + (5.0D + world.field_73012_v.nextDouble() * 6.0D) / 16.0D, y + 0.8125D,
                    z + (5.0D + world.field_73012_v.nextDouble() * 6.0D) / 16.0D, 0.0D, 0.0D, 0.0D);
        }
        return true;
    }
}
