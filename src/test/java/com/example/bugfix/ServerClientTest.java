/*
 * Joins one or more clients to a server world through ClientFrames and checks what reaches each
 * client: particles counted by name, world time, entity copies and their removal, weather, sounds,
 * the loading screen during a nether transfer, and custom payloads. Most tests start an event on
 * the server and then read the client's effect layers, world or sound list. particles(mc) empties
 * the layers it reads, so each call counts only what arrived since the previous call on that
 * client, and the tests order their checks around that.
 */
package com.example.bugfix;

import static java.util.Collections.emptyMap;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.example.bugfix.core.LoadingProgressState;
import launcher.ClientFrames;
import launcher.GameHost;
import net.minecraft.block.Block;
import net.minecraft.block.BlockDragonEgg;
import net.minecraft.block.BlockFluid;
import net.minecraft.block.BlockPumpkin;
import net.minecraft.block.BlockSkull;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.particle.EntityFX;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.entity.Entity;
import net.minecraft.entity.ai.EntityAIMate;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.item.EntityFallingSand;
import net.minecraft.entity.monster.EntityEnderman;
import net.minecraft.entity.monster.EntitySnowman;
import net.minecraft.entity.monster.EntityWitch;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetServerHandler;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.tileentity.MobSpawnerBaseLogic;
import net.minecraft.tileentity.TileEntitySkull;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldType;
import net.minecraft.world.storage.WorldInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Server-to-client fixes through single player's in-memory connection: what the client world gets. */
@RunWith(HostRunner.class)
public class ServerClientTest {

    private static EntityPlayerMP player(WorldServer world, double x, double y, double z) {
        EntityPlayerMP player = new EntityPlayerMP(world);
        player.func_70012_b(x, y, z, 0.0F, 0.0F);
        return player;
    }

    private static Minecraft client(WorldServer world, double x, double y, double z) {
        return ClientFrames.joinClient(world, player(world, x, y, z), new File("target"));
    }

    /** The client's particles by name, taken out of its effect list. */
    private static Map<String, Integer> particles(Minecraft mc) {
        Map<String, Integer> names = new TreeMap<String, Integer>();
        for (List<EntityFX> layer : mc.field_71452_i.fxLayers) {
            for (EntityFX fx : layer) {
                // Every effect must be a RenderGlobal.Particle, or the cast fails.
                String name = ((RenderGlobal.Particle) fx).name;
                names.put(name, names.containsKey(name) ? names.get(name) + 1 : 1);
            }
            // Because the layers are cleared after counting, a second call with no new events
            // returns an empty map.
            layer.clear();
        }
        return names;
    }

