// Stand-in for Forge 1.6.4's ForgeHooks: only the creative pick-block.
package net.minecraftforge.common;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

public class ForgeHooks {
    /** onPickBlock: the targeted block's pick stack goes into the player's current slot; false when there is none. */
    public static boolean onPickBlock(MovingObjectPosition target, EntityPlayer player, World world) {
        int x = target.field_72311_b;
        int y = target.field_72312_c;
        int z = target.field_72309_d;
        Block block = Block.field_71973_m[world.func_72798_a(x, y, z)];
        if (block == null) {
            return false;
        }
        ItemStack result = block.getPickBlock(target, world, x, y, z);
        if (result == null) {
            return false;
        }
        player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = result;
        return true;
    }
}
