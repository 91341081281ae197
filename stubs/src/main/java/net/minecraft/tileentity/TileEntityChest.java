// Stand-in for Minecraft 1.6.4's TileEntityChest (MCP class name, SRG member names): a chest's 27 slots.
package net.minecraft.tileentity;

import net.minecraft.item.ItemStack;

public class TileEntityChest extends TileEntity {
    private final ItemStack[] contents = new ItemStack[27];

    /** getSizeInventory */
    public int func_70302_i_() {
        return this.contents.length;
    }

    /** getStackInSlot */
    public ItemStack func_70301_a(int slot) {
        return this.contents[slot];
    }

    /** setInventorySlotContents */
    public void func_70299_a(int slot, ItemStack stack) {
        this.contents[slot] = stack;
    }
}
