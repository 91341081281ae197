package com.example.bugfix.core;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.monster.EntityGhast;
import net.minecraft.entity.monster.EntityGiantZombie;
import net.minecraft.entity.monster.EntitySlime;

/**
 * Decides whether stuck arrows are drawn on a living entity; dragons, withers,
 * slimes, ghasts and giant zombies are excluded.
 */
public final class LivingEntityArrowHooks
{
    private LivingEntityArrowHooks()
    {
    }

    /**
     * instanceof also excludes subclasses of the listed types. Every other living entity, players
     * included, gets arrows drawn.
     */
    public static boolean shouldRenderStuckArrows(EntityLivingBase entity)
    {
        return !(entity instanceof EntityDragon)
                && !(entity instanceof EntityWither)
                && !(entity instanceof EntitySlime)
                && !(entity instanceof EntityGhast)
                && !(entity instanceof EntityGiantZombie);
    }
}
