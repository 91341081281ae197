/*
 * Checks snowlogging end to end. Snow used on a plant keeps the plant as a covered entry in
 * SnowCoverStorage, on both the server and the connected client. Digging either gives the plant
 * back or breaks only the covered plant. Golem trails and weather snow cover plants, and entries
 * survive unloading, saving and a fresh world. Chunk data fills the client's copy, and the
 * client's ray trace can target the plant through the snow. JUnit builds a new instance per test,
 * so each test gets its own worlds and player, and tests that need the client call connect first.
 */
package com.example.bugfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;

import com.example.bugfix.core.SnowCoverStorage;

import launcher.ClientFrames;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.NetClientHandler;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.monster.EntitySnowman;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetServerHandler;
import net.minecraft.network.packet.Packet14BlockDig;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldType;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraft.world.storage.WorldInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Snowlogging (job 24) and the BugFix|SnowCov channel, on a server world with a connected client. */
@RunWith(HostRunner.class)
@HostRunner.Config({"blocks.backportSnowlogging=true"})
public class SnowloggingTest {
    private static final int SNOW = Block.field_72037_aS.field_71990_ca;
    // Built per test instance, so blocks set here never carry over into another test.
    private final WorldServer world = WorldRecorder.world();
    private final Minecraft mc = new Minecraft(null);
    private final WorldClient client = new WorldClient(new WorldInfo(42L, WorldType.field_77137_b, "", true), 0);
    private final EntityPlayerMP player = new EntityPlayerMP(world);

    // Sets the client world and handler on mc before connecting, places the player at (0.5, 4,
    // 0.5), joins it to the server world and updates it once.
    private void connect() {
        mc.field_71441_e = client;
        mc.netClientHandler = new NetClientHandler(mc);
        player.func_70107_b(0.5D, 4.0D, 0.5D);
        mc.netClientHandler.connect(new NetServerHandler(player));
        world.func_72838_d(player);
        player.func_70071_h_();
    }

    // Has the player use a fresh stack of the block's item on (x, y, z) from side 1, with the hit
    // at the middle of the face.
    private void useItem(Block block, int x, int y, int z) {
        ItemStack stack = new ItemStack(block);
        stack.func_77973_b().func_77648_a(stack, player, world, x, y, z, 1, 0.5F, 0.5F, 0.5F);
    }

    // Dig status 0 then 2 are the start and finish of digging in the vanilla packet, so one call
    // breaks the target in a single step.
    private void dig(int x, int y, int z, int side) {
        player.field_71135_a.func_72510_a(new Packet14BlockDig(0, x, y, z, side));
        player.field_71135_a.func_72510_a(new Packet14BlockDig(2, x, y, z, side));
    }

    @Test
    public void snowKeepsPlantsUnderItAndGivesThemBack() {
        connect();
        // These block ids are placed with metadata 1 at x = 0, 1 and 2, then covered.
        int[] plants = {31, 37, 39};
        for (int i = 0; i < 3; i++) {
            world.func_72832_d(i, 4, 0, plants[i], 1, 3);
            useItem(Block.field_72037_aS, i, 4, 0);
            assertEquals(SNOW, world.func_72798_a(i, 4, 0));
            assertEquals(plants[i], SnowCoverStorage.getCoveredBlockId(world, i, 4, 0));
            // The client holds the same entry, so the cover reached it over the connection.
            assertEquals(plants[i], SnowCoverStorage.getCoveredBlockId(client, i, 4, 0));
        }
        // Digging the top from side 1 removes the snow and gives back grass with its metadata 1.
        dig(0, 4, 0, 1);
        assertEquals(31, world.func_72798_a(0, 4, 0));
        assertEquals(1, world.func_72805_g(0, 4, 0));
        assertFalse(SnowCoverStorage.hasCoveredBlock(client, 0, 4, 0));
        // side 6 and over: the covered plant is broken, the snow stays
        dig(1, 4, 0, 7);
        assertEquals(SNOW, world.func_72798_a(1, 4, 0));
        assertFalse(SnowCoverStorage.hasCoveredBlock(world, 1, 4, 0));
        assertFalse(SnowCoverStorage.hasCoveredBlock(client, 1, 4, 0));
        // Using this block on the snow at x = 1 makes 37 the covered id again.
        useItem(Block.field_72097_ad, 1, 4, 0);
        assertEquals(37, SnowCoverStorage.getCoveredBlockId(world, 1, 4, 0));
        // a block canSnowlog refuses (dead bush) is replaced by snow, as in vanilla
        world.func_72832_d(3, 4, 0, 32, 0, 3);
        useItem(Block.field_72037_aS, 3, 4, 0);
        assertEquals(SNOW, world.func_72798_a(3, 4, 0));
        // No covered entry is made for it.
        assertFalse(SnowCoverStorage.hasCoveredBlock(world, 3, 4, 0));
    }

