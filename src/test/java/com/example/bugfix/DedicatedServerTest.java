/*
 * Runs as a dedicated server with the snow options on and checks the mod's server side: that its
 * classes load without the client's, and how blocks, entities and light behave in a server world.
 * JUnit makes a new instance for each test, so each test gets its own world from WorldRecorder and
 * an empty sent list. player() joins a player whose handler appends every outgoing packet to that
 * list, which the packet tests then search.
 */
package com.example.bugfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.example.bugfix.core.SnowCoverStorage;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDragonEgg;
import net.minecraft.entity.item.EntityFallingSand;
import net.minecraft.entity.monster.EntityEnderman;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.network.packet.NetHandler;
import net.minecraft.network.packet.Packet;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.WorldServer;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A dedicated server: no client classes, the client-only members stripped; the server's part of the jobs. */
@RunWith(HostRunner.class)
@HostRunner.Config(value = {"blocks.backportSnowlogging=true", "snow.backportSnowAccumulation=true"}, side = "server")
public class DedicatedServerTest {
    private static final int SNOW = Block.field_72037_aS.field_71990_ca;
    private final WorldServer world = WorldRecorder.world();
    /** What the server sent to the player's (remote) client: the channel of a custom payload, else the packet's kind. */
    private final List<String> sent = new ArrayList<String>();

    private EntityPlayerMP player() {
        EntityPlayerMP player = new EntityPlayerMP(world);
        player.func_70012_b(0.5D, 4.0D, 0.5D, 0.0F, 0.0F);
        // The handler is replaced before func_72838_d, so everything sent to the player from the
        // join onwards is recorded.
        player.field_71135_a.clientHandler = new NetHandler() {
            @Override
            public void count(Packet packet) {
                sent.add(packet instanceof Packet250CustomPayload ? ((Packet250CustomPayload) packet).field_73630_a
                        : packet.getClass().getSimpleName());
            }
        };
        world.func_72838_d(player);
        return player;
    }

    @Test
    public void everyClassOfTheModButTheClientsHooksLinks() throws Exception {
        TreeSet<String> failed = new TreeSet<String>();
        JarFile jar = new JarFile(new File(System.getProperty("bugfix.jar", "target/bugfix-1.4.jar")));
        for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
            String name = entries.nextElement().getName();
            if (name.endsWith(".class")) {
                // Drops the 6 characters of .class and turns slashes into dots, e.g.
                // com/example/bugfix/core/SnowCoverStorage.class becomes
                // com.example.bugfix.core.SnowCoverStorage.
                name = name.substring(0, name.length() - 6).replace('/', '.');
                try {
                    Class.forName(name, true, getClass().getClassLoader());
                } catch (Throwable error) {
                    failed.add(name.substring(name.lastIndexOf('.') + 1));
                }
            }
        }
        jar.close();
        // Comparing with this exact set means any further class that fails, or any of these that
        // loads, breaks the test.
        assertEquals(new TreeSet<String>(Arrays.asList("BugFixVideoOptionsGui", "SeasonalLeafRenderHooks", "SnowCoverRenderHooks",
                "SnowyLeavesHooks", "SquidBackport$ClientEvents", "SquidBackport$ClientEvents$InkFX", "TranslucentSortHooks",
                "VideoSettingsHooks")), failed);
    }

    @Test
    public void dragonEggAndEndermanSendTheirParticlesToThePlayer() {
        // player() runs first so its handler is in place to record the particle packets.
        player();
        world.func_94575_c(0, 10, 0, Block.field_72084_bK.field_71990_ca);
        ((BlockDragonEgg) Block.field_72084_bK).func_71903_a(world, 0, 10, 0, null, 0, 0.5F, 0.5F, 0.5F);
        assertEquals(0, world.func_72798_a(0, 10, 0));
        EntityEnderman enderman = new EntityEnderman(world);
        enderman.func_70012_b(0.5D, 4.0D, 0.5D, 0.0F, 0.0F);
        assertTrue(enderman.func_70825_j(10.5D, 4.0D, 0.5D));
        assertTrue(sent.toString(), sent.containsAll(Arrays.asList("BugFix|DragonEgg", "BugFix|EndermanTP")));
    }

    @Test
    public void snowOverAPlantIsSentAndRayTracedToThePlant() {
        EntityPlayerMP player = player();
        world.func_72832_d(0, 4, 0, 37, 0, 3);
        ItemStack stack = new ItemStack(Block.field_72037_aS);
        // After the snow item is used at 0,4,0, the earlier id 37 must be kept as the covered
        // block and sent on the BugFix|SnowCov channel.
        stack.func_77973_b().func_77648_a(stack, player, world, 0, 4, 0, 1, 0.5F, 0.5F, 0.5F);
        assertEquals(37, SnowCoverStorage.getCoveredBlockId(world, 0, 4, 0));
        assertTrue(sent.contains("BugFix|SnowCov"));
        // The ray runs along +x at height 4.3, straight through block 0,4,0; the test requires 6
        // in field_72310_e.
        MovingObjectPosition hit = Block.field_72037_aS.func_71878_a(world, 0, 4, 0,
                Vec3.func_72443_a(-0.5D, 4.3D, 0.5D), Vec3.func_72443_a(1.5D, 4.3D, 0.5D));
        assertEquals(6, hit.field_72310_e);
    }

    @Test
    public void mobsInDaylightSeeTheServersWholeLightLevels() {
        world.func_72877_b(12600L);
        float[] table = world.field_73011_w.field_76573_f;
        // At time 12600, func_72801_o must equal exactly the table entry for the whole light level
        // that func_72957_l gives.
        assertEquals(table[world.func_72957_l(0, 10, 0)], world.func_72801_o(0, 10, 0), 0.0F);
    }

    @Test
    public void anAnvilAndSnowFallAndLand() {
        // The block at 2,10,0 and the falling entity carry the same id 145 and metadata 8; after
        // 40 ticks both must be found at y 4.
        world.func_72832_d(2, 10, 0, 145, 8, 3);
        EntityFallingSand anvil = new EntityFallingSand(world, 2.5D, 10.5D, 0.5D, 145, 8);
        world.func_72838_d(anvil);
        world.func_72832_d(0, 9, 0, Block.field_71981_t.field_71990_ca, 0, 3);
        world.func_72832_d(0, 10, 0, SNOW, 2, 3);
        // func_94571_i is called at the position under the snow; after the ticks the snow must end
        // at y 4 with its metadata 2 unchanged.
        world.func_94571_i(0, 9, 0);
        for (int tick = 0; tick < 40; tick++) {
            world.func_72835_b();
        }
        assertEquals(145, world.func_72798_a(2, 4, 0));
        assertEquals(8, world.func_72805_g(2, 4, 0));
        assertEquals(SNOW, world.func_72798_a(0, 4, 0));
        assertEquals(2, world.func_72805_g(0, 4, 0));
    }
}
