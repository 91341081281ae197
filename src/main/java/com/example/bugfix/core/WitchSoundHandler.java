/*
 * When sounds load, registers eighteen numbered witch sound files: ambient 1 to 5, hurt, death and
 * throw 1 to 3, and drink 1 to 4.
 */
package com.example.bugfix.core;

import net.minecraftforge.client.event.sound.SoundLoadEvent;
import net.minecraftforge.event.ForgeSubscribe;

public class WitchSoundHandler {
    @ForgeSubscribe
    public void onSoundLoad(SoundLoadEvent event) {
        // The counts are fixed, so adding a variant file means raising the matching loop bound.
        for (int i = 1; i <= 5; i++) {
            event.manager.func_77372_a("bugfix:witch/ambient" + i + ".ogg");
        }
        for (int i = 1; i <= 3; i++) {
            event.manager.func_77372_a("bugfix:witch/hurt" + i + ".ogg");
            event.manager.func_77372_a("bugfix:witch/death" + i + ".ogg");
            event.manager.func_77372_a("bugfix:witch/throw" + i + ".ogg");
        }
        for (int i = 1; i <= 4; i++) {
            event.manager.func_77372_a("bugfix:witch/drink" + i + ".ogg");
        }
    }
}
