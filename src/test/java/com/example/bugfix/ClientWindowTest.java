/*
 * Runs the client in a real GL context and checks its window, texture atlases, renderers and
 * option screens against the pixels, GL state and files they produce. Each test calls start, which
 * destroys any open display, writes the given lines as options.txt in a new temporary directory
 * and starts the client there. The client goes into the static mc that every helper reads, so
 * helpers work only after a start, and each start replaces the client of the one before.
 * drawAndRead renders one frame under a fixed orthographic view and returns all its pixels; tests
 * then pick the centre pixel.
 */
package com.example.bugfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.example.bugfix.core.BugFixVideoOptionsGui;
import com.example.bugfix.core.MSAAHooks;
import com.example.bugfix.core.MSAATerrainHooks;
import com.example.bugfix.core.SnowCoverStorage;
import launcher.ClientFrames;
import launcher.GameHost;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiVideoSettings;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.particle.EntityFX;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.passive.EntitySquid;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Icon;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldType;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeSubscribe;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;

/** The client's window and textures, in a real GL context (Xvfb): each test starts the client with its options.txt. */
@RunWith(HostRunner.class)
@HostRunner.Config({"blocks.backportSnowlogging=true"})
public class ClientWindowTest {
    private static Minecraft mc;
    // Filled by NOTING during a chunk compile; the MSAA test clears it just before compiling, so
    // only that compile's entries remain.
    private static final List<Boolean> SEEN = new ArrayList<Boolean>();
    /** A block that notes, when a chunk compile asks its render pass, whether the MSAA terrain draw is on. */
    private static final Block NOTING = new Block(4000, Material.rock) {
        @Override
        public int func_71856_s_() {
            // An entry is true only when the chunk-rendering flag, the terrain fix setting and
            // active MSAA are all on at the same moment.
            SEEN.add(MSAATerrainHooks.isRenderingChunk() && MSAATerrainHooks.isTerrainFixEnabled() && MSAAHooks.isMSAAActive());
            return 0;
        }
    };

    // SmallIcon reads this on every stitch, and the handler stays on the event bus, so this flag
    // alone keeps the small icon out of atlases built by later starts.
    private static boolean smallIcon;

    /** Registers an 8x8 icon (a test resource) in the block atlas while {@code smallIcon} is set. */
    public static class SmallIcon {
        @ForgeSubscribe
        public void pre(TextureStitchEvent.Pre event) {
            if (smallIcon && event.map.func_130086_a() == 0) {
                event.map.func_94245_a("bugfixtest:small");
            }
        }
    }

    private static File start(String... options) throws Exception {
        // The previous test's display is destroyed first so the client can create a new one with
        // the samples these options ask for.
        Display.destroy();
        File dir = Files.createTempDirectory("bugfix").toFile();
        // One option per line; with no options the file is empty.
        Files.write(new File(dir, "options.txt").toPath(), String.join("\n", options).getBytes(StandardCharsets.UTF_8));
        mc = ClientFrames.start(dir);
        return dir;
    }

    @AfterClass
    public static void close() {
        Display.destroy();
    }

    private static TextureMap atlas(boolean blocks) {
        return (TextureMap) mc.func_110434_K().func_110581_b(blocks ? TextureMap.field_110575_b : TextureMap.field_110576_c);
    }

