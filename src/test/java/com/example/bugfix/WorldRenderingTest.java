/*
 * Runs a real client display, started through ClientFrames, to check how the world is drawn and
 * lit. It covers colour values across a biome border as the blend radius changes, client sky light
 * at a set time, the order of translucent quads captured by TranslucentSortHooks, the alpha test
 * reference during each pass call, alpha-world leaves and snowfall frames, the light coordinates
 * used for stuck arrows, and the icon on a falling block. The static mc is made by the first join
 * and shared by every test, so later tests only swap its player, world and render distance. close
 * destroys the display after all tests have run.
 */
package com.example.bugfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import com.example.bugfix.core.BiomeBlendHooks;
import com.example.bugfix.core.TranslucentSortHooks;
import launcher.ClientFrames;
import launcher.GameHost;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.NetClientHandler;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.entity.RenderArrow;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityFallingSand;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.network.NetServerHandler;
import net.minecraft.util.Icon;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldType;
import net.minecraft.world.storage.WorldInfo;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

/** The world drawn in the client's frames (Xvfb, Fast graphics) and the rendering and lighting rows on it. */
@RunWith(HostRunner.class)
@HostRunner.Config({"rendering.fixTranslucentChunkBorder=true", "snow.backportSnowyLeaves=true"})
public class WorldRenderingTest {
    // Made on the first join and reused by each later test, because the display is created only
    // once.
    private static Minecraft mc;

    // Every test world uses the fixed seed 42, so anything derived from the seed is the same from
    // run to run.
    private static WorldClient world(String type, String settings) {
        return new WorldClient(new WorldInfo(42L, WorldType.func_77130_a(type), settings, true), 0);
    }

    /** The client (display made once) joins the world with its player at x, y, z looking {@code pitch} down. */
    private static EntityPlayer join(WorldClient world, double x, double y, double z, float pitch) throws Exception {
        // Only the first call writes options.txt into a fresh temporary game directory and starts
        // the client; later calls keep that client and only replace its player and world.
        if (mc == null) {
            File dir = Files.createTempDirectory("bugfix").toFile();
            // Written before ClientFrames.start so that the client being started finds the setting
            // in its game directory.
            Files.write(new File(dir, "options.txt").toPath(), "fancyGraphics:false".getBytes());
            mc = ClientFrames.start(dir);
            mc.func_71373_a(null);
        }
        mc.field_71439_g = new EntityPlayer(world);
        mc.field_71439_g.func_70012_b(x, y, z, 0.0F, pitch);
        // This is the field ClientFrames.run sets to the chunk radius, and it is set before the
        // world is handed to the client; 1 keeps the set of sections around the player small.
        mc.field_71438_f.field_72766_m = 1;
        mc.func_71403_a(world);
        return mc.field_71439_g;
    }

    /** A server world with a player whose client is mc, joined to the client world at 0.5, 10, 0.5. */
    private static WorldServer serve(WorldClient world) throws Exception {
        // join comes first because it creates mc on the first call, and the NetClientHandler below
        // is built from mc.
        join(world, 0.5D, 10.0D, 0.5D, 0.0F);
        WorldServer server = WorldRecorder.world();
        EntityPlayerMP player = new EntityPlayerMP(server);
        new NetClientHandler(mc).connect(new NetServerHandler(player));
        server.func_72838_d(player);
        return server;
    }

    // Draws with partial tick 1 and reads the back buffer through ClientFrames.readFrame, which
    // flips rows so that image row 0 is the top of the screen.
    private static BufferedImage frame() {
        mc.field_71460_t.func_78471_a(1.0F, 0L);
        return ClientFrames.readFrame(mc);
    }

    @AfterClass
    public static void close() {
        // Runs once after every test, because the display belongs to the shared mc and not to any
        // one test.
        Display.destroy();
    }

