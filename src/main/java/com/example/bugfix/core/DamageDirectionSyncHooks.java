/*
 * Keeps a living entity's damage direction in step between server and client over a custom payload
 * channel. The server packs the entity id and the float field into eight bytes, int then float,
 * and sends them to each player within 64 blocks. The client reads them in the same order and
 * writes the float onto the entity with that id in its world. Both sides must keep that order and
 * size.
 */
package com.example.bugfix.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.world.WorldServer;

public final class DamageDirectionSyncHooks {

    private static final String CHANNEL = "BugFix|DamageYaw";

    private DamageDirectionSyncHooks() {}

    public static void sendAttackedAtYaw(EntityLivingBase entity) {
        // Acts only in a server world; null entities and client-side entities send nothing.
        if (entity == null || !(entity.field_70170_p instanceof WorldServer)) return;

        byte[] data;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(bytes);
            output.writeInt(entity.field_70157_k);
            output.writeFloat(entity.field_70739_aP);
            output.close();
            data = bytes.toByteArray();
        } catch (Exception exception) {
            throw new RuntimeException("Bug Fix could not create damage direction payload", exception);
        }

        WorldServer world = (WorldServer) entity.field_70170_p;
        for (Object object : world.field_73010_i) {
            if (!(object instanceof EntityPlayerMP)) continue;

            EntityPlayerMP player = (EntityPlayerMP) object;
            double dx = player.field_70165_t - entity.field_70165_t;
            double dy = player.field_70163_u - entity.field_70163_u;
            double dz = player.field_70161_v - entity.field_70161_v;
            // Comparing squared distances avoids a square root. A player at dx 40, dy 0, dz 50
            // gives 4100, which is over 4096, so that player gets no packet.
            if (dx * dx + dy * dy + dz * dz > 64.0D * 64.0D) continue;

            player.field_71135_a.func_72567_b(new Packet250CustomPayload(CHANNEL, data));
        }
    }

    public static void handleCustomPayload(Packet250CustomPayload packet) {
        // Packets on other channels are ignored.
        if (packet == null || !CHANNEL.equals(packet.field_73630_a)) return;

        try {
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(packet.field_73629_c));
            int entityId = input.readInt();
            float attackedAtYaw = input.readFloat();
            input.close();

            Minecraft minecraft = Minecraft.func_71410_x();
            // With no client world loaded the update is dropped. An id that is not found, or that
            // belongs to something other than a living entity, is ignored as well.
            if (minecraft.field_71441_e == null) return;

            Entity entity = minecraft.field_71441_e.func_73045_a(entityId);
            if (entity instanceof EntityLivingBase) {
                ((EntityLivingBase) entity).field_70739_aP = attackedAtYaw;
            }
        } catch (Exception exception) {
            // Read failures are rethrown as unchecked exceptions carrying the cause.
            throw new RuntimeException("Bug Fix could not read damage direction payload", exception);
        }
    }
}
