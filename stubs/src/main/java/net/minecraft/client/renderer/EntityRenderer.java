// Stand-in for Minecraft 1.6.4's EntityRenderer (MCP class name, SRG member names): only what Bug Fix uses.
// Nothing touches GL in the constructor. A frame of the world: the camera at the view entity's eyes, the sky's colour,
// the opaque pass, the entities, the translucent pass, then rain and snow.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;

import org.lwjgl.opengl.GL11;

public class EntityRenderer {
    /** anaglyphEnable */
    public static boolean field_78517_a;

    /** mc */
    public Minecraft field_78531_r;
    /** rendererUpdateCount */
    public int field_78529_t;

    public EntityRenderer(Minecraft mc) {
        this.field_78531_r = mc;
    }

    private static final ResourceLocation RAIN = new ResourceLocation("textures/environment/rain.png");
    private static final ResourceLocation SNOW = new ResourceLocation("textures/environment/snow.png");

    /**
     * renderWorld: the camera at the view entity's eyes, the sky's colour darkened by the time of day and the
     * weather (and the fog), the sections compiled, pass 0, the entities, pass 1 blended, then rain and snow.
     */
    public void func_78471_a(float partialTicks, long finishTime) {
        Minecraft mc = this.field_78531_r;
        EntityLivingBase view = mc.field_71451_h;
        RenderGlobal renderGlobal = mc.field_71438_f;
        World world = mc.field_71441_e;
        float sky = 1.0F - world.field_73008_k / 15.0F;
        GL11.glClearColor(0.47F * sky, 0.65F * sky, 1.0F * sky, 1.0F);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        double top = 0.05D * Math.tan(Math.toRadians(35.0D));
        double right = top * mc.displayWidth / mc.displayHeight;
        GL11.glFrustum(-right, right, -top, top, 0.05D, renderGlobal.field_72766_m * 32.0D);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glRotatef(view.field_70125_A, 1.0F, 0.0F, 0.0F);
        GL11.glRotatef(view.field_70177_z + 180.0F, 0.0F, 1.0F, 0.0F);
        GL11.glTranslatef(0.0F, view.field_70129_M - 1.62F, 0.0F);
        RenderManager.field_78725_b = view.field_70142_S + (view.field_70165_t - view.field_70142_S) * partialTicks;
        RenderManager.field_78726_c = view.field_70137_T + (view.field_70163_u - view.field_70137_T) * partialTicks;
        RenderManager.field_78723_d = view.field_70136_U + (view.field_70161_v - view.field_70136_U) * partialTicks;
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        this.func_78468_a(renderGlobal.field_72766_m * 16.0F, 0.47F * sky, 0.65F * sky, 1.0F * sky);
        mc.func_110434_K().func_110577_a(TextureMap.field_110575_b);
        renderGlobal.func_72716_a(view, false);
        renderGlobal.func_72719_a(view, 0, partialTicks);
        renderGlobal.func_72713_a(partialTicks);
        mc.func_110434_K().func_110577_a(TextureMap.field_110575_b);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        renderGlobal.func_72719_a(view, 1, partialTicks);
        GL11.glDisable(GL11.GL_BLEND);
        this.func_78474_d(partialTicks);
        GL11.glDisable(GL11.GL_FOG);
    }

    /** renderRainSnow: while it rains, falling rain (snow where the biome is cold) in the columns round the view. */
    public void func_78474_d(float partialTicks) {
        World world = this.field_78531_r.field_71441_e;
        EntityLivingBase view = this.field_78531_r.field_71451_h;
        float strength = world.func_72867_j(partialTicks);
        if (strength <= 0.0F) {
            return;
        }
        int viewX = MathHelper.func_76128_c(view.field_70165_t);
        int viewY = MathHelper.func_76128_c(view.field_70163_u);
        int viewZ = MathHelper.func_76128_c(view.field_70161_v);
        Tessellator tessellator = Tessellator.field_78398_a;
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        for (int snow = 0; snow < 2; snow++) {
            this.field_78531_r.func_110434_K().func_110577_a(snow == 1 ? SNOW : RAIN);
            tessellator.func_78382_b();
            tessellator.func_78373_b(-RenderManager.field_78725_b, -RenderManager.field_78726_c, -RenderManager.field_78723_d);
            for (int x = viewX - 5; x <= viewX + 5; x++) {
                for (int z = viewZ - 5; z <= viewZ + 5; z++) {
                    BiomeGenBase biome = world.func_72807_a(x, z);
                    int bottom = Math.max(viewY - 5, world.func_72874_g(x, z));
                    if (!biome.func_76738_d() || (biome.func_76727_i() < 0.15F ? 1 : 0) != snow || bottom >= viewY + 5) {
                        continue;
                    }
                    float light = world.func_72801_o(x, bottom, z);
                    float v = (this.field_78529_t + partialTicks) / (snow == 1 ? 64.0F : 8.0F);
                    tessellator.func_78369_a(light, light, light, strength * 0.6F);
                    tessellator.func_78374_a(x, bottom, z + 0.5D, 0.0D, bottom / 4.0D + v);
                    tessellator.func_78374_a(x + 1, bottom, z + 0.5D, 1.0D, bottom / 4.0D + v);
                    tessellator.func_78374_a(x + 1, viewY + 5, z + 0.5D, 1.0D, (viewY + 5) / 4.0D + v);
                    tessellator.func_78374_a(x, viewY + 5, z + 0.5D, 0.0D, (viewY + 5) / 4.0D + v);
                }
            }
            tessellator.func_78373_b(0.0D, 0.0D, 0.0D);
            tessellator.func_78381_a();
        }
        GL11.glDisable(GL11.GL_BLEND);
    }

    /** The light map texture: white, as the stand-in puts a block's light into its vertex colours. */
    private int lightmap = -1;

    /** enableLightmap: the light map texture on its unit. */
    public void func_78463_b(double partialTicks) {
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77476_b);
        if (lightmap < 0) {
            lightmap = GL11.glGenTextures();
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, lightmap);
            java.nio.ByteBuffer white = org.lwjgl.BufferUtils.createByteBuffer(16 * 16 * 4);
            while (white.hasRemaining()) {
                white.put((byte) -1);
            }
            white.flip();
            GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, 16, 16, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, white);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        }
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, lightmap);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
    }

    /** disableLightmap */
    public void func_78483_a(double partialTicks) {
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77476_b);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
    }

    /** setupFog: linear fog in the sky's colour from a quarter of the view distance to its end. */
    private void func_78468_a(float far, float red, float green, float blue) {
        java.nio.FloatBuffer color = org.lwjgl.BufferUtils.createFloatBuffer(4);
        color.put(new float[] {red, green, blue, 1.0F}).flip();
        GL11.glFog(GL11.GL_FOG_COLOR, color);
        GL11.glFogi(GL11.GL_FOG_MODE, GL11.GL_LINEAR);
        GL11.glFogf(GL11.GL_FOG_START, far * 0.25F);
        GL11.glFogf(GL11.GL_FOG_END, far);
        GL11.glEnable(GL11.GL_FOG);
    }
}
