/*
 * Handles the client side of the thunder sync. A custom payload on the weather channel carries a
 * dimension id and a thunder flag, and when that dimension matches the client's current world, the
 * flag is passed to that world's info object.
 */
package com.example.bugfix.core;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.network.packet.Packet250CustomPayload;

public final class ThunderstormSkyFixHooks {
    private static final String CHANNEL = "BugFix|Weather";

    private ThunderstormSkyFixHooks() {
    }

    public static boolean handleWeatherPacket(Packet250CustomPayload packet) {
        if (packet == null || !CHANNEL.equals(packet.field_73630_a)) {
            // Returning false lets packets on other channels go on to other handlers.
            return false;
        }

        // Payload: int dimension + boolean thundering
        if (packet.field_73629_c == null || packet.field_73629_c.length != 5) {
            // The payload must be exactly 5 bytes, a 4-byte int followed by a 1-byte boolean. Any
            // other length is reported as handled but changes nothing.
            return true;
        }

        try {
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(packet.field_73629_c));
            int dimension = input.readInt();
            boolean thundering = input.readBoolean();
            input.close();

            Minecraft minecraft = Minecraft.func_71410_x();
            WorldClient world = minecraft != null ? minecraft.field_71441_e : null;
            if (world != null && world.field_73011_w != null && world.field_73011_w.field_76574_g == dimension) {
                world.func_72912_H().func_76069_a(thundering);
            }
            return true;
        } catch (Exception exception) {
            throw new RuntimeException("Bug Fix could not decode thunder state", exception);
        }
    }
}
