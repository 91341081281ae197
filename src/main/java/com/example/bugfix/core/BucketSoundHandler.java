/*
 * Registers twelve sound files with the sound manager when Forge posts a SoundLoadEvent: variants
 * 1 to 3 of bucket fill, fill_lava, empty and empty_lava under the "bugfix" domain. Because of
 * @ForgeSubscribe, an instance must be registered on the Forge event bus for this to run.
 */
package com.example.bugfix.core;

import net.minecraftforge.client.event.sound.SoundLoadEvent;
import net.minecraftforge.event.ForgeSubscribe;

public final class BucketSoundHandler {
    @ForgeSubscribe
    public void onSoundLoad(SoundLoadEvent event) {
        for (int i = 1; i <= 3; ++i) {
            event.manager.func_77372_a("bugfix:bucket/fill" + i + ".ogg");
            event.manager.func_77372_a("bugfix:bucket/fill_lava" + i + ".ogg");
            event.manager.func_77372_a("bugfix:bucket/empty" + i + ".ogg");
            event.manager.func_77372_a("bugfix:bucket/empty_lava" + i + ".ogg");
        }
    }
}
