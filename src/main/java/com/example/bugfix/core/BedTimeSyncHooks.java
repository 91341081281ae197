/*
 * Carries two long values from the server world to clients over the "BugFix|BedTime"
 * custom-payload channel and applies them to the client world later. sendBedTime packs
 * func_82737_E and then func_72820_D into one 16-byte payload. It sends that payload to each
 * player whose func_70608_bn() is true. handleCustomPayload unpacks the values in the same order
 * into static fields and raises the pending flag, and applyAfterWake consumes that state once on
 * the client.
 */
package com.example.bugfix.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.world.WorldServer;

public final class BedTimeSyncHooks {
    private static final String CHANNEL = "BugFix|BedTime";
    /**
     * Set by handleCustomPayload and cleared only by applyAfterWake once a client world exists, so
     * a payload that arrives while no world is loaded is kept until one is.
     */
    private static boolean pending;
    private static long pendingWorldAge;
    private static long pendingWorldTime;

    private BedTimeSyncHooks() {
    }

    public static void sendBedTime(WorldServer world) {
        if (world == null) {
            return;
        }

        byte[] data;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(buffer);
            // The order of these two writeLong calls must match the two readLong calls in
            // handleCustomPayload; swapping either side swaps age and time.
            output.writeLong(world.func_82737_E());
            output.writeLong(world.func_72820_D());
            output.close();
            data = buffer.toByteArray();
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }

        // The byte array is built once and shared by every packet sent in this loop.
        for (Object playerObject : world.field_73010_i) {
            if (!(playerObject instanceof EntityPlayerMP)) {
                continue;
            }
            EntityPlayerMP player = (EntityPlayerMP) playerObject;
            if (player.func_70608_bn()) {
                player.field_71135_a.func_72567_b(new Packet250CustomPayload(CHANNEL, data));
            }
        }
    }

    public static void handleCustomPayload(Packet250CustomPayload packet) {
        // Payloads on other channels return early, so this can be called for every custom payload.
        if (packet == null || !CHANNEL.equals(packet.field_73630_a)) {
            return;
        }

        try {
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(packet.field_73629_c));
            pendingWorldAge = input.readLong();
            pendingWorldTime = input.readLong();
            input.close();
            // The flag is raised only after both reads succeed; a payload shorter than 16 bytes
            // throws before pending changes.
            pending = true;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    public static void applyAfterWake() {
        if (!pending) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null) {
            return;
        }

        // Cleared before the values are applied, so a second call does nothing until a new payload
        // arrives; a second payload arriving before this runs overwrites the first one's values.
        pending = false;
        minecraft.field_71441_e.func_82738_a(pendingWorldAge);
        minecraft.field_71441_e.func_72877_b(pendingWorldTime);
    }
}
