/*
 * Runs the snow sites with the golem-sound option false and checks each against vanilla results. A
 * golem hurt and then killed plays damage.hit twice, and snow used on block 31 replaces it and
 * stores no covered block. A three-layer stack at y = 10 stays put through 40 ticks, and
 * Alpha-winter leaf particles show no colour difference.
 */
package com.example.bugfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import com.example.bugfix.core.SnowCoverStorage;

import net.minecraft.block.Block;
import net.minecraft.entity.monster.EntitySnowman;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.world.WorldServer;

import org.junit.Test;
import org.junit.runner.RunWith;

/** With the snow options false their sites are left as vanilla has them. */
@RunWith(HostRunner.class)
@HostRunner.Config({"entity.backportSnowGolemSounds=false"})
public class SnowOptionsOffTest {

    @Test
    public void snowSitesStayVanilla() {
        WorldServer world = WorldRecorder.world();
        WorldRecorder recorder = WorldRecorder.on(world);
        EntitySnowman golem = new EntitySnowman(world);
        // Damage 1 and then 100, the same pair the snowlogging test uses; there, its own hurt and
        // death sounds are expected instead.
        golem.func_70097_a(DamageSource.field_76369_e, 1.0F);
        golem.func_70097_a(DamageSource.field_76369_e, 100.0F);
        assertEquals(Arrays.asList("damage.hit", "damage.hit"), recorder.sounds);

        int snow = Block.field_72037_aS.field_71990_ca;
        world.func_72832_d(0, 4, 0, 31, 1, 3);
        ItemStack stack = new ItemStack(Block.field_72037_aS);
        // Uses side 1 with the hit at the face middle, as the snowlogging test's useItem does.
        stack.func_77973_b().func_77648_a(stack, new EntityPlayer(world), world, 0, 4, 0, 1, 0.5F, 0.5F, 0.5F);
        assertEquals(snow, world.func_72798_a(0, 4, 0));
        assertFalse(SnowCoverStorage.hasCoveredBlock(world, 0, 4, 0));

        // Metadata 2 is three layers over air; the accumulation test expects such a stack to fall,
        // but here it must stay at y = 10.
        world.func_72832_d(0, 10, 0, snow, 2, 3);
        for (int tick = 0; tick < 40; tick++) {
            world.func_72835_b();
        }
        assertEquals(snow, world.func_72798_a(0, 10, 0));

        // Each of the three colour differences must be exactly zero.
        for (float difference : SnowyLeavesTest.whiter("alpha", "alphaWinter=true")) {
            assertEquals(0.0F, difference, 0.0F);
        }
    }
}
