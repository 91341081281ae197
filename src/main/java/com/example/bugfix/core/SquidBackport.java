/*
 * Adds squid fleeing, ink and bubble effects, plus sound and texture registration. On the server,
 * updateFlee steers a squid away from its attacker and counts the ticks it keeps fleeing. Both
 * updateFlee and onSuccessfulHurt send status bytes through func_72960_a. On the client,
 * handleStatus passes those bytes to the registered ClientBridge, which spawns ink particles or a
 * bubble. Squids passed to updateFlee must implement Access for the steering step.
 */
package com.example.bugfix.core;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import net.minecraft.block.material.Material;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.EntityFX;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntitySquid;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Icon;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.client.event.sound.SoundLoadEvent;
import net.minecraftforge.event.ForgeSubscribe;

public final class SquidBackport {

    /**
     * Status byte that, on the client, spawns the ink burst.
     */
    private static final byte STATUS_INK = 61;

    /**
     * Status byte that, on the client, spawns one bubble.
     */
    private static final byte STATUS_FLEE_BUBBLE = 62;

    /**
     * A WeakHashMap does not hold squids alive; each entry counts the consecutive flee ticks for
     * one squid.
     */
    private static final Map<EntitySquid, Integer> fleeTicks = new WeakHashMap<EntitySquid, Integer>();

    /**
     * Stays null until setClientBridge is called, and while null, handleStatus has no effect.
     */
    private static ClientBridge clientBridge;

    private SquidBackport() {
    }

    /**
     * Acts only when func_130086_a returns 0. Frames are stored in reverse, so INK_FRAMES[0] gets
     * generic_7 and INK_FRAMES[7] gets generic_0.
     */
    public static void registerInkIcons(TextureMap textureMap) {
        if (textureMap == null || textureMap.func_130086_a() != 0) {
            return;
        }

        for (int i = 0; i < 8; i++) {
            ClientEvents.INK_FRAMES[i] = textureMap.func_94245_a("bugfix:squid/generic_" + (7 - i));
        }
    }

    public static void setClientBridge(ClientBridge bridge) {
        clientBridge = bridge;
    }

    public static void updateFlee(EntitySquid squid) {
        // Runs only when field_72995_K is false, and the status sent below reaches clients through
        // func_72960_a.
        if (squid == null || squid.field_70170_p == null || squid.field_70170_p.field_72995_K) {
            return;
        }

        EntityLivingBase attacker = squid.func_70643_av();
        // Losing the attacker, failing func_70090_H, or a func_70068_e result of 100 or more ends
        // the flee and resets its counter.
        if (attacker == null || !squid.func_70090_H() || squid.func_70068_e(attacker) >= 100.0) {
            fleeTicks.remove(squid);
            return;
        }

        Integer counter = fleeTicks.get(squid);
        // The counter starts at 1 on the first qualifying call.
        int ticks = counter == null ? 1 : counter + 1;
        fleeTicks.put(squid, ticks);

        double dx = squid.field_70165_t - attacker.field_70165_t;
        double dy = squid.field_70163_u - attacker.field_70163_u;
        double dz = squid.field_70161_v - attacker.field_70161_v;
        // The probe block sits one attacker offset further away, at squid position plus (squid
        // minus attacker).
        int blockX = MathHelper.func_76128_c(squid.field_70165_t + dx);
        int blockY = MathHelper.func_76128_c(squid.field_70163_u + dy);
        int blockZ = MathHelper.func_76128_c(squid.field_70161_v + dz);
        boolean dryVertical = squid.field_70170_p.func_72799_c(blockX, blockY, blockZ);
        Material material = squid.field_70170_p.func_72803_f(blockX, blockY, blockZ);

        // Steering changes only when the probe block has Material.field_76244_g or func_72799_c is
        // true there. In the second case dy is zeroed so the squid stays level.
        if (material == Material.field_76244_g || dryVertical) {
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            double fleeStrength = 3.0;
            // Strength is 3 up to distance 5, then drops by 1 for every further 5, so distance 8
            // gives 2.4.
            if (distance > 5.0) {
                fleeStrength -= (distance - 5.0) / 5.0;
            }

            // The scaled offset is divided by 20 before being set. For example, offset (4, 0, 3)
            // at distance 5 and strength 3 becomes (0.6, 0, 0.45). The cast to Access throws if
            // the squid does not implement it.
            dx *= fleeStrength;
            dy *= fleeStrength;
            dz *= fleeStrength;
            if (dryVertical) {
                dy = 0.0;
            }

            ((Access) squid).bugfix$setMovementVector((float) (dx / 20.0), (float) (dy / 20.0), (float) (dz / 20.0));
        }

        // A bubble status goes out on ticks 5, 15, 25 and so on of a continuous flee.
        if (ticks % 10 == 5) {
            squid.field_70170_p.func_72960_a(squid, STATUS_FLEE_BUBBLE);
        }
    }