    @Test
    public void biomeColoursBlendStepByStepOverTheRadiusAndNewChunkDataClearsThem() {
        WorldClient world = world("default", "");
        // One byte per column of the 16x16 chunk, with i & 15 taken as x: columns x 0..7 get biome
        // 1 and x 8..15 get biome 6, so every row has its border between x 7 and x 8.
        byte[] biomes = new byte[256];
        for (int i = 0; i < 256; i++) {
            biomes[i] = (byte) ((i & 15) < 8 ? 1 : 6);
        }
        world.func_72964_e(0, 0).func_76607_a(biomes, 0, 0, true);
        // A row of blocks across the chunk at y 64, z 8 with metadata 1; the block placed here is
        // read at y 64, and the other three are read at y 65 above it.
        for (int x = 0; x < 16; x++) {
            world.func_72832_d(x, 64, 8, Block.field_71962_X.field_71990_ca, 1, 3);
        }
        Block[] blocks = {Block.field_71980_u, Block.field_71952_K, Block.field_71962_X, Block.field_71943_B};
        for (Block block : blocks) {
            // Radius 0 gives each side its own unblended colour, which the blended row must reach
            // at both ends.
            BiomeBlendHooks.setRequestedBiomeBlendRadius(0);
            int y = block == Block.field_71962_X ? 64 : 65;
            int plains = block.func_71920_b(world, 7, y, 8);
            int swamp = block.func_71920_b(world, 8, y, 8);
            assertNotEquals(block.toString(), plains, swamp);
            BiomeBlendHooks.setRequestedBiomeBlendRadius(3);
            List<Integer> row = new ArrayList<Integer>();
            // With radius 3, x 4 is 4 columns from the first x 8 column and x 11 is 4 columns from
            // the last x 7 column, so both ends lie outside the radius and keep their unblended
            // colours, while the six columns between them mix.
            for (int x = 4; x <= 11; x++) {
                row.add(block.func_71920_b(world, x, y, 8));
            }
            assertEquals(block.toString(), plains, (int) row.get(0));
            assertEquals(block.toString(), swamp, (int) row.get(7));
            // Eight distinct values in eight columns means that every single step across the
            // border changes the colour.
            assertEquals(block + " " + row, 8, new HashSet<Integer>(row).size());
        }
        // The radius is still 3 from the last loop; x 4, z 9 is a biome 1 column, so its value
        // must change once the whole chunk is refilled with biome 6 and must not be reused from
        // before.
        int plainsGrass = Block.field_71980_u.func_71920_b(world, 4, 64, 9);
        java.util.Arrays.fill(biomes, (byte) 6);
        world.func_72964_e(0, 0).func_76607_a(biomes, 0, 0, true);
        assertNotEquals(plainsGrass, Block.field_71980_u.func_71920_b(world, 4, 64, 9));
    }

    @Test
    public void clientSkyLightFollowsTheTimeAndDuskBrightnessLiesBetweenWholeLevels() {
        WorldClient world = world("default", "");
        world.func_72964_e(0, 0);
        // The time is set and one tick is run before the check, because the assertion compares
        // field_73008_k after the tick with a fresh computation of the same value.
        world.func_72877_b(12600L);
        world.func_72835_b();
        assertEquals(world.func_72967_a(1.0F), world.field_73008_k);
        assertTrue(world.field_73008_k > 0);
        int level = world.func_72957_l(0, 10, 0);
        float brightness = world.func_72801_o(0, 10, 0);
        float[] table = world.field_73011_w.field_76573_f;
        // The value must lie strictly between two neighbouring table entries: if level is 11, it
        // must fall between table[10] and table[11], which a lookup by whole level could only
        // equal.
        assertTrue(table[level - 1] + " < " + brightness + " < " + table[level], brightness > table[level - 1] && brightness < table[level]);
    }