    @Test
    public void golemTrailAndWeatherSnowCoverPlants() {
        connect();
        // Fills chunk (0, 0)'s array with 12 before the plants go in.
        Arrays.fill(world.func_72964_e(0, 0).func_76605_m(), (byte) 12);
        for (int i = 0; i < 256; i++) {
            // i & 15 is x and i >> 4 is z, so i = 37 puts block 31 at (5, 4, 2) and the 256 values
            // fill the 16 × 16 chunk.
            world.func_72832_d(i & 15, 4, i >> 4, 31, 1, 3);
        }
        EntitySnowman golem = new EntitySnowman(world);
        golem.func_70107_b(0.5D, 4.0D, 0.5D);
        // One update of the golem standing at (0, 4, 0) must leave snow there with block 31 kept
        // under it.
        golem.func_70636_d();
        assertEquals(31, SnowCoverStorage.getCoveredBlockId(world, 0, 4, 0));
        // The leaves test uses this same call to make the client rain; 400 ticks follow.
        world.func_72912_H().func_76084_b(true);
        int covered = 0;
        for (int tick = 0; tick < 400; tick++) {
            world.func_72835_b();
        }
        for (int i = 0; i < 256; i++) {
            if (world.func_72798_a(i & 15, 4, i >> 4) == SNOW) {
                // Every snow block in the chunk must keep 31 covered rather than replace it.
                assertEquals(31, SnowCoverStorage.getCoveredBlockId(world, i & 15, 4, i >> 4));
                covered++;
            }
        }
        // More than two, so weather snow covered plants beyond the golem's single spot.
        assertTrue("weather snow on " + covered, covered > 2);
    }

    @Test
    public void coveredPlantsSurviveUnloadSaveAndLoad() throws Exception {
        // Chunks are saved under a new temporary directory.
        AnvilChunkLoader loader = new AnvilChunkLoader(Files.createTempDirectory("save").toFile());
        world.field_73059_b.field_73247_e = loader;
        world.func_72832_d(0, 4, 0, 37, 0, 3);
        useItem(Block.field_72037_aS, 0, 4, 0);
        // Queues chunk (0, 0) for unloading and then processes the queue, so the loaded check
        // below must be false.
        world.field_73059_b.func_73241_b(0, 0);
        world.field_73059_b.func_73156_b();
        assertFalse(world.field_73059_b.func_73149_a(0, 0));
        // These reads come after the unload, so the snow and its covered entry must come back
        // through the loader.
        assertEquals(SNOW, world.func_72798_a(0, 4, 0));
        assertEquals(37, SnowCoverStorage.getCoveredBlockId(world, 0, 4, 0));
        // Saves everything; a second world given the same loader must then read back both the snow
        // and the entry.
        world.field_73059_b.func_73151_a(true, null);
        WorldServer again = WorldRecorder.world();
        again.field_73059_b.field_73247_e = loader;
        assertEquals(SNOW, again.func_72798_a(0, 4, 0));
        assertEquals(37, SnowCoverStorage.getCoveredBlockId(again, 0, 4, 0));
    }

