// The host's client part (a dedicated server has none): loads the client's sounds, joins single player's client to the
// server's player and prints its summary; with --frames N (as Minecraft.func_71384_a and its game loop do) the client
// starts with its display, draws N frames (the held items and the open screen) and saves the last one.
package launcher;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SoundManager;
import net.minecraft.client.multiplayer.NetClientHandler;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.gui.GuiVideoSettings;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetServerHandler;
import net.minecraft.network.packet.Packet4UpdateTime;
import net.minecraft.network.packet.Packet70GameEvent;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.client.event.sound.SoundLoadEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

public final class ClientFrames {
    /** What the player holds in the frames: a block item (ice) and a flat item (an iron ingot). */
    public static final ItemStack[] HELD = {new ItemStack(Block.field_72036_aT, 1, 0), new ItemStack(Item.field_77703_o, 1, 0)};
    /** Who holds them (the client's player in the game). */
    public static final EntityPlayer HOLDER = new EntityPlayer(null);

    /** The client's sounds, loaded at the start. */
    public static SoundManager sounds;

    private ClientFrames() {
    }

    /** Loads the client's sounds: the mods add theirs on SoundLoadEvent. */
    static void loadSounds() {
        sounds = new SoundManager();
        MinecraftForge.EVENT_BUS.post(new SoundLoadEvent(sounds));
    }

    /**
     * Single player's client for a player joining a server world: Minecraft with a WorldClient for the player's
     * dimension (its own WorldInfo, as a client's is), the effect renderer and the sound manager, and a
     * NetClientHandler joined to the player's NetServerHandler in one in-memory connection. The player then joins
     * the server world, whose entity tracker sends the client a copy of each entity (same id and position).
     */
    public static Minecraft joinClient(WorldServer world, EntityPlayerMP player, File gameDir) {
        Minecraft mc = new Minecraft(gameDir);
        mc.field_71416_A = sounds;
        WorldInfo info = world.func_72912_H();
        WorldClient clientWorld = new WorldClient(new WorldInfo(info.func_76063_b(), info.func_76067_t(), info.func_82571_y(),
                info.func_76089_r()), world.field_73011_w.field_76574_g);
        mc.field_71439_g = new EntityPlayer(clientWorld);
        mc.field_71439_g.field_70157_k = player.field_70157_k;
        mc.field_71439_g.func_70012_b(player.field_70165_t, player.field_70163_u, player.field_70161_v, player.field_70177_z, 0.0F);
        mc.func_71403_a(clientWorld);
        mc.netClientHandler = new NetClientHandler(mc);
        NetServerHandler connection = player.field_71135_a;
        mc.netClientHandler.connect(connection);
        player.field_71093_bK = world.field_73011_w.field_76574_g;
        world.func_72838_d(player);
        // updateTimeAndWeatherForPlayer: the time, and rain if it rains
        connection.func_72567_b(new Packet4UpdateTime(world.func_82737_E(), world.func_72820_D()));
        if (world.func_72896_J()) {
            connection.func_72567_b(new Packet70GameEvent(1, 0));
        }
        return mc;
    }

    /** The client part of the summary, then the frames with --frames N. */
    public static void printClient(Map<String, String> options, int radius) {
        Minecraft mc = Minecraft.func_71410_x();
        WorldClient world = mc.field_71441_e;
        int particles = 0;
        for (List<?> layer : mc.field_71452_i.fxLayers) {
            particles += layer.size();
        }
        System.out.println("== Client ==");
        System.out.println("client world: dimension " + world.field_73011_w.field_76574_g + ", time " + world.func_72820_D()
                + ", age " + world.func_82737_E() + ", raining " + world.func_72912_H().func_76059_o()
                + ", thundering " + world.func_72912_H().func_76061_m());
        System.out.println("client entities: " + world.field_72996_f.size() + ", particles: " + particles
                + ", sounds played: " + (mc.field_71416_A == null ? 0 : mc.field_71416_A.played.size()));
        System.out.println("packets taken by the client handler: " + mc.netClientHandler.received);
        if (options.containsKey("frames")) {
            run(options, mc, radius);
        }
    }

    /** Starts the client with its display and opens the video settings screen. */
    public static Minecraft start(File gameDir) throws Exception {
        Minecraft mc = new Minecraft(gameDir);
        mc.func_71384_a();
        mc.func_71373_a(new GuiVideoSettings(null, mc.field_71474_y));
        return mc;
    }

    /** One frame: the world (when the client has one) or the sky's colour, the open screen, then the held items in front. */
    public static void drawFrame(Minecraft mc, int frame) {
        if (mc.field_71441_e != null && mc.field_71451_h != null) {
            mc.field_71460_t.func_78471_a(1.0F, 0L);
            GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        } else {
            GL11.glClearColor(0.45F, 0.62F, 1.0F, 1.0F);
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        }
        if (mc.currentScreen != null) {
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glLoadIdentity();
            GL11.glOrtho(0.0D, mc.currentScreen.field_73880_f, mc.currentScreen.field_73881_g, 0.0D, -1.0D, 1.0D);
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glLoadIdentity();
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            mc.currentScreen.func_73863_a(0, 0, 0.0F);
            GL11.glDisable(GL11.GL_BLEND);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glEnable(GL11.GL_DEPTH_TEST);
        }
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        double aspect = (double) mc.displayWidth / mc.displayHeight;
        GL11.glFrustum(-0.05D * aspect, 0.05D * aspect, -0.05D, 0.05D, 0.1D, 100.0D);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        for (int i = 0; i < HELD.length; i++) {
            GL11.glLoadIdentity();
            GL11.glTranslatef(i == 0 ? -1.2F : 1.2F, -0.4F, -3.5F);
            GL11.glRotatef(25.0F, 1.0F, 0.0F, 0.0F);
            GL11.glRotatef(30.0F + frame * 3.0F, 0.0F, 1.0F, 0.0F);
            mc.itemRenderer.func_78443_a(HOLDER, HELD[i], 0);
        }
        ((TextureMap) mc.func_110434_K().func_110581_b(TextureMap.field_110575_b)).func_94248_c();
        Display.update();
    }

