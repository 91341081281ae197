/*
 * Carries a dragon egg's teleport from the server to nearby clients and draws its particle trail
 * there. On the server, sendTeleportParticles packs the old and new block coordinates into a
 * payload on CHANNEL and sends it to each EntityPlayerMP near the old block. On the client,
 * handleCustomPayload reads the six ints back in the same order and passes them to spawnParticles.
 * ignoreVanillaClientParticle takes a particle call's arguments and discards them.
 */
package com.example.bugfix.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public final class DragonEggTeleportHooks {
    /**
     * Sender and handler compare this exact string, so packets sent on any other name are ignored
     * by handleCustomPayload.
     */
    private static final String CHANNEL = "BugFix|DragonEgg";

    private DragonEggTeleportHooks() {
    }

    public static void sendTeleportParticles(
            World world,
            int oldX,
            int oldY,
            int oldZ,
            int newX,
            int newY,
            int newZ
    ) {
        // Only a server world sends; on a client world the call returns without building a
        // payload.
        if (!(world instanceof WorldServer)) {
            return;
        }

        byte[] payload;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bytes);
            // Six big-endian ints, 24 bytes in all, which handleCustomPayload must read in this
            // same order.
            data.writeInt(oldX);
            data.writeInt(oldY);
            data.writeInt(oldZ);
            data.writeInt(newX);
            data.writeInt(newY);
            data.writeInt(newZ);
            data.close();
            payload = bytes.toByteArray();
        } catch (Exception error) {
            throw new RuntimeException("Bug Fix could not create dragon egg teleport payload", error);
        }

        for (Object object : world.field_73010_i) {
            if (!(object instanceof EntityPlayerMP)) {
                continue;
            }

            EntityPlayerMP player = (EntityPlayerMP) object;
            // Distance is measured from the centre of the old block, and the squared sum is
            // compared with 64 * 64 = 4096, so no square root is needed.
            double dx = player.field_70165_t - (oldX + 0.5D);
            double dy = player.field_70163_u - (oldY + 0.5D);
            double dz = player.field_70161_v - (oldZ + 0.5D);

            if (dx * dx + dy * dy + dz * dz <= 64.0D * 64.0D) {
                // Each player gets a new packet object, but all of them share the one payload
                // array.
                player.field_71135_a.func_72567_b(new Packet250CustomPayload(CHANNEL, payload));
            }
        }
    }

    @SideOnly(Side.CLIENT)
    public static void handleCustomPayload(Packet250CustomPayload packet) {
        // Any packet may be passed in: null or another channel returns at once, while a payload
        // shorter than 24 bytes makes readInt throw, and that is rethrown as a RuntimeException.
        if (packet == null || !CHANNEL.equals(packet.field_73630_a)) {
            return;
        }

        try {
            DataInputStream data = new DataInputStream(new ByteArrayInputStream(packet.field_73629_c));
            int oldX = data.readInt();
            int oldY = data.readInt();
            int oldZ = data.readInt();
            int newX = data.readInt();
            int newY = data.readInt();
            int newZ = data.readInt();
            data.close();

            spawnParticles(Minecraft.func_71410_x().field_71441_e, oldX, oldY, oldZ, newX, newY, newZ);
        } catch (Exception error) {
            throw new RuntimeException("Bug Fix could not read dragon egg teleport payload", error);
        }
    }

    private static void spawnParticles(
            World world,
            int oldX,
            int oldY,
            int oldZ,
            int newX,
            int newY,
            int newZ
    ) {
        if (world == null) {
            return;
        }

        short amount = 128;

        // Each particle sits at a random point on the line from the new to the old block; e.g. old
        // (0,64,0), new (4,64,0) and progress 0.25 give base x = 4 + (0 - 4) * 0.25 = 3, so x
        // lands in [3, 4) and y in [63.5, 64.5), with each motion value in [-0.1, 0.1).
        for (int i = 0; i < amount; ++i) {
            double progress = world.field_73012_v.nextDouble();
            float dx = (world.field_73012_v.nextFloat() - 0.5F) * 0.2F;
            float dy = (world.field_73012_v.nextFloat() - 0.5F) * 0.2F;
            float dz = (world.field_73012_v.nextFloat() - 0.5F) * 0.2F;

            double x = newX + ((double) oldX - newX) * progress + (world.field_73012_v.nextDouble() - 0.5D) + 0.5D;
            double y = newY + ((double) oldY - newY) * progress + world.field_73012_v.nextDouble() - 0.5D;
            double z = newZ + ((double) oldZ - newZ) * progress + (world.field_73012_v.nextDouble() - 0.5D) + 0.5D;
            world.func_72869_a("portal", x, y, z, dx, dy, dz);
        }
    }

    /**
     * Has the same argument list as world.func_72869_a as called in spawnParticles, and drops
     * every argument.
     */
    public static void ignoreVanillaClientParticle(
            World world,
            String particleType,
            double x,
            double y,
            double z,
            double motionX,
            double motionY,
            double motionZ
    ) {
        // Intentionally does nothing.
    }
}
