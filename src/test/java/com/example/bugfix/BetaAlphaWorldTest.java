/*
 * Tests for the beta and alpha world types, run on a game host by HostRunner. Most tests build a
 * world with the world helper below, which loads the chunks around the origin, then check what was
 * generated by counting biomes and blocks through GameHost or by reading single blocks. Further
 * tests cover the create-world screen's customize button, the beta tree crowns, the translated
 * type names, the default type staying unchanged, and how the beta biome's static setup fails.
 * That last test boots its own class loaders instead of using the shared host.
 */
package com.example.bugfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.example.bugfix.beta.BetaWorldChunkManager;
import com.example.bugfix.beta.BetaWorldGenForest;
import com.example.bugfix.beta.BetaWorldGenTrees;

import launcher.GameHost;
import net.minecraft.block.Block;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiCreateWorld;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldType;
import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.feature.WorldGenerator;
import net.minecraft.world.storage.WorldInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class BetaAlphaWorldTest {

    /**
     * The world type is looked up by name, and settings is the generator options string. The 5 by
     * 5 loop over chunks -2..2 loads blocks -32 to 47 on both x and z, since chunk -2 starts at x
     * = -32 and chunk 2 ends at 47.
     */
    private static WorldServer world(String type, long seed, String settings) {
        WorldServer world = new WorldServer(new WorldInfo(seed, WorldType.func_77130_a(type), settings, true), 0);
        for (int cx = -2; cx <= 2; cx++) {
            for (int cz = -2; cz <= 2; cz++) {
                world.func_72964_e(cx, cz);
            }
        }
        return world;
    }

    /**
     * A kind that was never counted reads as 0 rather than null, so a "> 0" check fails its
     * assertion instead of throwing on unboxing.
     */
    private static int count(Map<String, Integer> counts, String kind) {
        Integer n = counts.get(kind);
        return n == null ? 0 : n;
    }

    @Test
    public void betaWorldGeneratesBetaTerrain() {
        WorldServer world = world("beta", 42L, "");
        assertEquals("BetaRandomLevelSource", world.field_73059_b.field_73246_d.func_73148_d());
        assertTrue(world.func_72959_q() instanceof BetaWorldChunkManager);

        Set<String> betaBiomes = new HashSet<String>(Arrays.asList("Rainforest", "Swampland", "Seasonal Forest", "Forest",
                "Savanna", "Shrubland", "Taiga", "Desert", "Plains", "Ice Desert", "Tundra"));
        Set<String> biomes = GameHost.countBiomes(world, 0, 0, 1).keySet();
        // Every biome found must be one of the eleven Beta names, and there must be at least two
        // different ones.
        assertTrue(biomes.toString(), betaBiomes.containsAll(biomes) && biomes.size() >= 2);

        Map<String, Integer> blocks = GameHost.countBlocks(world, 0, 0, 1);
        for (String kind : new String[]{"stone", "dirt", "grass", "water", "ores", "logs", "leaves"}) {
            assertTrue(kind + " in " + blocks, count(blocks, kind) > 0);
        }
        // sea level water and caves: air below y 40 under the surface
        int seaWater = 0;
        int caveAir = 0;
        // These bounds match exactly the loaded chunks from the world helper, so the scan never
        // reads outside them.
        for (int x = -32; x < 48; x++) {
            for (int z = -32; z < 48; z++) {
                seaWater += world.func_72798_a(x, 63, z) == Block.field_71943_B.field_71990_ca ? 1 : 0;
                for (int y = 5; y < 40; y++) {
                    caveAir += world.func_72798_a(x, y, z) == 0 ? 1 : 0;
                }
            }
        }
        assertTrue(seaWater > 0);
        assertTrue(caveAir > 0);
    }

    @Test
    public void sameSeedSameChunkOtherSeedOther() {
        // Two worlds with the same seed must give byte-identical chunks at (0, 0), while seed 8
        // must give a different one.
        byte[] first = columns(world("beta", 7L, "").func_72964_e(0, 0));
        assertTrue(Arrays.equals(first, columns(world("beta", 7L, "").func_72964_e(0, 0))));
        assertFalse(Arrays.equals(first, columns(world("beta", 8L, "").func_72964_e(0, 0))));
    }

    private static byte[] columns(Chunk chunk) {
        byte[] ids = new byte[16 * 16 * 128];
        for (int i = 0; i < ids.length; i++) {
            // The index packs the position as x in bits 11 and up, y in the low 7 bits and z in
            // bits 7 to 10. For example, i = 2178 gives x = 1, y = 2, z = 1.
            ids[i] = (byte) chunk.func_76610_a(i >> 11, i & 127, i >> 7 & 15);
        }
        return ids;
    }

    @Test
    public void alphaWorldAndWinter() {
        WorldServer alpha = world("alpha", 4L, "");
        assertEquals("AlphaRandomLevelSource", alpha.field_73059_b.field_73246_d.func_73148_d());
        // Plain alpha has only the "Alpha" biome and no snow, while the "alphaWinter=true" options
        // string gives "Alpha Winter" with snow.
        assertEquals(Collections.singleton("Alpha"), GameHost.countBiomes(alpha, 0, 0, 1).keySet());

        WorldServer winter = world("alpha", 4L, "alphaWinter=true");
        assertEquals(Collections.singleton("Alpha Winter"), GameHost.countBiomes(winter, 0, 0, 1).keySet());
        assertTrue(count(GameHost.countBlocks(winter, 0, 0, 1), "snow") > 0);
        assertEquals(0, count(GameHost.countBlocks(alpha, 0, 0, 1), "snow"));

        // Over the same ticks, plain alpha must turn no water to ice, while the winter world must
        // make some.
        assertEquals(0, winterTicks(alpha));
        assertTrue(winterTicks(winter) > 0);
        assertFalse(winter.func_72912_H().func_76059_o());
        assertFalse(winter.func_72912_H().func_76061_m());
    }

    /** Rain on and still water over the player's chunk, then ticks with the tick handlers: returns the ice made. */
    private static int winterTicks(WorldServer world) {
        EntityPlayerMP player = new EntityPlayerMP(world);
        player.func_70012_b(8.0D, 80.0D, 8.0D, 0.0F, 0.0F);
        world.func_72838_d(player);
        world.func_72912_H().func_76084_b(true);
        world.func_72912_H().func_76069_a(true);
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // Each of the 256 columns of chunk (0, 0) gets water one block below the height
                // that func_72874_g returns for it.
                world.func_94575_c(x, world.func_72874_g(x, z) - 1, z, Block.field_71943_B.field_71990_ca);
            }
        }
        // The 60 ticks run through GameHost.tick, and after them all 128 layers of the chunk are
        // scanned for ice.
        for (int i = 0; i < 60; i++) {
            GameHost.tick(world);
        }
        int ice = 0;
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = 0; y < 128; y++) {
                    ice += world.func_72798_a(x, y, z) == Block.field_72036_aT.field_71990_ca ? 1 : 0;
                }
            }
        }
        return ice;
    }

    @Test
    public void createWorldScreenWinterModeButton() {
        GuiCreateWorld screen = new GuiCreateWorld(null);
        screen.func_73872_a(null, 400, 300);
        press(screen, 3);
        GuiButton customize = screen.field_82289_B;
        // The customize button starts hidden for the default type. It is shown for alpha, where
        // button 8 toggles the options string between "alphaWinter=true" and "", and the label
        // follows each press.
        assertFalse(customize.field_73748_h);

        selectType(screen, "alpha");
        assertTrue(customize.field_73748_h);
        assertEquals("Winter Mode: Off", customize.field_73744_e);
        press(screen, 8);
        assertEquals("alphaWinter=true", screen.field_82290_a);
        assertEquals("Winter Mode: On", customize.field_73744_e);
        press(screen, 8);
        assertEquals("", screen.field_82290_a);
        assertEquals("Winter Mode: Off", customize.field_73744_e);

        // Flat keeps the translated vanilla customize label, and switching back to default hides
        // the button again.
        selectType(screen, "flat");
        assertTrue(customize.field_73748_h);
        assertEquals(I18n.func_135053_a("selectWorld.customizeType"), customize.field_73744_e);
        selectType(screen, "default");
        assertFalse(customize.field_73748_h);
    }

    private static void selectType(GuiCreateWorld screen, String name) {
        // Button 5 is pressed at most 16 times. A type that is never reached ends in the assertion
        // below rather than an endless loop.
        for (int i = 0; i < 16 && !WorldType.field_77139_a[screen.field_73916_E].func_77127_a().equals(name); i++) {
            press(screen, 5);
        }
        assertEquals(name, WorldType.field_77139_a[screen.field_73916_E].func_77127_a());
    }

    /**
     * Only the first button with the given id is activated. If no button has that id, the test
     * fails.
     */
    private static void press(GuiCreateWorld screen, int id) {
        for (Object button : screen.field_73887_h) {
            if (((GuiButton) button).field_73741_f == id) {
                screen.func_73875_a((GuiButton) button);
                return;
            }
        }
        fail("no button " + id);
    }

    @Test
    public void betaOakAndBirchCrownsLeaveTheTopLayersCornersOut() {
        WorldServer world = world("default", 42L, "");
        WorldGenerator[] trees = {new BetaWorldGenTrees(), new BetaWorldGenForest()};
        int leaves = Block.field_71952_K.field_71990_ca;
        for (int i = 0; i < trees.length; i++) {
            // The two trees stand 8 blocks apart on x, each on a grass block placed at y 99. The
            // crown top is found by climbing from y 100 while the block above is not air.
            int x = i * 8;
            world.func_94575_c(x, 99, 0, Block.field_71980_u.field_71990_ca);
            assertTrue(trees[i].func_76484_a(world, new Random(i), x, 100, 0));
            int top = 100;
            while (world.func_72798_a(x, top + 1, 0) != 0) {
                top++;
            }
            for (int d = -1; d <= 1; d += 2) {
                // For d = -1 and 1, the two corner ids at the top layer must add up to 0, and the
                // two edge neighbours must add up to twice the leaves id.
                assertEquals(0, world.func_72798_a(x + d, top, d) + world.func_72798_a(x + d, top, -d));
                assertEquals(2 * leaves, world.func_72798_a(x + d, top, 0) + world.func_72798_a(x, top, d));
            }
        }
    }

    @Test
    public void worldTypeNamesAreLocalized() {
        assertEquals("Beta", I18n.func_135053_a(WorldType.func_77130_a("beta").func_77128_b()));
        assertEquals("Alpha", I18n.func_135053_a(WorldType.func_77130_a("alpha").func_77128_b()));
    }

    @Test
    public void otherWorldTypesAreUntouched() {
        WorldServer world = world("default", 42L, "");
        assertEquals("FlatLevelSource", world.field_73059_b.field_73246_d.func_73148_d());
        // assertSame on the class itself means a subclass of WorldChunkManager would also fail
        // this check.
        assertSame(WorldChunkManager.class, world.func_72959_q().getClass());
    }

    @Test
    public void legacyBiomeRegistrationStopsOnTakenIdOrOptionOff() throws Exception {
        // A class is initialized only once per loader, so each failure case boots a fresh loader
        // in its own temporary directory. Here, copying biome 1 into slot 105 makes that id taken
        // before BetaBiome loads.
        ClassLoader loader = HostRunner.boot(Files.createTempDirectory("bugfix").toFile(), "server");
        Class<?> biomeClass = loader.loadClass("net.minecraft.world.biome.BiomeGenBase");
        Object biomes = biomeClass.getField("field_76773_a").get(null);
        Array.set(biomes, 105, Array.get(biomes, 1));
        assertBetaBiomeFails(loader, "Legacy biome ID 105 is already occupied");

        File off = Files.createTempDirectory("bugfix").toFile();
        new File(off, "config").mkdirs();
        // The second loader reads a config file that turns the beta world type off.
        FileWriter writer = new FileWriter(new File(off, "config/BugFix.cfg"));
        writer.write("worldgen.enableBetaWorldType=false\n");
        writer.close();
        assertBetaBiomeFails(HostRunner.boot(off, "server"), "worldgen.enableBetaWorldType=false");
    }

    private static void assertBetaBiomeFails(ClassLoader loader, String message) throws Exception {
        try {
            // Passing true runs BetaBiome's static initializer, whose exception arrives wrapped in
            // ExceptionInInitializerError. The error's cause message must contain the expected
            // text, and if loading succeeds the test fails.
            Class.forName("com.example.bugfix.beta.BetaBiome", true, loader);
            fail("BetaBiome registered");
        } catch (ExceptionInInitializerError error) {
            assertTrue(error.getCause().getMessage(), error.getCause().getMessage().contains(message));
        }
    }
}