    @Test
    public void nineServerEventsSendTheirParticlesWithin32Blocks() {
        WorldServer world = WorldRecorder.world();
        // far sits 40 blocks out along x and near sits at the events' column, so the far client
        // seeing nothing at the end checks the 32-block range.
        Minecraft far = client(world, 40.5D, 100.0D, 0.5D);
        Minecraft near = client(world, 0.5D, 100.0D, 0.5D);

        world.func_94575_c(0, 100, 0, Block.field_71981_t.field_71990_ca);
        // This is a box at block 0, 100, 0, where stone was just placed, handed to the dragon's
        // func_70972_a, and it must give one largeexplode.
        new EntityDragon(world).func_70972_a(AxisAlignedBB.func_72332_a().func_72299_a(0, 100, 0, 0.5D, 100.5D, 0.5D));
        assertEquals(singletonMap("largeexplode", 1), particles(near));

        // Two blocks of field_72039_aU go at y 100 and 101, and func_71861_g at y 102 must turn
        // them into 120 snowshovel particles.
        world.func_94575_c(0, 100, 0, Block.field_72039_aU.field_71990_ca);
        world.func_94575_c(0, 101, 0, Block.field_72039_aU.field_71990_ca);
        ((BlockPumpkin) Block.field_72061_ba).func_71861_g(world, 0, 102, 0);
        assertEquals(singletonMap("snowshovel", 120), particles(near));

        // Four blocks form a T: a column at y 100 and 101, with arms at x -1 and 1 on y 101.
        for (int[] at : new int[][] {{0, 100, 0}, {0, 101, 0}, {-1, 101, 0}, {1, 101, 0}}) {
            world.func_94575_c(at[0], at[1], at[2], Block.field_72083_ai.field_71990_ca);
        }
        ((BlockPumpkin) Block.field_72061_ba).func_71861_g(world, 0, 102, 0);
        assertEquals(singletonMap("snowballpoof", 120), particles(near));

        TileEntitySkull skull = new TileEntitySkull();
        skull.func_82118_a(1, "");
        for (int dx = 0; dx < 2; dx++) {
            for (int[] at : new int[][] {{0, 100, 0}, {0, 101, 0}, {-1, 101, 0}, {1, 101, 0}}) {
                // With dx 1, x and z are kept and the arms run along x; with dx 0 they are
                // swapped, so -1, 101, 0 becomes 0, 101, -1 and the arms run along z.
                world.func_94575_c(dx == 1 ? at[0] : at[2], at[1], dx == 1 ? at[2] : at[0], Block.field_72013_bc.field_71990_ca);
            }
            ((BlockSkull) Block.field_82512_cj).func_82529_a(world, 0, 102, 0, skull);
            // Both orientations must give the same 120.
            assertEquals(singletonMap("snowballpoof", 120), particles(near));
        }

        ((BlockFluid) Block.field_71938_D).func_72201_j(world, 0, 100, 0);
        assertEquals(singletonMap("largesmoke", 8), particles(near));

        world.func_94575_c(0, 100, 0, Block.field_72049_aP.field_71990_ca);
        for (int i = 0; i < 8; i++) {
            // The eight calls use the world's own random source, and the asserted total is 5
            // smoke.
            Block.field_72049_aP.func_71847_b(world, 0, 100, 0, world.field_73012_v);
        }
        assertEquals(singletonMap("smoke", 5), particles(near));

        world.func_94575_c(0, 100, 0, Block.field_72144_bL.field_71990_ca);
        Item.field_77748_bA.func_77648_a(new ItemStack(Item.field_77748_bA), null, world, 0, 100, 0, 1, 0.5F, 1.0F, 0.5F);
        assertEquals(singletonMap("smoke", 16), particles(near));

        EntityPig pig = new EntityPig(world);
        pig.func_70107_b(0.5D, 100.0D, 0.5D);
        EntityAIMate mate = new EntityAIMate(pig, 1.0D);
        mate.field_75391_e = new EntityPig(world);
        // The second pig goes into field_75391_e, and a single func_75388_i call must give 7
        // hearts.
        mate.func_75388_i();
        assertEquals(singletonMap("heart", 7), particles(near));

        MobSpawnerBaseLogic spawner = new MobSpawnerBaseLogic();
        spawner.world = world;
        spawner.y = 100;
        spawner.field_98286_b = 0;
        // With field_98286_b at 0, this call must give 20 explode particles.
        spawner.func_98278_g();
        assertEquals(singletonMap("explode", 20), particles(near));

        pig.func_70669_a(new ItemStack(Item.field_77709_i));
        // The particle name carries the item id, so the key is built from field_77779_bT.
        assertEquals(singletonMap("iconcrack_" + Item.field_77709_i.field_77779_bT, 5), particles(near));

        // Every event above ran near x 0, about 40 blocks from this client, and it received
        // nothing.
        assertEquals(emptyMap(), particles(far));
    }

    @Test
    public void bedTimeReachesTheClientBeforeTheWakeUp() {
        WorldServer world = WorldRecorder.world();
        world.func_72877_b(13000L);
        EntityPlayerMP sleeper = player(world, 0.5D, 4.0D, 0.5D);
        sleeper.field_71083_bS = true;
        Minecraft mc = ClientFrames.joinClient(world, sleeper, new File("target"));
        GameHost.tick(world);
        assertFalse(mc.field_71439_g.func_70608_bn());
        // The client must have the 24000 time before its player wakes, and after the single tick
        // its total time is one tick behind the server's.
        assertEquals(24000L, mc.field_71441_e.func_72820_D());
        assertEquals(world.func_82737_E() - 1L, mc.field_71441_e.func_82737_E());
    }