    /** Red of the pixel at the centre of the frame drawn by {@code draw}, seen through a -1..1 box. */
    private static ByteBuffer drawAndRead(Runnable draw) {
        // Clearing to opaque black means any pixel with nonzero red, green or blue was drawn. The
        // projection maps x and y from -1 to 1 onto the whole viewport and keeps z from -10 to 10,
        // so geometry within a unit of the origin fills the centre.
        GL11.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(-1.0D, 1.0D, -1.0D, 1.0D, -10.0D, 10.0D);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        draw.run();
        // Four bytes per pixel for the whole frame, rows counted up from the bottom. Callers find
        // the centre at byte (width / 2 + height / 2 * width) * 4, e.g. 4 * (50 + 25 * 100) =
        // 10200 for a 100 by 50 frame.
        ByteBuffer pixels = BufferUtils.createByteBuffer(mc.displayWidth * mc.displayHeight * 4);
        GL11.glReadPixels(0, 0, mc.displayWidth, mc.displayHeight, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        return pixels;
    }

    @Test
    public void msaaDisplayHasItsSamplesHeadwearIsBracketedAndChunksDrawThroughTheTerrainFix() throws Exception {
        start("msaaSamples:4", "msaaTerrainFix:true");
        assertEquals(4, GL11.glGetInteger(GL13.GL_SAMPLES));
        final List<Boolean> multisample = new ArrayList<Boolean>();
        ModelBiped model = new ModelBiped();
        // One renderer serves both model fields, so each model render records the multisample
        // state twice. The expected list needs the second draw of each pair to run with
        // multisampling off in both renders, and the next assertion needs multisampling back on
        // afterwards.
        model.field_78116_c = model.field_78114_d = new ModelRenderer(-4.0F, -8.0F, -4.0F, 8, 8, 8, 0.5F) {
            @Override
            public void func_78785_a(float scale) {
                multisample.add(GL11.glIsEnabled(GL13.GL_MULTISAMPLE));
                super.func_78785_a(scale);
            }
        };
        model.func_78088_a(null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0625F);
        model.field_78091_s = true;
        model.func_78088_a(null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0625F);
        assertEquals(Arrays.asList(true, false, true, false), multisample);
        assertTrue(GL11.glIsEnabled(GL13.GL_MULTISAMPLE));

        World world = WorldRecorder.world();
        world.func_94575_c(1, 2, 3, NOTING.field_71990_ca);
        SEEN.clear();
        // Compiling the renderer at the origin reaches NOTING at 1,2,3. Both of the block's two
        // queries must see the terrain draw on, and the chunk flag must be off again once
        // compiling ends.
        new WorldRenderer(world, 0, 0, 0, GL11.glGenLists(2)).func_78907_a();
        assertEquals(Arrays.asList(true, true), SEEN);
        assertFalse(MSAATerrainHooks.isRenderingChunk());

        start("msaaSamples:0");
        assertEquals(0, GL11.glGetInteger(GL13.GL_SAMPLES));
    }

    /** The centre pixel of a flower covered by snow (its faces carry brightness), compiled and drawn seen from the side. */
    private static int coveredFlower(String... options) throws Exception {
        start(options);
        // A new client world holds the snow block at 0,4,0 with field_72097_ad recorded as its
        // covered block, and it is made the client's world before the compile.
        WorldClient world = new WorldClient(new WorldInfo(42L, WorldType.field_77137_b, "", true), 0);
        world.func_72832_d(0, 4, 0, Block.field_72037_aS.field_71990_ca, 0, 3);
        SnowCoverStorage.setCoveredBlock(world, 0, 4, 0, Block.field_72097_ad.field_71990_ca, 0);
        mc.field_71441_e = world;
        WorldRenderer renderer = new WorldRenderer(world, 0, 0, 0, GL11.glGenLists(2));
        renderer.func_78907_a();
        ByteBuffer pixels = drawAndRead(() -> {
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            mc.func_110434_K().func_110577_a(TextureMap.field_110575_b);
            // Moving by -0.5, -4.5, -0.5 puts the centre of block 0,4,0 at the origin, the middle
            // of the view.
            GL11.glTranslatef(-0.5F, -4.5F, -0.5F);
            GL11.glCallList(renderer.field_78942_y);
        });
        return pixels.getInt((mc.displayWidth / 2 + mc.displayHeight / 2 * mc.displayWidth) * 4);
    }

    @Test
    public void aSnowCoveredPlantKeepsItsTextureThroughTheTerrainFix() throws Exception {
        int plain = coveredFlower("msaaSamples:4", "msaaTerrainFix:false");
        // the flower's own icon: its centre texel (the pixels are read as native-order ints, ABGR)
        TextureAtlasSprite icon = (TextureAtlasSprite) Block.field_72097_ad.func_71858_a(0, 0);
        // Reads level 0 of the 2D texture still bound from the draw, the block atlas, as
        // 0xAARRGGBB ints.
        int size = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
        IntBuffer atlas = BufferUtils.createIntBuffer(size * size);
        GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, atlas);
        // This is the texel 8 right and 8 down from the icon's corner in the atlas.
        int texel = atlas.get(icon.func_130010_a() + 8 + (icon.func_110967_i() + 8) * size);
        // Both sides reduce to 0x00RRGGBB. A centre pixel with bytes R 0x12, G 0x34, B 0x56, A
        // 0xFF reads as 0xFF563412; reverseBytes gives 0x123456FF and >>> 8 gives 0x123456, which
        // matches a texel 0xFF123456 masked with 0xFFFFFF.
        assertEquals(Integer.toHexString(texel & 0xFFFFFF), Integer.toHexString(Integer.reverseBytes(plain) >>> 8));
        // With the terrain fix on, the whole centre pixel, alpha included, must equal the one
        // drawn without it.
        assertEquals(Integer.toHexString(plain), Integer.toHexString(coveredFlower("msaaSamples:4", "msaaTerrainFix:true")));
    }

