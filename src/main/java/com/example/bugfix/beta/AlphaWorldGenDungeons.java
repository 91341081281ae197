package com.example.bugfix.beta;

import java.util.Random;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/**
 * Alpha WorldGenDungeons.
 * The same room, chests and spawner as Beta's; the two differ only in their chest loot tables:
 * Alpha's has no cocoa beans, which came with Beta's dyes, and that pick stays empty.
 */
public class AlphaWorldGenDungeons extends BetaWorldGenDungeons {

    @Override
    protected ItemStack pickLoot(Random random) {
        ItemStack loot = super.pickLoot(random);
        return loot != null && loot.field_77993_c == Item.field_77756_aW.field_77779_bT ? null : loot;
    }
}
