// Stand-in for Minecraft 1.6.4's ItemBlock (MCP class name, SRG member names): the item form of a block.
package net.minecraft.item;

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

    /** getMetadata: the stand-in's block items place the item damage as metadata. */
    public int func_77647_b(int damage) {
        return damage;
    }
}
