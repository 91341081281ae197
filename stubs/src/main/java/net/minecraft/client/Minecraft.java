// Stand-in for Minecraft 1.6.4's Minecraft (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.audio.SoundManager;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.NetClientHandler;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.particle.EffectRenderer;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MovingObjectPosition;
import net.minecraftforge.client.ForgeHooksClient;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class Minecraft {
    private static Minecraft instance;

    /** theWorld */
    public WorldClient field_71441_e;
    /** thePlayer: the client's copy of the player */
    public EntityPlayer field_71439_g;
    /** sndManager */
    public SoundManager field_71416_A;
    /** renderViewEntity */
    public EntityLivingBase field_71451_h;
    /** gameSettings */
    public GameSettings field_71474_y;
    /** effectRenderer */
    public EffectRenderer field_71452_i;
    /** renderGlobal */
    public RenderGlobal field_71438_f;
    /** entityRenderer */
    public EntityRenderer field_71460_t;
    /** objectMouseOver */
    public MovingObjectPosition field_71476_x;

    /** set from the server thread too, where the in-memory connection hands the client a packet */
    public volatile GuiScreen currentScreen;
    public FontRenderer fontRenderer = new FontRenderer();
    public NetClientHandler netClientHandler;
    public int displayWidth = 854;
    public int displayHeight = 480;

    private final TextureManager textureManager = new TextureManager();

    /** Makes the client and sets it as the running instance; options come from gameDir/options.txt (none if null). */
    public Minecraft(File gameDir) {
        this.field_71474_y = new GameSettings(gameDir);
        this.field_71460_t = new EntityRenderer(this);
        this.field_71438_f = new RenderGlobal(this);
        this.field_71452_i = new EffectRenderer(textureManager);
        instance = this;
    }

    /** The held item's renderer (1.6.4 keeps it in EntityRenderer), made with the display. */
    public ItemRenderer itemRenderer;

    /**
     * startGame: the options are loaded (constructor), then the display is created under DISPLAY, GL set up, and the
     * block and item atlases stitched and uploaded.
     */
    public void func_71384_a() throws LWJGLException {
        Display.setDisplayMode(new DisplayMode(displayWidth, displayHeight));
        Display.setTitle("Minecraft 1.6.4");
        ForgeHooksClient.createDisplay();
        GL11.glViewport(0, 0, displayWidth, displayHeight);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glShadeModel(GL11.GL_SMOOTH);
        GL11.glClearDepth(1.0D);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        GL11.glAlphaFunc(GL11.GL_GREATER, 0.1F);
        textureManager.loadTexture(TextureMap.field_110575_b, new TextureMap(0, "textures/blocks/"));
        textureManager.loadTexture(TextureMap.field_110576_c, new TextureMap(1, "textures/items/"));
        itemRenderer = new ItemRenderer(this);
    }

    /** getMinecraft */
    public static Minecraft func_71410_x() {
        return instance;
    }

    /** getNetHandler */
    public NetClientHandler func_71391_r() {
        return netClientHandler;
    }

    /** getTextureManager */
    public TextureManager func_110434_K() {
        return textureManager;
    }

    /** refreshResources: reloads every registered texture. */
    public void func_110436_a() {
        textureManager.reloadAll();
    }

    /** loadWorld */
    public void func_71403_a(WorldClient world) {
        this.func_71353_a(world, "");
    }

    /** loadWorld: the client world in use, drawn by renderGlobal, its particles' world; the player moves into it and is the view entity. */
    public void func_71353_a(WorldClient world, String loadingMessage) {
        this.field_71441_e = world;
        if (this.field_71439_g != null) {
            this.field_71439_g.field_70170_p = world;
            world.func_72838_d(this.field_71439_g);
            this.field_71451_h = this.field_71439_g;
        }
        this.field_71438_f.func_72732_a(world);
        this.field_71452_i.func_78870_a(world);
    }

    /** displayGuiScreen */
    public void func_71373_a(GuiScreen screen) {
        if (currentScreen != null) {
            currentScreen.func_73874_b();
        }
        currentScreen = screen;
        if (screen != null) {
            screen.func_73872_a(this, displayWidth / 2, displayHeight / 2);
        }
    }
}