    @Test
    public void hitMobsClientCopyGetsTheServersDamageDirection() {
        WorldServer world = WorldRecorder.world();
        EntityPig pig = new EntityPig(world);
        pig.func_70012_b(5.5D, 4.0D, 0.5D, 0.0F, 0.0F);
        world.func_72838_d(pig);
        EntityPlayerMP attacker = player(world, 0.5D, 4.0D, 0.5D);
        Minecraft mc = ClientFrames.joinClient(world, attacker, new File("target"));
        pig.func_70097_a(DamageSource.func_76365_a(attacker), 1.0F);
        Entity copy = mc.field_71441_e.func_73045_a(pig.field_70157_k);
        assertNotSame(pig, copy);
        // The attacker stands 5 blocks toward -x of the pig, which gives 180, and the client copy
        // must match it with zero tolerance.
        assertEquals(180.0F, pig.field_70739_aP, 0.001F);
        assertEquals(pig.field_70739_aP, ((EntityPig) copy).field_70739_aP, 0.0F);
    }

    @Test
    public void dragonEggShowsPortalParticlesOnlyFromTheServer() {
        WorldServer world = WorldRecorder.world();
        Minecraft mc = client(world, 0.5D, 100.0D, 0.5D);
        world.func_94575_c(0, 100, 0, Block.field_72084_bK.field_71990_ca);
        ((BlockDragonEgg) Block.field_72084_bK).func_71903_a(world, 0, 100, 0, null, 0, 0.5F, 0.5F, 0.5F);
        // Used on the server world, the egg moves away from 0, 100, 0, and the client still shows
        // 128 portal particles.
        assertEquals(0, world.func_72798_a(0, 100, 0));
        assertEquals(singletonMap("portal", 128), particles(mc));

        mc.field_71441_e.func_94575_c(0, 100, 0, Block.field_72084_bK.field_71990_ca);
        ((BlockDragonEgg) Block.field_72084_bK).func_71903_a(mc.field_71441_e, 0, 100, 0, null, 0, 0.5F, 0.5F, 0.5F);
        // Used on the client world it shows none, unlike ServerClientOffTest where its option is
        // off.
        assertEquals(emptyMap(), particles(mc));
    }

    @Test
    public void endermanTeleportLeavesATrailOnTheClient() {
        WorldServer world = WorldRecorder.world();
        Minecraft mc = client(world, 5.5D, 4.0D, 0.5D);
        EntityEnderman enderman = new EntityEnderman(world);
        enderman.func_70012_b(0.5D, 4.0D, 0.5D, 0.0F, 0.0F);
        assertTrue(enderman.func_70825_j(10.5D, 4.0D, 0.5D));
        // This runs before particles() clears layer 0: each trail effect must lie between the
        // start at 0.5 and the end at 10.5, with about a block of slack on each side.
        for (EntityFX fx : mc.field_71452_i.fxLayers[0]) {
            assertTrue(fx.field_70165_t > -1.0D && fx.field_70165_t < 12.0D);
        }
        assertEquals(singletonMap("portal", 128), particles(mc));
    }