    public static void onSuccessfulHurt(EntitySquid squid, DamageSource source) {
        // Server only. No ink is sent for DamageSource.field_76369_e or when there is no attacker.
        if (squid == null || squid.field_70170_p == null || squid.field_70170_p.field_72995_K
                || source == DamageSource.field_76369_e || squid.func_70643_av() == null) {
            return;
        }

        squid.func_85030_a("bugfix:squid.squirt", 0.4F, 1.0F);
        squid.field_70170_p.func_72960_a(squid, STATUS_INK);
    }

    public static void handleStatus(EntitySquid squid, byte status) {
        // Client only, and the byte is forwarded to whatever bridge is current.
        if (squid == null || squid.field_70170_p == null || !squid.field_70170_p.field_72995_K) {
            return;
        }

        ClientBridge bridge = clientBridge;
        if (bridge != null) {
            bridge.bugfix$handleSquidStatus(squid, status);
        }
    }

    /**
     * Implements ClientBridge so client status handling can reach spawnInk. It also registers the
     * squid sounds and the ink icons.
     */
    @SideOnly(Side.CLIENT)
    public static final class ClientEvents implements ClientBridge {

        /**
         * Filled by registerInkIcons; while entry 0 is null, updateFrame leaves each particle's
         * icon unset.
         */
        private static final Icon[] INK_FRAMES = new Icon[8];

        @ForgeSubscribe
        public void onSoundLoad(SoundLoadEvent event) {
            // Registers five ambient, four hurt, three death and three squirt sound files.
            for (int i = 1; i <= 5; i++) {
                event.manager.func_77372_a("bugfix:squid/ambient" + i + ".ogg");
            }
            for (int i = 1; i <= 4; i++) {
                event.manager.func_77372_a("bugfix:squid/hurt" + i + ".ogg");
            }
            for (int i = 1; i <= 3; i++) {
                event.manager.func_77372_a("bugfix:squid/death" + i + ".ogg");
                event.manager.func_77372_a("bugfix:squid/squirt" + i + ".ogg");
            }
        }

        @ForgeSubscribe
        public void onTextureStitchPre(TextureStitchEvent.Pre event) {
            registerInkIcons(event.map);
        }

        public void bugfix$handleSquidStatus(EntitySquid squid, byte status) {
            if (status == STATUS_INK) {
                spawnInk(squid);
            } else if (status == STATUS_FLEE_BUBBLE) {
                squid.field_70170_p.func_72869_a("bubble", squid.field_70165_t, squid.field_70163_u, squid.field_70161_v, 0.0, 0.0, 0.0);
            }
        }

        private static void spawnInk(EntitySquid squid) {
            Minecraft mc = Minecraft.func_71410_x();
            if (mc == null || mc.field_71452_i == null) {
                return;
            }

            // The origin is one unit along the rotated down vector, raised by 0.5, and all 30
            // particles share it.
            double[] rotated = rotateVector(0.0, -1.0, 0.0, squid.field_70862_e, squid.field_70760_ar);
            double originX = squid.field_70165_t + rotated[0];
            double originY = squid.field_70163_u + rotated[1] + 0.5;
            double originZ = squid.field_70161_v + rotated[2];
            Random random = squid.field_70170_p.field_73012_v;

            for (int i = 0; i < 30; i++) {
                // Each particle gets a random sideways tilt in [-0.3, 0.3) about a down vector.
                // Its speed factor is 0.3 to 2.3, scaled by 0.1.
                double randX = random.nextFloat() * 0.6 - 0.3;
                double randY = -1.0;
                double randZ = random.nextFloat() * 0.6 - 0.3;
                double[] vector = rotateVector(randX, randY, randZ, squid.field_70862_e, squid.field_70760_ar);
                double velocity = 0.3 + random.nextFloat() * 2.0;
                double motionX = vector[0] * velocity * 0.1;
                double motionY = vector[1] * velocity * 0.1;
                double motionZ = vector[2] * velocity * 0.1;
                mc.field_71452_i.func_78873_a(new InkFX(squid.field_70170_p, originX, originY, originZ, motionX, motionY, motionZ));
            }
        }

