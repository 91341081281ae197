// Stand-in for Minecraft 1.6.4's ItemSnow (MCP class name, SRG member names): the snow layer's item, which adds a
// layer to the snow it is used on.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class ItemSnow extends ItemBlock {
    public ItemSnow(int id) {
        super(id);
    }

    /** onItemUse: one layer more on a snow layer below 8, otherwise placed as a block. */
    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side,
                                float hitX, float hitY, float hitZ) {
        if (stack.field_77994_a == 0 || !player.func_82247_a(x, y, z, side, stack)) {
            return false;
        }
        if (world.func_72798_a(x, y, z) == Block.field_72037_aS.field_71990_ca) {
            int metadata = world.func_72805_g(x, y, z);
            // Unlike 1.6.4's ItemSnow, this stub skips the entity collision check and plays no
            // placing sound.
            if ((metadata & 7) <= 6 && world.func_72921_c(x, y, z, (metadata & 7) + 1 | metadata & -8, 2)) {
                --stack.field_77994_a;
                return true;
            }
        }
        return super.func_77648_a(stack, player, world, x, y, z, side, hitX, hitY, hitZ);
    }
}
