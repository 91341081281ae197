// Stand-in for Minecraft 1.6.4's ItemFireball (MCP class name, SRG member names): the fire charge use Bug Fix patches.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class ItemFireball extends Item {
    public ItemFireball(int id) {
        super(id);
    }

    /** onItemUse: lights a fire in front of the clicked face. */
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side,
                                float hitX, float hitY, float hitZ) {
        if (side == 0) {
            --y;
        } else if (side == 1) {
            ++y;
        } else if (side == 2) {
            --z;
        } else if (side == 3) {
            ++z;
        } else if (side == 4) {
            --x;
        } else if (side == 5) {
            ++x;
        }

        if (world.func_72798_a(x, y, z) == 0) {
            world.func_72908_a((double) x + 0.5D, (double) y + 0.5D, (double) z + 0.5D, "fire.ignite", 1.0F, 1.0F);
            world.func_94575_c(x, y, z, Block.field_72067_ar.field_71990_ca);
            --stack.field_77994_a;
            return true;
        }
        return false;
    }
}
