// Stand-in for Minecraft 1.6.4's Packet40EntityMetadata (MCP class name, SRG member names unchecked): an entity's
// watched values for its client copies, kept as the values themselves.
package net.minecraft.network.packet;

import java.util.Map;

public class Packet40EntityMetadata extends Packet {
    /** entityId */
    public int field_73393_a;
    /** metadata: the values by index */
    public Map<Integer, Object> field_73392_b;

    public Packet40EntityMetadata(int entityId, Map<Integer, Object> values) {
        this.field_73393_a = entityId;
        this.field_73392_b = values;
    }

    public void func_73279_a(NetHandler handler) {
        handler.func_72493_a(this);
    }
}
