// Stand-in for Minecraft 1.6.4's EnchantmentHelper (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.enchantment;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class EnchantmentHelper {
    /** getEnchantmentLevel: the level in the stack's "ench" list, 0 when absent. */
    public static int func_77506_a(int id, ItemStack stack) {
        if (stack == null || stack.field_77990_d == null || !stack.field_77990_d.func_74764_b("ench")) {
            return 0;
        }
        NBTTagList list = stack.field_77990_d.func_74761_m("ench");
        for (int i = 0; i < list.func_74745_c(); ++i) {
            NBTTagCompound entry = (NBTTagCompound) list.func_74743_b(i);
            if (entry.getShort("id") == id) {
                return entry.getShort("lvl");
            }
        }
        return 0;
    }

    /** getEnchantmentModifierLiving: extra damage of the attacker's held item against the target (sharpness). */
    public static float func_77512_a(EntityLivingBase attacker, EntityLivingBase target) {
        return func_77506_a(Enchantment.field_77338_j.field_77352_x, attacker.func_70694_bm()) * 1.25F;
    }
}
