// Stand-in for Minecraft 1.6.4's ItemBlock (MCP class name, SRG member names): the item form of a block.
package net.minecraft.item;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class ItemBlock extends Item {
    /** blockID */
    private final int field_77885_a;

    /** As in the game, an ItemBlock for block id b is made with b - 256, so that its item id is the block id. */
    public ItemBlock(int id) {
        super(id);
        this.field_77885_a = id + 256;
    }

    /** The item registered under a block's id, made on first use when the block has none yet. */
    public static Item forBlockId(int blockId) {
        Item item = Item.field_77698_e[blockId];
        if (item == null) {
            item = new ItemBlock(blockId - 256);
        }
        return item;
    }

    /** getBlockID */
    public int func_77883_f() {
        return this.field_77885_a;
    }

    /**
     * onItemUse: a single snow layer clicked is replaced, as is a replaceable block; otherwise the block goes next to
     * the clicked face, when the player may edit there and the block may be placed.
     */
    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side,
                                float hitX, float hitY, float hitZ) {
        int id = world.func_72798_a(x, y, z);
        if (id == Block.field_72037_aS.field_71990_ca && (world.func_72805_g(x, y, z) & 7) < 1) {
            side = 1;
        } else if (id == 0 || !Block.field_71973_m[id].field_72018_cp.isReplaceable()) {
            x += side == 4 ? -1 : side == 5 ? 1 : 0;
            y += side == 0 ? -1 : side == 1 ? 1 : 0;
            z += side == 2 ? -1 : side == 3 ? 1 : 0;
        }
        if (stack.field_77994_a == 0 || !player.func_82247_a(x, y, z, side, stack)
                || !world.func_72931_a(this.field_77885_a, x, y, z, false, side, player, stack)) {
            return false;
        }
        Block block = Block.field_71973_m[this.field_77885_a];
        int metadata = block.func_85104_a(world, x, y, z, side, hitX, hitY, hitZ, this.func_77647_b(stack.func_77960_j()));
        if (this.placeBlockAt(stack, player, world, x, y, z, side, hitX, hitY, hitZ, metadata)) {
            world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, block.field_72020_cn.func_82593_b(),
                    (block.field_72020_cn.func_72677_b() + 1.0F) / 2.0F, block.field_72020_cn.func_72678_c() * 0.8F);
            --stack.field_77994_a;
        }
        return true;
    }

    /** Forge: sets the block with its metadata. */
    public boolean placeBlockAt(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side,
                                float hitX, float hitY, float hitZ, int metadata) {
        return world.func_72832_d(x, y, z, this.field_77885_a, metadata, 3);
    }

    /** canPlaceItemBlockOnSide: as onItemUse finds the place, whether the block may go there. */
    @SideOnly(Side.CLIENT)
    public boolean func_77884_a(World world, int x, int y, int z, int side, EntityPlayer player, ItemStack stack) {
        int id = world.func_72798_a(x, y, z);
        if (id == Block.field_72037_aS.field_71990_ca) {
            side = 1;
        } else if (id == 0 || !Block.field_71973_m[id].field_72018_cp.isReplaceable()) {
            x += side == 4 ? -1 : side == 5 ? 1 : 0;
            y += side == 0 ? -1 : side == 1 ? 1 : 0;
            z += side == 2 ? -1 : side == 3 ? 1 : 0;
        }
        return world.func_72931_a(this.field_77885_a, x, y, z, false, side, null, stack);
    }

    /** getMetadata: the stand-in's block items place the item damage as metadata. */
    public int func_77647_b(int damage) {
        return damage;
    }
}
