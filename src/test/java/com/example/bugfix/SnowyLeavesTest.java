package com.example.bugfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.particle.EntityDiggingFX;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.WorldType;
import net.minecraft.world.storage.WorldInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Snowy leaves (job 26): the client's tick sets the foliage snow, leaf particles are tinted toward white by it. */
@RunWith(HostRunner.class)
@HostRunner.Config({"snow.backportSnowyLeaves=true"})
public class SnowyLeavesTest {
    private static final int LEAVES = Block.field_71952_K.field_71990_ca;

    /** How much whiter than vanilla's a leaf particle is after the ticks. */
    static float[] whiter(String type, String settings) {
        WorldClient world = new WorldClient(new WorldInfo(42L, WorldType.func_77130_a(type), settings, true), 0);
        Minecraft mc = new Minecraft(null);
        mc.field_71441_e = world;
        mc.field_71451_h = new EntityPlayer(world);
        for (int tick = 1; tick <= 200; tick++) {
            world.func_82738_a(tick);
            world.func_72835_b();
        }
        world.func_72832_d(0, 120, 0, LEAVES, 0, 3);
        mc.field_71452_i.field_78878_a = world;
        mc.field_71452_i.func_78871_a(0, 120, 0, LEAVES, 0);
        EntityDiggingFX fx = (EntityDiggingFX) mc.field_71452_i.fxLayers[1].get(0);
        EntityDiggingFX plain = new EntityDiggingFX(world, 0, 120, 0, 0, 0, 0, Block.field_71952_K, 0, 0).func_70596_a(0, 120, 0);
        return new float[] {fx.func_70534_d() - plain.func_70534_d(), fx.func_70542_f() - plain.func_70542_f(),
            fx.func_70535_g() - plain.func_70535_g()};
    }

    @Test
    public void alphaWinterLeavesGiveWhiterParticles() {
        for (float difference : whiter("alpha", "alphaWinter=true")) {
            assertTrue("whiter by " + difference, difference > 0.05F);
        }
    }

    @Test
    public void leavesElsewhereKeepTheirColour() {
        for (float difference : whiter("default", "")) {
            assertEquals(0.0F, difference, 0.0F);
        }
    }
}
