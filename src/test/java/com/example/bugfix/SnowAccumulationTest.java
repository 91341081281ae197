/*
 * Checks the snow-layer option three ways. Layers counted over a 64 × 64 area must grow by more
 * than 50 while an Alpha-winter server world ticks. Two placed stacks driven only by direct random
 * updates must shrink to fixed counts. A stack left over air must fall, render at its height and
 * merge with the stack below, on both the server and a connected client. A snow block's layer
 * count is the low three bits of its metadata plus one.
 */
package com.example.bugfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.NetClientHandler;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.entity.RenderFallingSand;
import net.minecraft.entity.item.EntityFallingSand;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetServerHandler;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldType;
import net.minecraft.world.storage.WorldInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Snow accumulation (job 25): layers grow in an Alpha winter, melt down to the biome's minimum, fall and merge. */
@RunWith(HostRunner.class)
@HostRunner.Config({"snow.backportSnowAccumulation=true"})
public class SnowAccumulationTest {
    // The snow block's id, compared against the ids read from the world.
    private static final int SNOW = Block.field_72037_aS.field_71990_ca;

    // Sums layers over every snow block with x and z in [-32, 32) and y in [0, 128); metadata 0
    // counts as 1 layer and metadata 7 as 8.
    private static int layers(WorldServer world) {
        int layers = 0;
        for (int x = -32; x < 32; x++) {
            for (int z = -32; z < 32; z++) {
                for (int y = 0; y < 128; y++) {
                    if (world.func_72798_a(x, y, z) == SNOW) {
                        layers += (world.func_72805_g(x, y, z) & 7) + 1;
                    }
                }
            }
        }
        return layers;
    }

    // Counts layers at (x, 4, 0) only, and gives 0 when no snow is there.
    private static int layers(WorldServer world, int x) {
        return world.func_72798_a(x, 4, 0) == SNOW ? (world.func_72805_g(x, 4, 0) & 7) + 1 : 0;
    }

    @Test
    public void layersGrowInAnAlphaWinter() {
        WorldServer world = new WorldServer(new WorldInfo(42L, WorldType.func_77130_a("alpha"), "alphaWinter=true", true), 0);
        // chunk % 6 - 3 and chunk / 6 - 3 run from -3 to 2, so chunk 0 is (-3, -3) and chunk 35 is
        // (2, 2); 16-block chunks then span blocks -48..47, which holds the whole area that layers
        // scans.
        for (int chunk = 0; chunk < 36; chunk++) {
            world.func_72964_e(chunk % 6 - 3, chunk / 6 - 3);
        }
        // The count is taken before the player joins and any tick runs, so the gain measured comes
        // from the ticks alone.
        int before = layers(world);
        EntityPlayerMP player = new EntityPlayerMP(world);
        world.func_72838_d(player);
        for (int tick = 0; tick < 200; tick++) {
            world.func_72835_b();
        }
        // If the gain is 50 or fewer, the message shows both counts.
        assertTrue(before + " -> " + layers(world), layers(world) > before + 50);
    }

    @Test
    public void snowInIcePlainsWithoutSnowfallMeltsDownToTheBiomesMinimum() {
        WorldServer world = new WorldServer(new WorldInfo(42L, WorldType.field_77138_c, "2;7,2x3,2;12;", true), 0);
        // Metadata 0 is one layer; metadata 4 on the next line is five.
        world.func_72832_d(0, 4, 0, SNOW, 0, 3);
        world.func_72832_d(2, 4, 0, SNOW, 4, 3);
        // Each pass calls the snow block's update on both spots with the world's own random, 400
        // times, without ticking the world.
        for (int tick = 0; tick < 400; tick++) {
            Block.field_72037_aS.func_71847_b(world, 0, 4, 0, world.field_73012_v);
            Block.field_72037_aS.func_71847_b(world, 2, 4, 0, world.field_73012_v);
        }
        // The single layer at x = 0 stays, and the five at x = 2 come down to two.
        assertEquals(1, layers(world, 0));
        assertEquals(2, layers(world, 2));
    }

    @Test
    public void aLayerOverAirFallsAndLands() {
        WorldServer world = WorldRecorder.world();
        // Indices 0..24 give chunk coordinates -2..2 on both axes.
        for (int chunk = 0; chunk < 25; chunk++) {
            world.func_72964_e(chunk % 5 - 2, chunk / 5 - 2);
        }
        Minecraft mc = new Minecraft(null);
        mc.field_71441_e = new WorldClient(new WorldInfo(42L, WorldType.field_77137_b, "", true), 0);
        EntityPlayerMP player = new EntityPlayerMP(world);
        new NetClientHandler(mc).connect(new NetServerHandler(player));
        world.func_72838_d(player);
        // three layers on stone over air, two on the ground; the stone is broken: they fall and merge
        world.func_72832_d(0, 4, 0, SNOW, 1, 3);
        world.func_72832_d(0, 9, 0, Block.field_71981_t.field_71990_ca, 0, 3);
        // Metadata 2 is the three layers resting on the stone; metadata 1 below is the two on the
        // ground.
        world.func_72832_d(0, 10, 0, SNOW, 2, 3);
        // Removing the stone at y = 9 leaves air under the upper stack.
        world.func_94571_i(0, 9, 0);
        boolean fell = false;
        for (int tick = 0; tick < 40; tick++) {
            world.func_72835_b();
            // The OR keeps fell true once any tick had a falling entity in the world's list, even
            // after it has landed.
            fell |= world.field_72996_f.stream().anyMatch(entity -> entity instanceof EntityFallingSand);
        }
        assertTrue(fell);
        RenderFallingSand render = new RenderFallingSand();
        // A falling entity carrying metadata 2 is rendered on its own; its top must be (2 + 1) / 8
        // = 3/8 of a block.
        render.func_77003_a(new EntityFallingSand(world, 0.5D, 8.5D, 0.5D, SNOW, 2), 0.0D, 8.0D, 0.0D, 0.0F, 0.0F);
        assertEquals(3.0D / 8.0D, render.field_76988_d.renderMaxY, 0.0D);
        assertEquals(0, world.func_72798_a(0, 10, 0));
        assertEquals(SNOW, world.func_72798_a(0, 4, 0));
        // The merge gives 2 + 3 = 5 layers, stored as metadata 4, and leaves y = 10 empty.
        assertEquals(4, world.func_72805_g(0, 4, 0));
        // the client world followed
        assertEquals(0, mc.field_71441_e.func_72798_a(0, 10, 0));
        assertEquals(SNOW, mc.field_71441_e.func_72798_a(0, 4, 0));
        assertEquals(4, mc.field_71441_e.func_72805_g(0, 4, 0));
    }
}
