// Stand-in for Minecraft 1.6.4's RenderGlobal (MCP class name, SRG member names): only what Bug Fix uses.
// As the client world's listener it adds the world's particles to the effect renderer and plays its sounds.
package net.minecraft.client.renderer;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.client.particle.EntityFX;
import net.minecraft.world.IWorldAccess;
import net.minecraft.world.World;

public class RenderGlobal implements IWorldAccess {
    public final Minecraft mc;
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

    /** loadRenderers: the stand-in keeps no sections to rebuild. */
    public void func_72712_a() {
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

    /** One particle class keeping its name, where 1.6.4 has a class for each name. */
    public static class Particle extends EntityFX {
        public final String name;

        Particle(World world, String name, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
            super(world, x, y, z, velocityX, velocityY, velocityZ);
            this.name = name;
        }
    }
}