    /** The captured translucent quads of the section at the origin, after pass 1 is drawn with the camera at x. */
    private static TranslucentSortHooks.CapturedData drawWaterFrom(EntityPlayer view, double x) throws Exception {
        // The camera stays at height 10 and z 4.5 with pitch 30, and only x changes; the second
        // renderer call is given pass 1.
        view.func_70012_b(x, 10.0D, 4.5D, 0.0F, 30.0F);
        mc.field_71438_f.func_72716_a(view, false);
        mc.field_71438_f.func_72719_a(view, 1, 1.0D);
        // capturedData is private, so it is read by reflection; its keys are section renderers and
        // its values are their captured quads.
        Field field = TranslucentSortHooks.class.getDeclaredField("capturedData");
        field.setAccessible(true);
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) field.get(null)).entrySet()) {
            WorldRenderer renderer = (WorldRenderer) entry.getKey();
            // Keeps only the section whose three position fields are all 0; if no such section was
            // captured, the test fails here.
            if (renderer.field_78923_c == 0 && renderer.field_78920_d == 0 && renderer.field_78921_e == 0) {
                return (TranslucentSortHooks.CapturedData) entry.getValue();
            }
        }
        throw new AssertionError("no water captured");
    }

    @Test
    public void waterAtAChunkBorderIsDrawnBackToFrontForACameraOnEitherSide() throws Exception {
        WorldClient world = world("default", "");
        // Water at y 4 for x 12..19 and z 4..5 crosses the chunk border at x 16, so the section at
        // the origin holds only the x 12..15 half.
        for (int x = 12; x < 20; x++) {
            for (int z = 4; z < 6; z++) {
                world.func_72832_d(x, 4, z, Block.field_71943_B.field_71990_ca, 0, 3);
            }
        }
        EntityPlayer view = join(world, 8.5D, 10.0D, 4.5D, 30.0F);
        TranslucentSortHooks.CapturedData west = drawWaterFrom(view, 2.5D);
        // From x 2.5, west of all the water, the first quad drawn must have the largest centre x
        // (the farthest) and the last the smallest, which is back to front.
        assertTrue(west.centerX[west.order[0]] > west.centerX[west.order[west.quadCount - 1]]);
        TranslucentSortHooks.CapturedData east = drawWaterFrom(view, 29.5D);
        // From x 29.5 the order must be reversed: the smallest centre x is now the farthest, so it
        // comes first.
        assertTrue(east.centerX[east.order[0]] < east.centerX[east.order[east.quadCount - 1]]);
    }

    @Test
    public void aTranslucentSectionTessellatedWithNormalsIsDrawnWithoutAGlError() throws Exception {
        WorldClient world = world("default", "");
        world.func_72832_d(4, 4, 4, Block.field_71943_B.field_71990_ca, 0, 3);
        EntityPlayer view = join(world, 8.5D, 10.0D, 4.5D, 30.0F);
        TranslucentSortHooks.CapturedData water = drawWaterFrom(view, 2.5D);
        WorldRenderer section = null;
        for (WorldRenderer renderer : mc.field_71438_f.field_72768_k) {
            section = renderer.field_78923_c == 0 && renderer.field_78920_d == 0 && renderer.field_78921_e == 0 ? renderer : section;
        }
        // the section's translucent pass again, as a block renderer that sets a normal tessellates it
        TranslucentSortHooks.beginPass(section, 1);
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        // The normal is set before the vertices so that each vertex carries it; corner & 1 and
        // corner >> 1 give the corners 0,0, 1,0, 0,1 and 1,1 at height 5.
        tessellator.func_78375_b(0.0F, 1.0F, 0.0F);
        for (int corner = 0; corner < 4; corner++) {
            tessellator.func_78374_a(corner & 1, 5.0D, corner >> 1, 0.0D, 0.0D);
        }
        tessellator.func_78381_a();
        TranslucentSortHooks.endPass(section);
        // Drains errors already queued, so the final glGetError reports only what the following
        // draw causes.
        while (GL11.glGetError() != GL11.GL_NO_ERROR) {
        }
        // The capture after drawing again must not equal the first capture, which shows the
        // hand-tessellated pass replaced it.
        assertNotEquals(water, drawWaterFrom(view, 2.5D));
        assertEquals(GL11.GL_NO_ERROR, GL11.glGetError());
    }

    @Test
    public void theOpaquePassIsDrawnWithTheCutoutAlphaTestAndTheDefaultIsPutBack() throws Exception {
        join(world("default", ""), 0.5D, 10.0D, 0.5D, 0.0F);
        final List<Float> alphaRefs = new ArrayList<Float>();
        RenderGlobal renderGlobal = mc.field_71438_f;
        // A replacement renderer whose pass method only records the GL alpha test reference at
        // each call and draws nothing.
        mc.field_71438_f = new RenderGlobal(mc) {
            @Override
            public int func_72719_a(EntityLivingBase view, int pass, double partialTicks) {
                alphaRefs.add(GL11.glGetFloat(GL11.GL_ALPHA_TEST_REF));
                return 0;
            }
        };
        mc.field_71438_f.field_72769_h = renderGlobal.field_72769_h;
        frame();
        // The real renderer is put back before asserting, so a failed assertion does not leave the
        // replacement in the shared mc for later tests.
        mc.field_71438_f = renderGlobal;
        // Two pass calls in this frame: the reference is 0.5 during the first call and 0.1 during
        // the second.
        assertEquals("[0.5, 0.1]", alphaRefs.toString());
    }

    /** The center pixel of a frame looking down at leaves at 0, 100, 0, after {@code ticks} client ticks. */
    private static int leavesAfter(WorldClient world, int ticks) throws Exception {
        for (int tick = 0; tick < ticks; tick++) {
            // Each tick first adds one to the value that ClientFrames prints as the world's age,
            // then runs the world tick.
            world.func_82738_a(world.func_82737_E() + 1);
            world.func_72835_b();
        }
        // getRGB on this image type sets the top byte, so the mask keeps only the three colour
        // channels.
        return frame().getRGB(mc.displayWidth / 2, mc.displayHeight / 2) & 0xFFFFFF;
    }

    private static int brightness(int rgb) {
        // The sum of the three 8-bit channels, from 0 to 765; for example, 0x808080 gives 128 +
        // 128 + 128 = 384.
        return (rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255);
    }

    @Test
    public void alphaWinterLeavesAreDrawnWithTheSnowTheTickSetAndOtherLeavesStayPlain() throws Exception {
        int[] change = new int[2];
        for (int winter = 0; winter < 2; winter++) {
            // Pass 0 builds a plain alpha world and pass 1 adds alphaWinter=true; change[winter]
            // holds the brightness sum after 200 ticks minus the sum before.
            WorldClient world = world("alpha", winter == 1 ? "alphaWinter=true" : "");
            world.func_72832_d(0, 100, 0, Block.field_71952_K.field_71990_ca, 0, 3);
            // The camera is two blocks above the placed block with pitch 90, so the centre pixel
            // read in leavesAfter falls on that block.
            join(world, 0.5D, 102.0D, 0.5D, 90.0F);
            int before = leavesAfter(world, 0);
            change[winter] = brightness(leavesAfter(world, 200)) - brightness(before);
        }
        assertEquals(0, change[0]);
        // The plain world must not change at all, while the winter world must gain more than 30 in
        // the three-channel sum.
        assertTrue("whiter by " + change[1], change[1] > 30);
    }

    /** Pixels of the frame's upper half that are not the sky's clear colour. */
    private static int aboveTheHorizon(WorldClient world) throws Exception {
        join(world, 0.5D, 100.0D, 0.5D, 0.0F);
        BufferedImage image = frame();
        // The top-left pixel is taken as the sky colour, and each pixel in the counted rows that
        // differs from it adds one.
        int sky = image.getRGB(0, 0);
        int count = 0;
        // Rows stop 20 short of half the height, so the rows nearest the middle of the frame are
        // not counted.
        for (int y = 0; y < mc.displayHeight / 2 - 20; y++) {
            for (int x = 0; x < mc.displayWidth; x++) {
                count += image.getRGB(x, y) != sky ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void alphaWinterFramesDrawFallingSnowAndOtherAlphaFramesDoNot() throws Exception {
        assertEquals(0, aboveTheHorizon(world("alpha", "")));
        // The plain alpha world must have no differing pixel, and the winter world must have more
        // than 10000.
        assertTrue(aboveTheHorizon(world("alpha", "alphaWinter=true")) > 10000);
    }

    /** Records, for each arrow drawn, the light map coordinates set when it is drawn. */
    static final List<String> ARROWS = new ArrayList<String>();

    @Test
    public void arrowsStuckInAZombieAreDrawnLitByTheArrowsLightAndAPlayersAsInVanilla() throws Exception {
        WorldClient world = world("default", "");
        WorldServer server = serve(world);
        // Replaces the arrow renderer in the shared RenderManager; each call records texture unit
        // 1's current coordinates, cut to ints, instead of drawing.
        RenderManager.field_78727_a.field_78729_o.put(EntityArrow.class, new RenderArrow() {
            @Override
            public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
                FloatBuffer coords = BufferUtils.createFloatBuffer(16);
                // Unit 1 is selected only for the read, and unit 0 is selected again right after
                // it.
                GL13.glActiveTexture(GL13.GL_TEXTURE1);
                GL11.glGetFloat(GL11.GL_CURRENT_TEXTURE_COORDS, coords);
                GL13.glActiveTexture(GL13.GL_TEXTURE0);
                ARROWS.add((int) coords.get(0) + "," + (int) coords.get(1));
            }
        });
        // the server zombie is shot with two arrows: its client copy has them after the tick
        EntityZombie zombie = new EntityZombie(server);
        server.func_72838_d(zombie);
        zombie.func_85034_r(2);
        GameHost.tick(server);
        // The client copy is found by the server zombie's id; the second target is a client-only
        // player that is given the same call.
        EntityLivingBase[] targets = {(EntityLivingBase) world.func_73045_a(zombie.field_70157_k), new EntityPlayer(world)};
        targets[1].func_85034_r(2);
        for (EntityLivingBase target : targets) {
            target.func_70012_b(0.5D, 10.0D, 3.5D, 0.0F, 0.0F);
            // Unit 1 is set to 7,7 before each target is drawn, so any recorded value other than
            // 7,7 was set during that draw.
            GL13.glMultiTexCoord2f(GL13.GL_TEXTURE1, 7.0F, 7.0F);
            RenderManager.field_78727_a.func_78719_a(target, 0.0D, 0.0D, 3.0D, 0.0F, 1.0F);
        }
        // Four entries, two arrows for each of the two targets, each at 0,240 rather than the 7,7
        // set before drawing.
        assertEquals("[0,240, 0,240, 0,240, 0,240]", ARROWS.toString());
    }

    @Test
    public void aFallingDamagedAnvilIsDrawnWithItsDamagedTop() throws Exception {
        WorldClient world = world("default", "");
        // The block entity is added to the server world returned by serve, and its client copy is
        // then found by the same id and drawn at offset 0, 10, 0.
        EntityFallingSand anvil = new EntityFallingSand(serve(world), 0.5D, 20.0D, 0.5D, 145, 8);
        anvil.field_70170_p.func_72838_d(anvil);
        RenderManager.field_78727_a.func_78719_a(world.func_73045_a(anvil.field_70157_k), 0.0D, 10.0D, 0.0D, 0.0F, 1.0F);
        // Side 1 must have different icons for metadata 8 and metadata 0, or the range check below
        // could pass with the metadata 0 icon.
        Icon top = Block.field_71973_m[145].func_71858_a(1, 8);
        assertNotEquals(top, Block.field_71973_m[145].func_71858_a(1, 0));
        // the second quad is the top face: its first vertex's u
        float u = Float.intBitsToFloat(Tessellator.field_78398_a.field_78405_h[4 * 8 + 3]);
        // Passes only if u lies within the metadata 8 icon's u range, ends included.
        assertTrue(top.func_94209_e() + " <= " + u + " <= " + top.func_94212_f(), u >= top.func_94209_e() && u <= top.func_94212_f());
    }
}
