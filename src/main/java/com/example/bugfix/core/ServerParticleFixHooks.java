/*
 * Builds one Packet63WorldParticles for a particle burst and sends it from the server to each
 * nearby player. sendParticles is the single path. It fills the packet by reflection through
 * createPacket, then walks world.field_73010_i and sends that same packet instance to every
 * EntityPlayerMP within range. The other public methods turn an entity, a bounding box or a block
 * position into a centre, spread, count and speed, and pass them on. The reflective Field handles
 * are resolved once when the class loads and are shared by all calls.
 */
package com.example.bugfix.core;

import cpw.mods.fml.relauncher.ReflectionHelper;

import java.lang.reflect.Field;
import java.util.Iterator;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.network.packet.Packet63WorldParticles;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public final class ServerParticleFixHooks {

    /**
     * Each lookup tries the readable field name first and then the runtime name. If neither
     * exists, class initialisation fails and no method here can run.
     */
    private static final Field PARTICLE_NAME = ReflectionHelper.findField(Packet63WorldParticles.class, "particleName", "field_98209_a");
    private static final Field POS_X = ReflectionHelper.findField(Packet63WorldParticles.class, "posX", "field_98207_b");
    private static final Field POS_Y = ReflectionHelper.findField(Packet63WorldParticles.class, "posY", "field_98208_c");
    private static final Field POS_Z = ReflectionHelper.findField(Packet63WorldParticles.class, "posZ", "field_98205_d");
    private static final Field OFFSET_X = ReflectionHelper.findField(Packet63WorldParticles.class, "offsetX", "field_98206_e");
    private static final Field OFFSET_Y = ReflectionHelper.findField(Packet63WorldParticles.class, "offsetY", "field_98203_f");
    private static final Field OFFSET_Z = ReflectionHelper.findField(Packet63WorldParticles.class, "offsetZ", "field_98204_g");
    private static final Field SPEED = ReflectionHelper.findField(Packet63WorldParticles.class, "speed", "field_98210_h");
    private static final Field QUANTITY = ReflectionHelper.findField(Packet63WorldParticles.class, "quantity", "field_98211_i");

    private ServerParticleFixHooks() {
    }

    public static void sendParticles(World world, String particleName, double x, double y, double z,
                                     int quantity, double offsetX, double offsetY, double offsetZ, double speed) {
        // Nothing is sent for a world that is not a WorldServer, or for a quantity of zero or
        // less.
        if (!(world instanceof WorldServer) || quantity <= 0) {
            return;
        }
        // The packet is built once, before the loop, so every recipient gets the identical object.
        Packet63WorldParticles packet = createPacket(particleName, x, y, z, quantity, offsetX, offsetY, offsetZ, speed);
        Iterator iterator = world.field_73010_i.iterator();
        while (iterator.hasNext()) {
            Object candidate = iterator.next();
            // Entries that are not EntityPlayerMP are skipped, so only server-side players receive
            // anything.
            if (!(candidate instanceof EntityPlayerMP)) {
                continue;
            }
            EntityPlayerMP player = (EntityPlayerMP) candidate;
            // Distance is compared squared, with no square root. A player offset by 20, 20 and 10
            // gives 400 + 400 + 100 = 900, which is not above 1024, so it is sent.
            double dx = player.field_70165_t - x;
            double dy = player.field_70163_u - y;
            double dz = player.field_70161_v - z;
            // only players within 32 blocks receive the packet
            if (dx * dx + dy * dy + dz * dz > 32.0D * 32.0D) {
                continue;
            }
            // The packet goes out through player.field_71135_a.
            player.field_71135_a.func_72567_b(packet);
        }
    }

    private static Packet63WorldParticles createPacket(String particleName, double x, double y, double z,
                                                       int quantity, double offsetX, double offsetY,
                                                       double offsetZ, double speed) {
        // The packet is created empty and its fields are written reflectively. Every double is
        // narrowed to float, so coordinates keep only float precision.
        Packet63WorldParticles packet = new Packet63WorldParticles();
        try {
            PARTICLE_NAME.set(packet, particleName);
            POS_X.setFloat(packet, (float) x);
            POS_Y.setFloat(packet, (float) y);
            POS_Z.setFloat(packet, (float) z);
            OFFSET_X.setFloat(packet, (float) offsetX);
            OFFSET_Y.setFloat(packet, (float) offsetY);
            OFFSET_Z.setFloat(packet, (float) offsetZ);
            SPEED.setFloat(packet, (float) speed);
            QUANTITY.setInt(packet, quantity);
            return packet;
        } catch (Exception exception) {
            // Any reflective failure is rethrown unchecked, with the original exception as its
            // cause.
            throw new RuntimeException("Bug Fix could not create a server particle packet", exception);
        }
    }

    /**
     * Picks one random point inside the box and sends a single largeexplode particle there with no
     * spread or speed. A missing dragon or box sends nothing.
     */
    public static void sendDragonDestroyParticles(EntityDragon dragon, AxisAlignedBB bounds) {
        if (dragon == null || bounds == null) {
            return;
        }
        // Each axis draws its own fraction from the dragon world's random and interpolates between
        // the paired bounds. With bounds 10 and 14 and a draw of 0.25, the coordinate is 10 + 4 *
        // 0.25 = 11.
        double x = bounds.field_72340_a + (bounds.field_72336_d - bounds.field_72340_a)
            * dragon.field_70170_p.field_73012_v.nextDouble();
        double y = bounds.field_72338_b + (bounds.field_72337_e - bounds.field_72338_b)
            * dragon.field_70170_p.field_73012_v.nextDouble();
        double z = bounds.field_72339_c + (bounds.field_72334_f - bounds.field_72339_c)
            * dragon.field_70170_p.field_73012_v.nextDouble();
        sendParticles(dragon.field_70170_p, "largeexplode", x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }

    public static void sendSnowGolemParticles(World world, EntityLivingBase entity) {
        // The centre is 0.8 above the entity's base, and 15 * 8 = 120 particles are requested with
        // fixed spreads.
        sendParticles(world, "snowshovel", entity.field_70165_t, entity.field_70163_u + 0.8D, entity.field_70161_v,
            15 * 8, 0.288675D, 0.721688D, 0.288675D, 0.0D);
    }

    public static void sendIronGolemParticles(World world, EntityLivingBase entity) {
        // The centre is half of field_70131_O above the base. Spreads are a quarter of
        // field_70130_N horizontally and a quarter of field_70131_O vertically.
        sendParticles(world, "snowballpoof", entity.field_70165_t, entity.field_70163_u + entity.field_70131_O / 2.0D,
            entity.field_70161_v, 15 * 8, entity.field_70130_N / 4.0D, entity.field_70131_O / 4.0D,
            entity.field_70130_N / 4.0D, 0.0D);
    }

    public static void sendWitherParticles(World world, EntityLivingBase entity) {
        // Uses the same particle, centre, count and spreads as sendIronGolemParticles.
        sendParticles(world, "snowballpoof", entity.field_70165_t, entity.field_70163_u + entity.field_70131_O / 2.0D,
            entity.field_70161_v, 15 * 8, entity.field_70130_N / 4.0D, entity.field_70131_O / 4.0D,
            entity.field_70130_N / 4.0D, 0.0D);
    }

    public static void sendLavaMixParticles(World world, int x, int y, int z) {
        // Sends eight particles at height y + 1.2 over the block centre, spread only horizontally.
        sendParticles(world, "largesmoke", x + 0.5D, y + 1.2D, z + 0.5D, 8, 0.25D, 0.0D, 0.25D, 0.0D);
    }

    public static void sendRedstoneBurnoutParticles(World world, int x, int y, int z) {
        // Centred in the block, with the same spread on all three axes.
        sendParticles(world, "smoke", x + 0.5D, y + 0.5D, z + 0.5D, 5, 0.173205D,
            0.173205D, 0.173205D, 0.0D);
    }

    public static void sendEnderEyeParticles(World world, int x, int y, int z) {
        // Centred 13/16 of a block up, with a horizontal spread of 3/16 and no vertical spread.
        sendParticles(world, "smoke", x + 0.5D, y + 13.0D / 16.0D, z + 0.5D, 16, 3.0D / 16.0D, 0.0D, 3.0D / 16.0D, 0.0D);
    }

    public static void sendBreedingParticles(EntityLivingBase entity) {
        // The centre is 0.5 plus half of field_70131_O above the base. The spreads divide
        // field_70130_N by sqrt(3) and field_70131_O by sqrt(12), so a value of 0.6 gives a
        // horizontal spread of about 0.346.
        sendParticles(entity.field_70170_p, "heart", entity.field_70165_t, entity.field_70163_u + 0.5D + entity.field_70131_O / 2.0D,
            entity.field_70161_v, 7, entity.field_70130_N / Math.sqrt(3.0D),
            entity.field_70131_O / Math.sqrt(12.0D), entity.field_70130_N / Math.sqrt(3.0D), 0.02D);
    }

    public static void sendSpawnExplosionParticles(EntityLivingBase entity) {
        if (entity == null) {
            return;
        }
        // The added 0.04 keeps the spread at or above 0.2. For field_70130_N of 0.6 this gives
        // sqrt(0.12 + 0.04) = 0.4.
        double horizontalOffset = Math.sqrt(((double) entity.field_70130_N * entity.field_70130_N) / 3.0D + 0.04D);
        // For field_70131_O of 1.8 this gives sqrt(3.24 / 12 + 0.04) = sqrt(0.31), about 0.557.
        double verticalOffset = Math.sqrt(((double) entity.field_70131_O * entity.field_70131_O) / 12.0D + 0.04D);
        sendParticles(entity.field_70170_p, "explode", entity.field_70165_t, entity.field_70163_u + entity.field_70131_O / 2.0D,
            entity.field_70161_v, 20, horizontalOffset, verticalOffset, horizontalOffset, 0.02D);
    }

    public static void sendBrokenItemParticles(EntityLivingBase entity, ItemStack itemStack) {
        // Nothing is sent without an entity, a stack, or an item behind the stack.
        if (entity == null || itemStack == null || itemStack.func_77973_b() == null) {
            return;
        }
        // The point sits 0.6 out along the angle from field_70177_z. At angle 0 the sine is 0 and
        // the cosine is 1, so x is unchanged and z grows by 0.6. The height is 0.6 below the value
        // from func_70047_e.
        double yaw = Math.toRadians(entity.field_70177_z);
        double x = entity.field_70165_t - Math.sin(yaw) * 0.6D;
        double y = entity.field_70163_u + entity.func_70047_e() - 0.6D;
        double z = entity.field_70161_v + Math.cos(yaw) * 0.6D;
        // The particle name carries the item's numeric field_77779_bT, so a value of 256 gives
        // iconcrack_256.
        sendParticles(entity.field_70170_p, "iconcrack_" + itemStack.func_77973_b().field_77779_bT,
            x, y, z, 5, 0.15D, 0.3D, 0.15D, 0.05D);
    }
}