        /**
         * Rotates about x by pitch, then about y by negated yaw. For example, (0, -1, 0) at pitch
         * 90 and yaw 0 becomes (0, 0, 1).
         */
        private static double[] rotateVector(double x, double y, double z, float pitchDegrees, float yawDegrees) {
            double pitch = pitchDegrees * 3.1415927F / 180.0F;
            double yaw = -yawDegrees * 3.1415927F / 180.0F;
            double pitchCos = Math.cos(pitch);
            double pitchSin = Math.sin(pitch);
            double y1 = y * pitchCos + z * pitchSin;
            double z1 = z * pitchCos - y * pitchSin;
            double yawCos = Math.cos(yaw);
            double yawSin = Math.sin(yaw);
            double x1 = x * yawCos + z1 * yawSin;
            double z2 = z1 * yawCos - x * yawSin;
            return new double[] {x1, y1, z2};
        }

        private static final class InkFX extends EntityFX {

            private static final double FRICTION = 0.92;

            private InkFX(World world, double x, double y, double z, double motionX, double motionY, double motionZ) {
                super(world, x, y, z);
                field_70159_w = motionX;
                field_70181_x = motionY;
                field_70179_y = motionZ;
                field_70544_f = 5.0F;
                field_70552_h = 0.0F;
                field_70553_i = 0.0F;
                field_70551_j = 0.0F;
                field_82339_as = 1.0F;
                field_70545_g = 0.0F;
                // The divisor lies in [0.2, 1.0), so lifetime runs from 6 to 30 ticks.
                field_70547_e = (int) (6.0F / (field_70146_Z.nextFloat() * 0.8F + 0.2F));
                if (field_70547_e < 1) {
                    field_70547_e = 1;
                }
                field_70145_X = true;
                updateFrame();
            }

            @Override
            public int func_70537_b() {
                return 1;
            }

            @Override
            public void func_70071_h_() {
                field_70169_q = field_70165_t;
                field_70167_r = field_70163_u;
                field_70166_s = field_70161_v;
                // The age is compared before it is incremented, so the particle is removed on the
                // call where age already equals its lifetime.
                if (field_70546_d++ >= field_70547_e) {
                    func_70106_y();
                    return;
                }

                int blockX = MathHelper.func_76128_c(field_70165_t);
                int blockY = MathHelper.func_76128_c(field_70163_u);
                int blockZ = MathHelper.func_76128_c(field_70161_v);
                // field_70181_x drops by 0.0074 per tick only while func_72799_c is true at the
                // particle's block.
                if (field_70170_p.func_72799_c(blockX, blockY, blockZ)) {
                    field_70181_x -= 0.0074F;
                }

                func_70091_d(field_70159_w, field_70181_x, field_70179_y);
                // Each motion component is multiplied by 0.92 after every move, so speed decays
                // geometrically.
                field_70159_w *= FRICTION;
                field_70181_x *= FRICTION;
                field_70179_y *= FRICTION;
                // The fade starts after half the lifetime (integer division) and falls linearly;
                // at lifetime 20 and age 15, field_82339_as is 0.25.
                if (field_70546_d > field_70547_e / 2) {
                    field_82339_as = 1.0F - (float) field_70546_d / field_70547_e;
                }
                updateFrame();
            }

            private void updateFrame() {
                if (INK_FRAMES[0] == null) {
                    return;
                }

                // Maps age onto frames 0..7; at age 10 and lifetime 20 the frame is 3, and frame 0
                // shows generic_7.
                int frame = field_70546_d * 7 / field_70547_e;
                if (frame < 0) {
                    frame = 0;
                } else if (frame > 7) {
                    frame = 7;
                }
                field_70550_a = INK_FRAMES[frame];
            }
        }
    }

    /**
     * Each squid passed to updateFlee that reaches the steering step must implement this.
     */
    public interface Access {
        void bugfix$setMovementVector(float x, float y, float z);
    }

    /**
     * Lets the shared code hand client-only status handling to ClientEvents.
     */
    public interface ClientBridge {
        void bugfix$handleSquidStatus(EntitySquid squid, byte status);
    }
}