    @Test
    public void aLandedFallingBlockAndAKilledMobLeaveTheClient() {
        WorldServer world = WorldRecorder.world();
        Minecraft mc = client(world, 0.5D, 4.0D, 0.5D);
        // Block 145 with value 8 is set at 0, 10, 0, and then the falling entity of the same id
        // and value starts at y 10.5.
        world.func_72832_d(0, 10, 0, 145, 8, 3);
        EntityFallingSand anvil = new EntityFallingSand(world, 0.5D, 10.5D, 0.5D, 145, 8);
        EntitySnowman golem = new EntitySnowman(world);
        world.func_72838_d(anvil);
        world.func_72838_d(golem);
        golem.func_70097_a(DamageSource.field_76369_e, 100.0F);
        assertTrue(mc.field_71441_e.func_73045_a(anvil.field_70157_k) instanceof EntityFallingSand);
        assertTrue(mc.field_71441_e.func_73045_a(golem.field_70157_k) instanceof EntitySnowman);
        for (int tick = 0; tick < 40; tick++) {
            GameHost.tick(world);
        }
        // After 40 ticks the block sits at y 4, so the falling entity has landed, and both
        // entities must then be gone from the client world.
        assertEquals(145, world.func_72798_a(0, 4, 0));
        assertEquals(null, mc.field_71441_e.func_73045_a(anvil.field_70157_k));
        assertEquals(null, mc.field_71441_e.func_73045_a(golem.field_70157_k));
    }

    @Test
    public void clientFollowsTheServersThunderOnChangeAndEvery20Ticks() {
        WorldServer world = WorldRecorder.world();
        Minecraft mc = client(world, 0.5D, 4.0D, 0.5D);
        world.func_72912_H().func_76090_f(1);
        GameHost.tick(world);
        // func_76090_f(1) takes effect on the server within one tick and reaches the client in the
        // same tick.
        assertTrue(world.func_72912_H().func_76061_m());
        assertTrue(mc.field_71441_e.func_72912_H().func_76061_m());
        // This clears thunder only on the client, so the next 20 ticks must resend the server's
        // state even though it did not change.
        mc.field_71441_e.func_72912_H().func_76069_a(false);
        for (int i = 0; i < 20; i++) {
            GameHost.tick(world);
        }
        assertTrue(mc.field_71441_e.func_72912_H().func_76061_m());
    }

    @Test
    public void witchAndBucketSoundsArePlayedByTheClientWithin16Blocks() {
        WorldServer world = WorldRecorder.world();
        Minecraft far = client(world, 40.5D, 200.0D, 0.5D);
        Minecraft mc = client(world, 0.5D, 200.0D, 0.5D);
        // Starting the scan at this index skips every sound already played, such as those from
        // joining.
        int before = mc.field_71416_A.played.size();
        EntityWitch witch = new EntityWitch(world);
        witch.func_70012_b(0.5D, 200.0D, 0.5D, 0.0F, 0.0F);
        witch.func_70606_j(10.0F);
        witch.func_70636_d();
        world.func_94575_c(0, 199, 0, Block.field_71943_B.field_71990_ca);
        EntityPlayerMP user = (EntityPlayerMP) world.field_73010_i.get(1);
        // Pitch 90 aims the bucket straight down at the water block at 0, 199, 0.
        user.func_70012_b(0.5D, 200.0D, 0.5D, 0.0F, 90.0F);
        Item.field_77788_aw.func_77659_a(new ItemStack(Item.field_77788_aw), world, user);
        List<String> played = new ArrayList<String>();
        for (int i = before; i < mc.field_71416_A.played.size(); i++) {
            String file = mc.field_71416_A.played.get(i).toString();
            // Keeps the path after /sound/ and drops a trailing digit plus .ogg, so
            // sound/bucket/fill1.ogg becomes bucket/fill.
            played.add(file.substring(file.indexOf("/sound/") + 7).replaceAll("\\d\\.ogg$", ""));
        }
        assertEquals(Arrays.asList("witch/drink", "bucket/fill"), played);
        // The far client, 40 blocks away, must not even receive the level-sound packet.
        assertFalse(far.netClientHandler.received.containsKey("Packet62LevelSound"));
    }

