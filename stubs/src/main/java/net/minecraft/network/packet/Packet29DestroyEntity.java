// Stand-in for Minecraft 1.6.4's Packet29DestroyEntity (MCP class name, SRG member names): entities gone from the server.
package net.minecraft.network.packet;

public class Packet29DestroyEntity extends Packet {
    /** entityId: the ids of the entities removed */
    public int[] field_73368_a;

    public Packet29DestroyEntity(int... entityIds) {
        this.field_73368_a = entityIds;
    }

    public void func_73279_a(NetHandler handler) {
        handler.func_72491_a(this);
    }
}
