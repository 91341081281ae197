// Stand-in for Minecraft 1.6.4's RenderGlobal (MCP class name, SRG member names): only what Bug Fix uses.
// As the client world's listener it adds the world's particles to the effect renderer and plays its sounds.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;


import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.client.particle.EntityFX;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.IWorldAccess;
import net.minecraft.world.World;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

public class RenderGlobal implements IWorldAccess {
    public final Minecraft mc;
    /** theWorld */
    public World field_72769_h;
    /** worldRenderers: one a 16x16x16 section of the loaded chunks round the view */
    public WorldRenderer[] field_72765_l = new WorldRenderer[0];
    /** sortedWorldRenderers: the same, nearest to the view first */
    public WorldRenderer[] field_72768_k = new WorldRenderer[0];
    /** glRenderLists: the renderers drawn by the current pass */
    public List field_72755_R = new ArrayList();
    /** allRenderLists: the batches that pass is drawn in, one a render-list origin */
    public RenderList[] field_72754_S = {new RenderList(), new RenderList(), new RenderList(), new RenderList()};
    /** renderChunksWide: view distance in chunks each way */
    public int field_72766_m = 8;
    /** The last outline drawn by func_72731_b. */
    public AxisAlignedBB selectionBox;

    public RenderGlobal(Minecraft mc) {
        this.mc = mc;
    }

    /** drawSelectionBox: the outline of the targeted block (kept in selectionBox in place of drawing it). */
    public void func_72731_b(EntityPlayer player, MovingObjectPosition target, int pass, float partialTicks) {
        WorldClient world = this.mc.field_71441_e;
        int id = world.func_72798_a(target.field_72311_b, target.field_72312_c, target.field_72309_d);
        if (pass == 0 && id > 0 && Block.field_71973_m[id] != null) {
            this.selectionBox = Block.field_71973_m[id].func_71911_a_(world, target.field_72311_b, target.field_72312_c,
                    target.field_72309_d);
        }
    }

    /** setWorldAndLoadRenderers */
    public void func_72732_a(World world) {
        this.field_72769_h = world;
        if (world != null) {
            world.func_72954_a(this);
            this.func_72712_a();
        }
    }

    /**
     * loadRenderers: a WorldRenderer for each of the 16 sections of every loaded chunk within the view distance of the
     * view entity, each with its three display lists (two passes and the occlusion list); all dirty. None without a display.
     */
    public void func_72712_a() {
        Entity view = this.mc.field_71451_h;
        if (this.field_72769_h == null || view == null || java.awt.GraphicsEnvironment.isHeadless() || !Display.isCreated()) {
            return;
        }
        for (WorldRenderer renderer : this.field_72765_l) {
            GL11.glDeleteLists(renderer.field_78942_y, 3);
        }
        List<WorldRenderer> renderers = new ArrayList<WorldRenderer>();
        int centerX = (int) Math.floor(view.field_70165_t) >> 4;
        int centerZ = (int) Math.floor(view.field_70161_v) >> 4;
        for (int cx = centerX - this.field_72766_m; cx <= centerX + this.field_72766_m; cx++) {
            for (int cz = centerZ - this.field_72766_m; cz <= centerZ + this.field_72766_m; cz++) {
                if (this.field_72769_h.func_72863_F().func_73149_a(cx, cz)) {
                    for (int section = 0; section < 16; section++) {
                        renderers.add(new WorldRenderer(this.field_72769_h, cx << 4, section << 4, cz << 4, GLAllocation.func_74526_a(3)));
                    }
                }
            }
        }
        this.field_72765_l = renderers.toArray(new WorldRenderer[0]);
        this.field_72768_k = this.field_72765_l.clone();
    }

    /** updateRenderers: compiles every dirty section; true when none is left. */
    public boolean func_72716_a(EntityLivingBase view, boolean renderAll) {
        for (WorldRenderer renderer : this.field_72765_l) {
            renderer.func_78907_a();
        }
        return true;
    }

    /** sortAndRender: sorts the sections by distance to the view and draws those with something in the pass. */
    public int func_72719_a(final EntityLivingBase view, int pass, double partialTicks) {
        Arrays.sort(this.field_72768_k, new Comparator<WorldRenderer>() {
            @Override
            public int compare(WorldRenderer a, WorldRenderer b) {
                return Double.compare(distance(a, view), distance(b, view));
            }
        });
        return this.func_72724_a(0, this.field_72768_k.length, pass, partialTicks);
    }

