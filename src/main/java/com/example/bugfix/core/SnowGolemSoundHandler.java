/*
 * On each SoundLoadEvent, passes six paths to event.manager.func_77372_a: hurt1 to hurt3 and
 * death1 to death3 under bugfix:snowman.
 */
package com.example.bugfix.core;

import net.minecraftforge.client.event.sound.SoundLoadEvent;
import net.minecraftforge.event.ForgeSubscribe;

/**
 * Registers the snow golem's hurt and death sounds.
 */
public class SnowGolemSoundHandler {
    @ForgeSubscribe
    public void onSoundLoad(SoundLoadEvent event) {
        for (int i = 1; i <= 3; i++) {
            event.manager.func_77372_a("bugfix:snowman/hurt" + i + ".ogg");
            event.manager.func_77372_a("bugfix:snowman/death" + i + ".ogg");
        }
    }
}