    @Test
    public void blockAtlasGetsTheMipLevelsAndPaddedSprites() throws Exception {
        start("mipmapLevels:4");
        TextureMap blocks = atlas(true);
        List<String> levels = ClientFrames.levelSizes(blocks.func_110552_b());
        // Four requested levels give five images, levels 0 to 4, each half the size of the one
        // before; a 1024-wide atlas would give 1024, 512, 256, 128 and 64.
        assertEquals(5, levels.size());
        int size = Integer.parseInt(levels.get(0).split("x")[0]);
        for (int level = 0; level < 5; level++) {
            assertEquals((size >> level) + "x" + (size >> level), levels.get(level));
        }
        // 16-pixel sprites in 48-pixel slots (16 + 2 x 2^4), each 2^4 in from its slot's corner
        for (TextureAtlasSprite sprite : blocks.mapRegisteredSprites.values()) {
            // func_94209_e and func_94206_g are fractions of the square atlas; multiplied by size
            // they give the sprite's pixel corner. For example, slot 2 starts at 96, so its sprite
            // sits at 112, and 112 % 48 is 16.
            assertEquals(16, Math.round(sprite.func_94209_e() * size) % 48);
            assertEquals(16, Math.round(sprite.func_94206_g() * size) % 48);
        }
        start("mipmapLevels:0");
        assertEquals(1, ClientFrames.levelSizes(atlas(true).func_110552_b()).size());
    }