    @Test
    public void chunkAndSectionPacketsFillTheClientCopy() {
        world.func_72832_d(0, 4, 0, 37, 0, 3);
        useItem(Block.field_72037_aS, 0, 4, 0);
        // x = 16 + (i & 15), y = 16 + (i >> 8) and z = i >> 4 & 15 give 16 × 15 × 16 = 3840 cells,
        // from (16, 16, 0) at i = 0 to (31, 30, 15) at i = 3839, all in chunk (1, 0), each
        // covering 31 with metadata 2.
        for (int i = 0; i < 3840; i++) {
            SnowCoverStorage.setCoveredBlock(world, 16 + (i & 15), 16 + (i >> 8), i >> 4 & 15, 31, 2);
        }
        // Connecting only after the entries are set means they can reach the client only with the
        // chunk data sent on joining.
        connect();
        // Three player updates give the server time to send that data.
        for (int tick = 0; tick < 3; tick++) {
            player.func_70071_h_();
        }
        assertEquals(37, SnowCoverStorage.getCoveredBlockId(client, 0, 4, 0));
        assertEquals(SNOW, client.func_72798_a(0, 4, 0));
        assertEquals(31, SnowCoverStorage.getCoveredBlockId(client, 31, 30, 15));
        assertEquals(2, SnowCoverStorage.getCoveredMetadata(client, 16, 16, 0));
    }

    @Test
    public void clientTargetsTheCoveredPlantThroughTheSnow() {
        connect();
        world.func_72832_d(0, 4, 0, 37, 0, 3);
        useItem(Block.field_72037_aS, 0, 4, 0);
        // A ray at height 4.3 crosses the whole block, from x = -0.5 to 1.5.
        MovingObjectPosition hit = Block.field_72037_aS.func_71878_a(client, 0, 4, 0,
                Vec3.func_72443_a(-0.5D, 4.3D, 0.5D), Vec3.func_72443_a(1.5D, 4.3D, 0.5D));
        // Side 6 marks a hit on the covered plant rather than on a face of the snow.
        assertEquals(6, hit.field_72310_e);
        mc.field_71476_x = hit;
        mc.field_71438_f.func_72731_b(player, hit, 0, 0.0F);
        // The selection box drawn for that hit must have its top at 4.6.
        assertEquals(4.6D, mc.field_71438_f.selectionBox.field_72337_e, 1.0E-6D);
        PlayerControllerMP controller = new PlayerControllerMP(mc.netClientHandler);
        // One click and two digging calls at side 6 go through the client controller to the
        // server.
        controller.func_78743_b(0, 4, 0, 6);
        controller.func_78759_c(0, 4, 0, 6);
        controller.func_78759_c(0, 4, 0, 6);
        // The snow stays on the server, while the plant is gone from both copies.
        assertEquals(SNOW, world.func_72798_a(0, 4, 0));
        assertFalse(SnowCoverStorage.hasCoveredBlock(world, 0, 4, 0));
        assertFalse(SnowCoverStorage.hasCoveredBlock(client, 0, 4, 0));
    }

    @Test
    public void hurtAndKilledSnowGolemPlaysItsSounds() {
        WorldRecorder recorder = WorldRecorder.on(world);
        EntitySnowman golem = new EntitySnowman(world);
        golem.func_70097_a(DamageSource.field_76369_e, 1.0F);
        golem.func_70097_a(DamageSource.field_76369_e, 100.0F);
        // Same damage as the options-off test, but with the option on the mod's hurt and death
        // sounds play.
        assertEquals(Arrays.asList("bugfix:snowman.hurt", "bugfix:snowman.death"), recorder.sounds);
        for (String sound : recorder.sounds) {
            // Each recorded name must resolve to an .ogg file.
            assertTrue(ClientFrames.sounds.playSound(sound, 0, 0, 0, 1, 1).toString().endsWith(".ogg"));
        }
    }
}
