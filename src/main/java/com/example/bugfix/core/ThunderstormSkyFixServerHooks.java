/*
 * Sends each world's thunder state to every player in it over the weather channel, using the same
 * 5-byte dimension-plus-flag layout the client handler reads. A per-world cache of the last sent
 * flag limits traffic to changes plus a refresh every 20 ticks of world time.
 */
package com.example.bugfix.core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Iterator;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.world.WorldServer;

public final class ThunderstormSkyFixServerHooks {
    private static final String CHANNEL = "BugFix|Weather";
    /**
     * Weak keys let an unloaded world drop out of the cache without explicit removal.
     */
    private static final WeakHashMap<WorldServer, Boolean> LAST_THUNDER_STATE = new WeakHashMap();

    private ThunderstormSkyFixServerHooks() {
    }

    public static void sendThunderState(WorldServer world) {
        try {
            boolean thundering = world.func_72912_H().func_76061_m();
            Boolean previous = LAST_THUNDER_STATE.get(world);
            boolean changed = previous == null || previous.booleanValue() != thundering;
            // A refresh goes out when the time value is a multiple of 20. For example, time 40
            // always sends, while 41 sends only if the flag changed.
            boolean periodic = world.func_82737_E() % 20L == 0L;
            if (!changed && !periodic) {
                return;
            }

            LAST_THUNDER_STATE.put(world, Boolean.valueOf(thundering));

            ByteArrayOutputStream bytes = new ByteArrayOutputStream(5);
            DataOutputStream output = new DataOutputStream(bytes);
            output.writeInt(world.field_73011_w.field_76574_g);
            output.writeBoolean(thundering);
            output.close();

            byte[] data = bytes.toByteArray();
            // Only EntityPlayerMP entries get the packet, and the same byte array backs every
            // packet sent in this pass.
            Iterator iterator = world.field_73010_i.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                if (object instanceof EntityPlayerMP) {
                    EntityPlayerMP player = (EntityPlayerMP) object;
                    player.field_71135_a.func_72567_b(new Packet250CustomPayload(CHANNEL, data));
                }
            }
        } catch (Exception exception) {
            throw new RuntimeException("Bug Fix could not synchronize thunder state", exception);
        }
    }
}
