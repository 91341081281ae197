// Stand-in for Minecraft 1.6.4's Packet38EntityStatus (MCP class name, SRG member names): an entity's status byte.
package net.minecraft.network.packet;

public class Packet38EntityStatus extends Packet {
    /** entityId */
    public int field_73627_a;
    /** entityStatus */
    public byte field_73626_b;

    public Packet38EntityStatus(int entityId, byte status) {
        this.field_73627_a = entityId;
        this.field_73626_b = status;
    }

    public void func_73279_a(NetHandler handler) {
        handler.func_72485_a(this);
    }
}