    @Test
    public void netherTransferPreloadsWithTheTerrainScreenUp() throws Exception {
        WorldServer overworld = WorldRecorder.world();
        WorldServer nether = new WorldServer(new WorldInfo(42L, WorldType.field_77137_b, "", true), -1);
        final EntityPlayerMP traveller = player(overworld, 80.5D, 4.0D, 80.5D);
        Minecraft mc = ClientFrames.joinClient(overworld, traveller, new File("target"));
        final List<Integer> drawn = new ArrayList<Integer>();
        // The font renderer is replaced so that each drawn text ending in % is recorded as its
        // integer.
        mc.fontRenderer = new FontRenderer() {
            public int func_78261_a(String text, int x, int y, int color) {
                if (text.endsWith("%")) {
                    drawn.add(Integer.parseInt(text.substring(0, text.length() - 1)));
                }
                return x;
            }
        };
        new GuiScreen().func_73873_v_(); // the first background drawn loads the renderer's classes: not during the preload
        final ServerConfigurationManager manager = new ServerConfigurationManager(overworld, nether);
        // The transfer runs on its own thread so that this thread can keep drawing whatever screen
        // is open while it works.
        Thread server = new Thread(() -> manager.func_72356_a(traveller, -1));
        long start = System.currentTimeMillis();
        server.start();
        // Draws the current screen until the transfer thread ends; the recorded percentages come
        // only from these draws.
        while (server.isAlive()) {
            GuiScreen screen = mc.currentScreen;
            if (screen != null) {
                screen.func_73863_a(0, 0, 0.0F);
            }
            Thread.yield();
        }
        // The whole transfer, screen draws included, must finish within 4 seconds.
        assertTrue(System.currentTimeMillis() - start < 4000L);
        assertEquals(nether, traveller.field_70170_p);
        assertEquals(-1, mc.field_71441_e.field_73011_w.field_76574_g);
        // All 17 by 17 nether chunks from -8 to 8 on each axis must be loaded by the time the
        // transfer returns.
        for (int cx = -8; cx <= 8; cx++) {
            for (int cz = -8; cz <= 8; cz++) {
                assertTrue(nether.func_72863_F().func_73149_a(cx, cz));
            }
        }
        // There must be more than one percentage, with the last above the first and, by the loop
        // below, none going down: 10, 40, 40, 100 passes, while 10, 5 fails.
        assertTrue(drawn.toString(), drawn.size() > 1 && drawn.get(drawn.size() - 1) > drawn.get(0));
        for (int i = 1; i < drawn.size(); i++) {
            assertTrue(drawn.get(i) >= drawn.get(i - 1));
        }
        // Afterwards no screen is open and LoadingProgressState no longer reports the dimension
        // screen ready.
        assertEquals(null, mc.currentScreen);
        assertFalse(LoadingProgressState.isDimensionScreenReady());
    }

    @Test
    public void otherChannelsShortWeatherPayloadsAndADedicatedServerReachNoHandler() {
        WorldServer world = WorldRecorder.world();
        Minecraft mc = client(world, 0.5D, 4.0D, 0.5D);
        NetServerHandler connection = mc.netClientHandler.serverHandler;
        byte[] thunder = {0, 0, 0, 0, 1};
        // A payload on another channel is ignored even though it carries the same bytes.
        connection.func_72567_b(new Packet250CustomPayload("BugFix|Other", thunder));
        // Three bytes on the weather channel leave the client without thunder.
        connection.func_72567_b(new Packet250CustomPayload("BugFix|Weather", new byte[] {0, 0, 1}));
        assertFalse(mc.field_71441_e.func_72912_H().func_76061_m());
        // The five-byte payload on BugFix|Weather sets the client to thunder.
        connection.func_72567_b(new Packet250CustomPayload("BugFix|Weather", thunder));
        assertTrue(mc.field_71441_e.func_72912_H().func_76061_m());

        EntityPlayerMP dedicated = player(world, 0.5D, 4.0D, 0.5D);
        // Removes the first player and adds one that has no client, so the fluid event has no
        // client to reach.
        world.field_73010_i.remove(world.field_73010_i.get(0));
        world.func_72838_d(dedicated);
        ((BlockFluid) Block.field_71938_D).func_72201_j(world, 0, 4, 0);
        // Its connection has no client handler, and the fluid event must put no particles on the
        // client.
        assertEquals(null, dedicated.field_71135_a.clientHandler);
        assertEquals(emptyMap(), particles(mc));
    }
}
