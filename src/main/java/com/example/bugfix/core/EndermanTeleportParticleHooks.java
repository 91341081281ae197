/*
 * Sends an Enderman's teleport path from the server to nearby clients and draws a portal-particle
 * trail along it. sendTeleportTrail runs on the server once the Enderman has moved. It encodes the
 * old position, the Enderman's current position and its field_70130_N and field_70131_O, then
 * sends them on CHANNEL to each EntityPlayerMP within 64 blocks. On the client,
 * handleCustomPayload decodes the same fields in the same order and passes them to spawnTrail.
 */
package com.example.bugfix.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.monster.EntityEnderman;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public final class EndermanTeleportParticleHooks {
    /**
     * Sender and handler share this string, and handleCustomPayload ignores packets on any other
     * channel.
     */
    private static final String CHANNEL = "BugFix|EndermanTP";

    private EndermanTeleportParticleHooks() {
    }

    public static void sendTeleportTrail(EntityEnderman enderman, double oldX, double oldY, double oldZ) {
        // A null Enderman, or one whose world is not a WorldServer, sends nothing.
        if (enderman == null || !(enderman.field_70170_p instanceof WorldServer)) {
            return;
        }

        WorldServer world = (WorldServer) enderman.field_70170_p;
        byte[] payload;

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bytes);
            // Layout is six doubles then two floats, 56 bytes, and handleCustomPayload reads
            // exactly this sequence.
            data.writeDouble(oldX);
            data.writeDouble(oldY);
            data.writeDouble(oldZ);
            data.writeDouble(enderman.field_70165_t);
            data.writeDouble(enderman.field_70163_u);
            data.writeDouble(enderman.field_70161_v);
            data.writeFloat(enderman.field_70130_N);
            data.writeFloat(enderman.field_70131_O);
            data.close();
            payload = bytes.toByteArray();
        } catch (Exception error) {
            throw new RuntimeException("Bug Fix could not create Enderman teleport payload", error);
        }

        for (Object object : world.field_73010_i) {
            if (!(object instanceof EntityPlayerMP)) {
                continue;
            }

            EntityPlayerMP player = (EntityPlayerMP) object;
            // Range is measured from the Enderman's current position, which the client uses as the
            // end of the trail, and the squared distance is compared with 4096.
            double dx = player.field_70165_t - enderman.field_70165_t;
            double dy = player.field_70163_u - enderman.field_70163_u;
            double dz = player.field_70161_v - enderman.field_70161_v;

            if (dx * dx + dy * dy + dz * dz <= 64.0D * 64.0D) {
                player.field_71135_a.func_72567_b(new Packet250CustomPayload(CHANNEL, payload));
            }
        }
    }

    @SideOnly(Side.CLIENT)
    public static void handleCustomPayload(Packet250CustomPayload packet) {
        // Null and other channels are ignored; a payload shorter than 56 bytes fails in readDouble
        // or readFloat and is rethrown as a RuntimeException.
        if (packet == null || !CHANNEL.equals(packet.field_73630_a)) {
            return;
        }

        try {
            DataInputStream data = new DataInputStream(new ByteArrayInputStream(packet.field_73629_c));
            double oldX = data.readDouble();
            double oldY = data.readDouble();
            double oldZ = data.readDouble();
            double newX = data.readDouble();
            double newY = data.readDouble();
            double newZ = data.readDouble();
            float width = data.readFloat();
            float height = data.readFloat();
            data.close();

            // When the client has no world, spawnTrail gets null and draws nothing.
            spawnTrail(Minecraft.func_71410_x().field_71441_e, oldX, oldY, oldZ, newX, newY, newZ, width, height);
        } catch (Exception error) {
            throw new RuntimeException("Bug Fix could not read Enderman teleport payload", error);
        }
    }

    private static void spawnTrail(
            World world,
            double oldX,
            double oldY,
            double oldZ,
            double newX,
            double newY,
            double newZ,
            float width,
            float height
    ) {
        if (world == null) {
            return;
        }

        short amount = 128;

        for (int i = 0; i < amount; ++i) {
            // Progress runs evenly from 0 at i = 0 to 1 at i = 127, so the first particle sits at
            // the old position and the last at the new one.
            double progress = i / (double) (amount - 1);
            float dx = (world.field_73012_v.nextFloat() - 0.5F) * 0.2F;
            float dy = (world.field_73012_v.nextFloat() - 0.5F) * 0.2F;
            float dz = (world.field_73012_v.nextFloat() - 0.5F) * 0.2F;
            // Horizontal offsets fall in [-width, width) and the vertical offset in [0, height);
            // e.g. width 0.6 keeps x within 0.6 of the line.
            double x = oldX + (newX - oldX) * progress + (world.field_73012_v.nextDouble() - 0.5D) * width * 2.0D;
            double y = oldY + (newY - oldY) * progress + world.field_73012_v.nextDouble() * height;
            double z = oldZ + (newZ - oldZ) * progress + (world.field_73012_v.nextDouble() - 0.5D) * width * 2.0D;
            world.func_72869_a("portal", x, y, z, dx, dy, dz);
        }
    }
}
