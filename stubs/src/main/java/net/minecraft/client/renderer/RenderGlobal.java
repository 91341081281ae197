// Stand-in for Minecraft 1.6.4's RenderGlobal (MCP class name, SRG member names): only what Bug Fix uses.
// As the client world's listener it adds the world's particles to the effect renderer and plays its sounds.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.EntityFX;
import net.minecraft.world.IWorldAccess;
import net.minecraft.world.World;

public class RenderGlobal implements IWorldAccess {
    public final Minecraft mc;

    public RenderGlobal(Minecraft mc) {
        this.mc = mc;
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