    /** The frame drawn last, read back with glReadPixels. */
    public static BufferedImage readFrame(Minecraft mc) {
        int w = mc.displayWidth;
        int h = mc.displayHeight;
        ByteBuffer pixels = BufferUtils.createByteBuffer(w * h * 4);
        GL11.glReadBuffer(GL11.GL_BACK);
        GL11.glReadPixels(0, 0, w, h, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = (x + (h - 1 - y) * w) * 4;
                image.setRGB(x, y, (pixels.get(i) & 255) << 16 | (pixels.get(i + 1) & 255) << 8 | pixels.get(i + 2) & 255);
            }
        }
        return image;
    }

    /** Sizes of the bound texture's levels that GL holds (width x height each). */
    public static List<String> levelSizes(int texture) {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        List<String> sizes = new ArrayList<String>();
        for (int level = 0; level < 8; level++) {
            int w = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, level, GL11.GL_TEXTURE_WIDTH);
            if (w == 0) {
                break;
            }
            sizes.add(w + "x" + GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, level, GL11.GL_TEXTURE_HEIGHT));
        }
        return sizes;
    }

    /**
     * --frames N, for the client joined to single player (as its game loop does): the display is made, the sections of
     * the client world's chunks (sent by the server) within {@code radius} chunks of the player are made, the player
     * looks a little down (from the top of its column when its head is in a block), and N frames are drawn (a client tick each) and the last saved as gameDir/screenshots/frame.png.
     */
    public static void run(Map<String, String> options, Minecraft mc, int radius) {
        try {
            File gameDir = new File(options.get("gameDir"));
            int frames = Integer.parseInt(options.get("frames"));
            mc.func_71384_a();
            int x = (int) Math.floor(mc.field_71451_h.field_70165_t);
            int z = (int) Math.floor(mc.field_71451_h.field_70161_v);
            if (net.minecraft.block.Block.field_71970_n[mc.field_71441_e.func_72798_a(x, (int) Math.floor(mc.field_71451_h.field_70163_u) + 1, z)]) {
                mc.field_71451_h.func_70107_b(mc.field_71451_h.field_70165_t, mc.field_71441_e.func_72976_f(x, z), mc.field_71451_h.field_70161_v);
                mc.field_71451_h.field_70137_T = mc.field_71451_h.field_70163_u;
            }
            mc.field_71451_h.field_70125_A = 20.0F;
            mc.field_71438_f.field_72766_m = radius;
            mc.field_71438_f.func_72712_a();
            for (int i = 0; i < frames; i++) {
                mc.field_71441_e.func_72835_b();
                drawFrame(mc, i);
            }
            File file = new File(gameDir, "screenshots/frame.png");
            file.getParentFile().mkdirs();
            ImageIO.write(readFrame(mc), "png", file);
            System.out.println("== Client ==");
            System.out.println("display: " + Display.getWidth() + "x" + Display.getHeight() + ", " + GL11.glGetString(GL11.GL_RENDERER)
                    + ", samples " + GL11.glGetInteger(GL13.GL_SAMPLES));
            for (ResourceName atlas : new ResourceName[] {new ResourceName("blocks", TextureMap.field_110575_b), new ResourceName("items", TextureMap.field_110576_c)}) {
                TextureMap map = (TextureMap) mc.func_110434_K().func_110581_b(atlas.location);
                System.out.println(atlas.name + " atlas: " + map.mapRegisteredSprites.size() + " icons, levels "
                        + levelSizes(map.func_110552_b()));
            }
            int sections = 0;
            for (net.minecraft.client.renderer.WorldRenderer renderer : mc.field_71438_f.field_72765_l) {
                sections += !renderer.field_78928_m[0] || !renderer.field_78928_m[1] ? 1 : 0;
            }
            System.out.println("world drawn: " + sections + " sections with blocks of " + mc.field_71438_f.field_72765_l.length
                    + ", camera at " + (int) Math.floor(mc.field_71451_h.field_70165_t) + " " + (int) Math.floor(mc.field_71451_h.field_70163_u)
                    + " " + (int) Math.floor(mc.field_71451_h.field_70161_v) + ", sky darkening " + mc.field_71441_e.field_73008_k
                    + ", time " + mc.field_71441_e.func_72820_D() + ", frames drawn: " + frames + ", last saved to " + file);
            Display.destroy();
        } catch (Exception e) {
            throw new RuntimeException("The client could not start", e);
        }
    }

    private static final class ResourceName {
        final String name;
        final net.minecraft.util.ResourceLocation location;

        ResourceName(String name, net.minecraft.util.ResourceLocation location) {
            this.name = name;
            this.location = location;
        }
    }
}
