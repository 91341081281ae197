/*
 * Works out the enchantment damage bonus when a player hits an EntityDragonPart by passing the
 * part's parent, not the part, to EnchantmentHelper.func_77512_a.
 */
package com.example.bugfix.core;

import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityMultiPart;
import net.minecraft.entity.boss.EntityDragonPart;
import net.minecraft.entity.player.EntityPlayer;

public final class DragonEnchantmentHooks {
    private DragonEnchantmentHooks() {
    }

    public static float getDragonPartEnchantmentDamage(EntityPlayer player, Entity target) {
        if (player == null || !(target instanceof EntityDragonPart)) {
            return 0.0F;
        }

        EntityDragonPart dragonPart = (EntityDragonPart) target;
        IEntityMultiPart parent = dragonPart.field_70259_a;
        // A null player, a target that is not a dragon part, or a parent that is not an
        // EntityLivingBase all give a bonus of 0.
        if (!(parent instanceof EntityLivingBase)) {
            return 0.0F;
        }

        return EnchantmentHelper.func_77512_a(player, (EntityLivingBase) parent);
    }
}
