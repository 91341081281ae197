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
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MovingObjectPosition;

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

    public GuiScreen currentScreen;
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

    /** loadWorld: the client world in use, drawn by renderGlobal; the player moves into it. */
    public void func_71403_a(WorldClient world) {
        this.field_71441_e = world;
        world.func_72954_a(this.field_71438_f);
        if (this.field_71439_g != null) {
            this.field_71439_g.field_70170_p = world;
            world.func_72838_d(this.field_71439_g);
        }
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
