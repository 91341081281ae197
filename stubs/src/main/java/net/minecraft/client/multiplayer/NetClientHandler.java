// Stand-in for Minecraft 1.6.4's NetClientHandler (MCP class name, SRG member names): the client's connection.
package net.minecraft.client.multiplayer;

import net.minecraft.network.NetServerHandler;
import net.minecraft.network.packet.NetHandler;
import net.minecraft.network.packet.Packet;
import net.minecraft.network.packet.Packet250CustomPayload;

public class NetClientHandler extends NetHandler {
    /** the server at the other end of the in-memory connection, as in single player; null drops sent packets */
    public NetServerHandler serverHandler;

    /** addToSendQueue: delivered straight to the connected server handler. */
    public void func_72552_c(Packet packet) {
        if (this.serverHandler != null) {
            packet.func_73279_a(this.serverHandler);
        }
    }

    /** handleCustomPayload: no channel of its own. */
    public void func_72501_a(Packet250CustomPayload packet) {
    }
}
