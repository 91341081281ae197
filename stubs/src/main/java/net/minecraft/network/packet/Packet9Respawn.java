// Stand-in for Minecraft 1.6.4's Packet9Respawn (MCP class name, SRG member names): the player's new dimension.
package net.minecraft.network.packet;

public class Packet9Respawn extends Packet {
    /** respawnDimension */
    public int field_73374_a;

    public Packet9Respawn(int dimension) {
        this.field_73374_a = dimension;
    }

    public void func_73279_a(NetHandler handler) {
        handler.func_72483_a(this);
    }
}
