/*
 * Checks snowy leaves from the client side. whiter joins a client to a new server world, ticks the
 * client 200 times, breaks leaves at (0, 120, 0) and compares the particle's colour with one built
 * directly. Alpha winter must raise all three colour values by more than 0.05, and the default
 * type must leave them unchanged. In a flat world, the foliage snow for biome 12 must rise once
 * the server turns rain on, and the client's rain flag must follow it on and off.
 */
package com.example.bugfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import com.example.bugfix.core.SnowyLeavesHooks;
import launcher.ClientFrames;
import launcher.GameHost;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.particle.EntityDiggingFX;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldType;
import net.minecraft.world.storage.WorldInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Snowy leaves (job 26): the client's tick sets the foliage snow while it rains as the server says, leaf particles are
 * tinted toward white by it.
 */
@RunWith(HostRunner.class)
@HostRunner.Config({"snow.backportSnowyLeaves=true"})
public class SnowyLeavesTest {
    // The leaves block's id, placed and broken by whiter.
    private static final int LEAVES = Block.field_71952_K.field_71990_ca;

    /** How much whiter than vanilla's a particle of leaves broken on the server is on the client after the ticks. */
    static float[] whiter(String type, String settings) {
        // Seed 42 with the given type and settings; the player stands at y = 120 by the spot where
        // the leaves go.
        WorldServer server = new WorldServer(new WorldInfo(42L, WorldType.func_77130_a(type), settings, true), 0);
        EntityPlayerMP player = new EntityPlayerMP(server);
        player.func_70012_b(0.5D, 120.0D, 0.5D, 0.0F, 0.0F);
        Minecraft mc = ClientFrames.joinClient(server, player, new File("target"));
        WorldClient world = mc.field_71441_e;
        // Each client tick is first given its count, from 1 to 200.
        for (int tick = 1; tick <= 200; tick++) {
            world.func_82738_a(tick);
            world.func_72835_b();
        }
        server.func_72832_d(0, 120, 0, LEAVES, 0, 3);
        // Breaks the leaves on the server, so the particle must appear on the client.
        server.func_94578_a(0, 120, 0, false);
        // The first particle in layer 1 is taken as the leaf particle.
        EntityDiggingFX fx = (EntityDiggingFX) mc.field_71452_i.fxLayers[1].get(0);
        // A particle built directly at the same spot gets no snow tint, so it serves as the
        // vanilla baseline.
        EntityDiggingFX plain = new EntityDiggingFX(world, 0, 120, 0, 0, 0, 0, Block.field_71952_K, 0, 0).func_70596_a(0, 120, 0);
        // One difference per colour value, in the same order; a positive value means whiter.
        return new float[] {fx.func_70534_d() - plain.func_70534_d(), fx.func_70542_f() - plain.func_70542_f(),
            fx.func_70535_g() - plain.func_70535_g()};
    }

    @Test
    public void alphaWinterLeavesGiveWhiterParticles() {
        for (float difference : whiter("alpha", "alphaWinter=true")) {
            assertTrue("whiter by " + difference, difference > 0.05F);
        }
    }

    /** Ticks the server world and the client's, and returns the client's leaf snow in Ice Plains. */
    private static float leafSnowAfter(WorldServer server, WorldClient world, int ticks) {
        // Server and client tick in step, one tick each per pass.
        for (int tick = 0; tick < ticks; tick++) {
            GameHost.tick(server);
            world.func_72835_b();
        }
        // Biome 12 is read no matter where the client stands.
        return SnowyLeavesHooks.getFoliageSnowForBiome(12);
    }

    @Test
    public void theClientRainsWithTheServerAndItsLeafSnowRisesWhileItDoes() {
        WorldServer server = new WorldServer(new WorldInfo(42L, WorldType.field_77138_c, "2;7,2x3,2;12;", true), 0);
        WorldClient world = ClientFrames.joinClient(server, new EntityPlayerMP(server), new File("target")).field_71441_e;
        // The level after 50 dry ticks is the baseline for the rainy run.
        float dry = leafSnowAfter(server, world, 50);
        server.func_72912_H().func_76084_b(true);
        // After 100 rainy ticks the level must be higher, and the client must see rain.
        assertTrue(leafSnowAfter(server, world, 100) > dry);
        assertTrue(world.func_72912_H().func_76059_o());
        server.func_72912_H().func_76084_b(false);
        // Only the client's rain stopping is checked here, not the level.
        leafSnowAfter(server, world, 100);
        assertFalse(world.func_72912_H().func_76059_o());
    }

    @Test
    public void leavesElsewhereKeepTheirColour() {
        for (float difference : whiter("default", "")) {
            assertEquals(0.0F, difference, 0.0F);
        }
    }
}
