/*
 * Plays the drink or throw sound from a witch at full volume, and does nothing for a witch with no
 * world.
 */
package com.example.bugfix.core;

import net.minecraft.entity.monster.EntityWitch;

public final class WitchSoundHooks {
    private WitchSoundHooks() {
    }

    public static void playDrink(EntityWitch witch) {
        play(witch, "bugfix:witch.drink");
    }

    public static void playThrow(EntityWitch witch) {
        play(witch, "bugfix:witch.throw");
    }

    private static void play(EntityWitch witch, String sound) {
        if (witch == null || witch.field_70170_p == null) {
            return;
        }

        // nextFloat lies in [0, 1), so the pitch falls in [0.8, 1.2).
        float pitch = 0.8F + witch.func_70681_au().nextFloat() * 0.4F;
        witch.field_70170_p.func_72956_a(witch, sound, 1.0F, pitch);
    }
}