    @Test
    public void anIconSmallerThanTheRequestedLevelLowersTheAtlasLevelAndEverySpriteIsUploaded() throws Exception {
        MinecraftForge.EVENT_BUS.register(new SmallIcon());
        smallIcon = true;
        // The flag is reset in finally, so even a failed start leaves later atlases without the
        // small icon.
        try {
            start("mipmapLevels:4");
        } finally {
            smallIcon = false;
        }
        TextureMap blocks = atlas(true);
        // The 8-pixel icon caps the atlas at levels 0 to 3: 8 >> 3 is 1, while a fourth level
        // would shrink it to 8 >> 4 = 0 pixels.
        assertEquals(4, ClientFrames.levelSizes(blocks.func_110552_b()).size());
        int size = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
        IntBuffer atlas = BufferUtils.createIntBuffer(size * size);
        GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, atlas);
        List<TextureAtlasSprite> sprites = new ArrayList<TextureAtlasSprite>(blocks.mapRegisteredSprites.values());
        // field_94249_f is not among the registered sprites, so it is added to be checked too.
        sprites.add(blocks.field_94249_f);
        for (TextureAtlasSprite sprite : sprites) {
            int x = sprite.func_130010_a();
            int y = sprite.func_110967_i();
            // padded by 2^3 on each side, inside the atlas, and there (the squid's ink icons are blank placeholders)
            assertTrue(sprite.func_94215_i(), x >= 8 && y >= 8 && x + sprite.func_94211_a() + 8 <= size && y + sprite.func_94216_b() + 8 <= size);
            // Because && binds tighter than ||, a squid icon passes without the pixel check; every
            // other sprite needs nonzero texels at its corner and at the padded corner 8 up and
            // left.
            assertTrue(sprite.func_94215_i(), sprite.func_94215_i().startsWith("bugfix:squid/")
                    || atlas.get(x + y * size) != 0 && atlas.get(x - 8 + (y - 8) * size) != 0);
        }
    }

    @Test
    public void flatItemGetsItsEdgesFromTheSpriteDataCachedAtStitchTime() throws Exception {
        start();
        assertEquals(0, ((TextureAtlasSprite) ClientFrames.HELD[1].func_77954_c()).func_110970_k());
        // seen edge-on, only the edges show
        ByteBuffer pixels = drawAndRead(() -> {
            GL11.glRotatef(90.0F, 0.0F, 1.0F, 0.0F);
            mc.itemRenderer.func_78443_a(ClientFrames.HOLDER, ClientFrames.HELD[1], 0);
        });
        int lit = 0;
        // Only the red, green and blue bytes are tested, since the alpha of the opaque clear is
        // nonzero everywhere and would count every pixel.
        for (int i = 0; i < pixels.capacity(); i += 4) {
            lit += pixels.get(i) != 0 || pixels.get(i + 1) != 0 || pixels.get(i + 2) != 0 ? 1 : 0;
        }
        assertTrue("pixels of the edges: " + lit, lit > 1000);
    }

    @Test
    public void translucentBlockItemBlendsAndLeavesTheBlendStateAsItWas() throws Exception {
        // With no mip levels, only level 0 has to be overwritten for the draw to show the new
        // texels.
        start("mipmapLevels:0");
        TextureAtlasSprite ice = atlas(true).mapRegisteredSprites.get("ice");
        int[] halfRed = new int[16 * 16];
        // Uploaded as BGRA with 8_8_8_8_REV, each int reads as 0xAARRGGBB: alpha 0x80, about half,
        // and full red.
        Arrays.fill(halfRed, 0x80FF0000);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, atlas(true).func_110552_b());
        // flip sets the limit to the 256 ints put, so the upload reads the whole 16 by 16 block.
        GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, ice.func_130010_a(), ice.func_110967_i(), 16, 16, GL12.GL_BGRA,
                GL12.GL_UNSIGNED_INT_8_8_8_8_REV, (IntBuffer) BufferUtils.createIntBuffer(256).put(halfRed).flip());
        // Blending is turned off and set to ONE, ZERO beforehand, so the checks afterwards show
        // the item render put back exactly this state.
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_ONE, GL11.GL_ZERO);
        ByteBuffer pixels = drawAndRead(() -> mc.itemRenderer.func_78443_a(ClientFrames.HOLDER, ClientFrames.HELD[0], 0));
        int red = pixels.get((mc.displayWidth / 2 + mc.displayHeight / 2 * mc.displayWidth) * 4) & 255;
        // Half-alpha red over black gives about 128. The range rejects both black and an unblended
        // 255, with slack for shading.
        assertTrue("red " + red, red > 100 && red < 230);
        assertFalse(GL11.glIsEnabled(GL11.GL_BLEND));
        assertEquals(GL11.GL_ONE, GL11.glGetInteger(GL11.GL_BLEND_SRC));
    }

    /**
     * Squid (job 11): the client started with its atlases, a player joined to a pool's server world; the squid hit by
     * the player inks and flees, one hit by drowning does nothing of that.
     */
    @Test
    public void squidHitByAPlayerInksOnTheClientAndFleesWithABubbleEvery10Ticks() throws Exception {
        start();
        WorldServer world = WorldRecorder.world();
        GameplayTest.fill(world, -16, 4, -8, 8, 12, 8, Block.field_71943_B.field_71990_ca);
        EntitySquid squid = new EntitySquid(world);
        squid.func_70107_b(0.5D, 8.0D, 0.5D);
        EntitySquid drowning = new EntitySquid(world);
        drowning.func_70107_b(0.5D, 8.0D, 5.5D);
        world.func_72838_d(squid);
        world.func_72838_d(drowning);
        EntityPlayerMP player = new EntityPlayerMP(world);
        player.func_70012_b(3.5D, 8.0D, 0.5D, 0.0F, 0.0F);
        Minecraft client = ClientFrames.joinClient(world, player, new File("target"));
        WorldRecorder seen = WorldRecorder.on(client.field_71441_e);

        drowning.func_70097_a(DamageSource.field_76369_e, 1.0F);
        player.func_71059_n(squid);
        // the player swims after the squid, 3 blocks behind it: bubbles 5 and 15 ticks after the hit
        for (int i = 0; i < 20; i++) {
            player.func_70107_b(squid.field_70165_t + 3.0D, 8.0D, 0.5D);
            GameHost.tick(world);
        }
        // One sound and two particles across both squids mean the drowning squid's damage produced
        // neither.
        assertEquals(Arrays.asList("bugfix:squid.squirt"), seen.sounds);
        assertEquals(Arrays.asList("bubble", "bubble"), seen.particles);
        // the client squid follows the server's: the second bubble is where it swam, not at its spawn
        assertTrue(seen.particlePositions.get(1)[0] < -4.5D);
        assertTrue(squid.field_70165_t < -5.0D);
        assertEquals(30, client.field_71452_i.fxLayers[1].size());
        // field_70550_a is private in EntityFX, so reflection reads each particle's icon.
        // assertSame then requires the very sprite object registered under that name in the block
        // atlas.
        Field icon = EntityFX.class.getDeclaredField("field_70550_a");
        icon.setAccessible(true);
        for (EntityFX ink : client.field_71452_i.fxLayers[1]) {
            String name = ((Icon) icon.get(ink)).func_94215_i();
            assertTrue(name, name.matches("bugfix:squid/generic_[0-7]"));
            assertSame(atlas(true).mapRegisteredSprites.get(name), icon.get(ink));
        }
    }

    // Looks up a button on the current screen by id and fails with that id and screen, rather than
    // returning null.
    private static GuiButton button(int id) {
        for (GuiButton button : mc.currentScreen.field_73887_h) {
            if (button.field_73741_f == id) {
                return button;
            }
        }
        throw new AssertionError("no button " + id + " on " + mc.currentScreen);
    }

    private static String click(int id) {
        GuiButton button = button(id);
        // Presses mouse button 0 at the button's field_73746_c, field_73743_d. The returned
        // field_73744_e is read from the same button object after the click, so the text is as the
        // click left it.
        mc.currentScreen.mouseClicked(button.field_73746_c, button.field_73743_d, 0);
        return button.field_73744_e;
    }

    @Test
    public void videoSettingsOpenTheBugFixScreenWhoseButtonsCycleAndSaveTheOptions() throws Exception {
        File dir = start("mipmapLevels:3", "msaaSamples:8", "biomeBlendRadius:7", "msaaTerrainFix:true");
        GuiScreen video = mc.currentScreen;
        // llvmpipe has no 8-sample format: the display falls back to none
        assertEquals(0, GL11.glGetInteger(GL13.GL_SAMPLES));
        assertFalse(MSAAHooks.isMSAAActive());
        click(210);
        assertTrue(mc.currentScreen instanceof BugFixVideoOptionsGui);
        List<Integer> ids = new ArrayList<Integer>();
        for (GuiButton button : mc.currentScreen.field_73887_h) {
            ids.add(button.field_73741_f);
        }
        assertEquals(Arrays.asList(201, 202, 203, 204, 200), ids);
        // Starting from 3, the clicks step mipmap levels to 4, then OFF, then 1, so 1 is the value
        // saved.
        assertEquals(Arrays.asList("Mipmap Levels: 4", "Mipmap Levels: OFF", "Mipmap Levels: 1"),
                Arrays.asList(click(201), click(201), click(201)));
        // One click on 202 takes the blend radius from 7 to the 0 expected in the saved file.
        click(202);
        assertEquals("MSAA: OFF", click(203));
        assertEquals("MSAA Terrain Fix: OFF", click(204));
        List<String> saved = Files.readAllLines(new File(dir, "options.txt").toPath());
        // The options file must already hold the new values, and a fresh GameSettings read from it
        // must return them through its public fields.
        assertTrue(saved.toString(), saved.containsAll(Arrays.asList("mipmapLevels:1", "msaaSamples:0", "msaaTerrainFix:false", "biomeBlendRadius:0")));
        GameSettings again = new GameSettings(dir);
        assertEquals(Arrays.asList(1, 0, false, 0), Arrays.asList(again.getClass().getField("mipmapLevels").get(again),
                again.getClass().getField("msaaSamples").get(again), again.getClass().getField("msaaTerrainFix").get(again),
                again.getClass().getField("biomeBlendRadius").get(again)));
        // Button 200 returns to the very screen that was open before, and a key press with code 1
        // on the reopened bug-fix screen must return to it as well.
        click(200);
        assertTrue(mc.currentScreen == video);
        click(210);
        mc.currentScreen.keyPressed(' ', 1);
        assertTrue(mc.currentScreen == video);
        assertTrue(mc.currentScreen instanceof GuiVideoSettings);
    }

    @Test
    public void badOptionValuesAndSampleCountsAreNormalized() throws Exception {
        assertEquals(Arrays.asList(0, 2, 4, 8, 0, 0, 0), Arrays.asList(MSAAHooks.normalizeSamples(0), MSAAHooks.normalizeSamples(2),
                MSAAHooks.normalizeSamples(4), MSAAHooks.normalizeSamples(8), MSAAHooks.normalizeSamples(3),
                MSAAHooks.normalizeSamples(16), MSAAHooks.normalizeSamples(-4)));
        File dir = start("mipmapLevels:2", "msaaTerrainFix:false");
        // Overwriting options.txt after start feeds these unreadable lines to a new GameSettings;
        // the lines lacking a value or a name must not stop the read.
        Files.write(new File(dir, "options.txt").toPath(), Arrays.asList("mipmapLevels:lots", "msaaSamples:3", "msaaTerrainFix:maybe",
                "biomeBlendRadius:99", "mipmapLevels", ":"));
        GameSettings settings = new GameSettings(dir);
        // Expected: mipmap levels 2, the value given to start; samples 3 become 0; maybe reads as
        // false; 99 ends as 7.
        assertEquals(Arrays.asList(2, 0, false, 7), Arrays.asList(settings.getClass().getField("mipmapLevels").get(settings),
                settings.getClass().getField("msaaSamples").get(settings), settings.getClass().getField("msaaTerrainFix").get(settings),
                settings.getClass().getField("biomeBlendRadius").get(settings)));
    }
}
