// Stand-in for Minecraft 1.6.4's ItemStack (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.item;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.block.Block;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public final class ItemStack {
    /** stackSize */
    public int field_77994_a;
    /** itemID */
    public int field_77993_c;
    /** stackTagCompound */
    public NBTTagCompound field_77990_d;
    /** itemDamage */
    private int field_77991_e;

    public ItemStack(Block block) {
        this(block, 1);
    }

    public ItemStack(Block block, int size) {
        this(block, size, 0);
    }

    public ItemStack(Block block, int size, int damage) {
        // The game uses the block's id directly; this stub goes through ItemBlock.forBlockId,
        // which can construct an ItemBlock.
        this(ItemBlock.forBlockId(block.field_71990_ca).field_77779_bT, size, damage);
    }

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int size) {
        this(item, size, 0);
    }

    public ItemStack(Item item, int size, int damage) {
        this(item.field_77779_bT, size, damage);
    }

    public ItemStack(int id, int size, int damage) {
        this.field_77993_c = id;
        this.field_77994_a = size;
        this.field_77991_e = damage;
    }

    /** getItem */
    public Item func_77973_b() {
        return Item.field_77698_e[this.field_77993_c];
    }

    /** getIconIndex */
    @SideOnly(Side.CLIENT)
    public net.minecraft.util.Icon func_77954_c() {
        return func_77973_b().field_77791_bV;
    }

    /** getItemDamage */
    public int func_77960_j() {
        return this.field_77991_e;
    }

    /** setItemDamage */
    public void func_77964_b(int damage) {
        this.field_77991_e = damage;
    }

    /** hasTagCompound */
    public boolean func_77942_o() {
        return this.field_77990_d != null;
    }

    /** copy */
    public ItemStack func_77946_l() {
        ItemStack copy = new ItemStack(this.field_77993_c, this.field_77994_a, this.field_77991_e);
        if (this.field_77990_d != null) {
            copy.field_77990_d = this.field_77990_d.func_74737_b();
        }
        return copy;
    }

    /** addEnchantment: appends {id, lvl} to the "ench" list of the stack's tag. */
    public void func_77966_a(Enchantment enchantment, int level) {
        if (this.field_77990_d == null) {
            this.field_77990_d = new NBTTagCompound();
        }
        if (!this.field_77990_d.func_74764_b("ench")) {
            this.field_77990_d.func_74782_a("ench", new NBTTagList("ench"));
        }
        NBTTagCompound entry = new NBTTagCompound();
        entry.setShort("id", (short) enchantment.field_77352_x);
        entry.setShort("lvl", (short) level);
        this.field_77990_d.func_74761_m("ench").func_74742_a(entry);
    }

    /** hasEffect (Forge's, by pass): an enchanted stack glints in its first pass. */
    public boolean hasEffect(int pass) {
        // Forge asks the item, which glints an enchanted stack in every pass but a potion's later
        // ones; here only pass 0 glints.
        return pass == 0 && this.field_77990_d != null && this.field_77990_d.func_74764_b("ench");
    }

    public String toString() {
        // The game prints the unlocalized name, not the id.
        return this.field_77994_a + "x" + this.field_77993_c + "@" + this.field_77991_e;
    }
}
