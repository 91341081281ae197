// Stand-in for Minecraft 1.6.4's NetServerHandler (MCP class name, SRG member names): a player's server-side connection.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.packet.NetHandler;
import net.minecraft.network.packet.Packet;
import net.minecraft.network.packet.Packet13PlayerLookMove;
import net.minecraft.network.packet.Packet14BlockDig;

public class NetServerHandler extends NetHandler {
    /** playerEntity */
    public final EntityPlayerMP field_72574_e;
    /** the client at the other end of the in-memory connection, as in single player; null drops sent packets */
    public NetHandler clientHandler;

    public NetServerHandler(EntityPlayerMP player) {
        this.field_72574_e = player;
        player.field_71135_a = this;
    }

    /** sendPacketToPlayer: delivered straight to the connected client. */
    public void func_72567_b(Packet packet) {
        if (this.clientHandler != null) {
            this.clientHandler.count(packet);
            packet.func_73279_a(this.clientHandler);
        }
    }

    /** setPlayerLocation: moves the player and tells its client. */
    public void func_72569_a(double x, double y, double z, float yaw, float pitch) {
        this.field_72574_e.func_70012_b(x, y, z, yaw, pitch);
        this.func_72567_b(new Packet13PlayerLookMove(x, y, z, yaw, pitch));
    }

    /** handleBlockDig: status 0 clicks the block, 2 finishes breaking it. */
    public void func_72510_a(Packet14BlockDig packet) {
        if (packet.field_73338_e == 0) {
            this.field_72574_e.field_71134_c.func_73074_a(packet.field_73342_a, packet.field_73340_b, packet.field_73341_c, packet.field_73339_d);
        } else if (packet.field_73338_e == 2) {
            this.field_72574_e.field_71134_c.func_73073_c(packet.field_73342_a, packet.field_73340_b, packet.field_73341_c);
        }
    }
}
