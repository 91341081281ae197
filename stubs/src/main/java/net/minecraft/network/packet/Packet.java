// Stand-in for Minecraft 1.6.4's Packet (MCP class name, SRG member names): the base of network packets.
package net.minecraft.network.packet;

public abstract class Packet {
    /** processPacket: hands the packet to the receiving handler; the base needs none. */
    public void func_73279_a(NetHandler handler) {
    }
}
