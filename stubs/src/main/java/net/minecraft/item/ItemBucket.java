// Stand-in for Minecraft 1.6.4's ItemBucket (MCP class name, SRG member names): the bucket Bug Fix patches.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

public class ItemBucket extends Item {
    /** isFull: the liquid block id it holds, 0 when empty */
    public int field_77876_a;

    public ItemBucket(int id, int containedBlockId) {
        super(id);
        this.field_77876_a = containedBlockId;
    }

    /** onItemRightClick: an empty bucket picks up a liquid source, a full one pours its liquid. */
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        MovingObjectPosition mop = this.func_77621_a(world, player, this.field_77876_a == 0);
        if (mop == null || mop.field_72308_g != null) {
            return stack;
        }

        int x = mop.field_72311_b;
        int y = mop.field_72312_c;
        int z = mop.field_72309_d;
        // Unlike the game, this stub makes no world or player edit-permission check and fires no
        // Forge bucket event before filling.
        if (this.field_77876_a == 0) {
            if (world.func_72803_f(x, y, z) == Material.field_76244_g && world.func_72805_g(x, y, z) == 0) {
                world.func_94571_i(x, y, z);
                // A stack of several empty buckets becomes one water bucket here, while the game
                // decrements the stack and gives a creative player its stack back.
                return new ItemStack(Item.field_77786_ax);
            }
            if (world.func_72803_f(x, y, z) == Material.lava && world.func_72805_g(x, y, z) == 0) {
                world.func_94571_i(x, y, z);
                return new ItemStack(Item.field_77787_ay);
            }
            return stack;
        }

        if (mop.field_72310_e == 0) {
            --y;
        } else if (mop.field_72310_e == 1) {
            ++y;
        } else if (mop.field_72310_e == 2) {
            --z;
        } else if (mop.field_72310_e == 3) {
            ++z;
        } else if (mop.field_72310_e == 4) {
            --x;
        } else if (mop.field_72310_e == 5) {
            ++x;
        }
        if (this.func_77875_a(world, x, y, z)) {
            return new ItemStack(Item.field_77788_aw);
        }
        return stack;
    }

    /** tryPlaceContainedLiquid: pours the liquid into an open space; water boils away in the Nether. */
    public boolean func_77875_a(World world, int x, int y, int z) {
        if (this.field_77876_a <= 0) {
            return false;
        }
        if (!world.func_72799_c(x, y, z) && world.func_72803_f(x, y, z).func_76220_a()) {
            return false;
        }
        if (world.field_73011_w.field_76575_d && this.field_77876_a == Block.field_71942_A.field_71990_ca) {
            world.func_72908_a((double) x + 0.5D, (double) y + 0.5D, (double) z + 0.5D, "random.fizz", 0.5F,
                    2.6F + (world.field_73012_v.nextFloat() - world.field_73012_v.nextFloat()) * 0.8F);
            for (int i = 0; i < 8; ++i) {
                world.func_72869_a("largesmoke", (double) x + Math.random(), (double) y + Math.random(), (double) z + Math.random(),
                        0.0D, 0.0D, 0.0D);
            }
        } else {
            world.func_72832_d(x, y, z, this.field_77876_a, 0, 3);
        }
        return true;
    }
}