    private static double distance(WorldRenderer renderer, Entity view) {
        double dx = renderer.field_78923_c + 8 - view.field_70165_t;
        double dy = renderer.field_78920_d + 8 - view.field_70163_u;
        double dz = renderer.field_78921_e + 8 - view.field_70161_v;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * renderSortedRenderers: the sections start..end that draw the pass are batched into render lists, one for each
     * render-list origin and drawn; the count of sections drawn.
     */
    public int func_72724_a(int start, int end, int pass, double partialTicks) {
        this.field_72755_R.clear();
        int count = 0;
        for (int i = start; i < end; i++) {
            WorldRenderer renderer = this.field_72768_k[i];
            if (!renderer.field_78928_m[pass] && renderer.field_78927_l && renderer.field_78936_t && renderer.func_78909_a(pass) >= 0) {
                this.field_72755_R.add(renderer);
                count++;
            }
        }
        Entity view = this.mc.field_71451_h;
        double cameraX = view.field_70142_S + (view.field_70165_t - view.field_70142_S) * partialTicks;
        double cameraY = view.field_70137_T + (view.field_70163_u - view.field_70137_T) * partialTicks;
        double cameraZ = view.field_70136_U + (view.field_70161_v - view.field_70136_U) * partialTicks;
        int lists = 0;
        for (RenderList list : this.field_72754_S) {
            list.func_78421_b();
        }
        for (Object object : this.field_72755_R) {
            WorldRenderer renderer = (WorldRenderer) object;
            int batch = -1;
            for (int i = 0; i < lists; i++) {
                if (this.field_72754_S[i].func_78418_a(renderer.field_78918_f, renderer.field_78919_g, renderer.field_78931_h)) {
                    batch = i;
                }
            }
            if (batch < 0) {
                if (lists == this.field_72754_S.length) {
                    this.field_72754_S = Arrays.copyOf(this.field_72754_S, lists * 2);
                    for (int i = lists; i < this.field_72754_S.length; i++) {
                        this.field_72754_S[i] = new RenderList();
                    }
                }
                batch = lists++;
                this.field_72754_S[batch].func_78422_a(renderer.field_78918_f, renderer.field_78919_g, renderer.field_78931_h, cameraX, cameraY, cameraZ);
            }
            this.field_72754_S[batch].func_78420_a(renderer.func_78909_a(pass));
        }
        this.func_72733_a(pass, partialTicks);
        return count;
    }

    /** renderAllRenderLists: the batches drawn with the light map on. */
    public void func_72733_a(int pass, double partialTicks) {
        this.mc.field_71460_t.func_78463_b(partialTicks);
        for (RenderList list : this.field_72754_S) {
            list.func_78419_a();
        }
        this.mc.field_71460_t.func_78483_a(partialTicks);
    }

    /** renderEntities (the stand-in takes no camera or frustum): every loaded entity but the view entity, through its renderer. */
    public void func_72713_a(float partialTicks) {
        for (Object entity : new ArrayList<Object>(this.field_72769_h.field_72996_f)) {
            if (entity != this.mc.field_71451_h) {
                RenderManager.field_78727_a.func_78720_a((Entity) entity, partialTicks);
            }
        }
    }

    /** markBlocksForUpdate: the sections touching the box are compiled again. */
    public void func_72725_b(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        for (WorldRenderer renderer : this.field_72765_l) {
            if (renderer.field_78923_c <= maxX && renderer.field_78923_c + 16 > minX && renderer.field_78920_d <= maxY
                    && renderer.field_78920_d + 16 > minY && renderer.field_78921_e <= maxZ && renderer.field_78921_e + 16 > minZ) {
                renderer.func_78914_f();
            }
        }
    }

    /** markBlockForUpdate */
    @Override
    public void func_72710_a(int x, int y, int z) {
        this.func_72725_b(x - 1, y - 1, z - 1, x + 1, y + 1, z + 1);
    }

    /** markBlockRangeForRenderUpdate */
    @Override
    public void func_72707_a(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.func_72725_b(minX - 1, minY - 1, minZ - 1, maxX + 1, maxY + 1, maxZ + 1);
    }

    /** spawnParticle */
    @Override
    public void func_72708_a(String particle, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        if (this.mc.field_71441_e != null) {
            this.mc.field_71452_i.func_78873_a(new Particle(this.mc.field_71441_e, particle, x, y, z, velocityX, velocityY, velocityZ));
        }
    }

    /** playSound: through the client's sound manager; the stand-in has no vanilla sound files, so a name without a domain is skipped. */
    @Override
    public void func_72704_a(String sound, double x, double y, double z, float volume, float pitch) {
        if (this.mc.field_71416_A != null && sound.indexOf(':') >= 0) {
            this.mc.field_71416_A.playSound(sound, (float) x, (float) y, (float) z, volume, pitch);
        }
    }

    /** playAuxSFX: 2001, a block broken, gives the block's break particles. */
    @Override
    public void func_72706_a(EntityPlayer player, int effect, int x, int y, int z, int data) {
        if (effect == 2001) {
            this.mc.field_71452_i.func_78871_a(x, y, z, data & 4095, data >> 12 & 255);
        }
    }

    /** One particle class keeping its name, where 1.6.4 has a class for each name. */
    public static class Particle extends EntityFX {
        public final String name;

        Particle(World world, String name, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
            super(world, x, y, z, velocityX, velocityY, velocityZ);
            this.name = name;
        }
    }
}
