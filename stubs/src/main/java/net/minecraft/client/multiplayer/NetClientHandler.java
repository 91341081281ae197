// Stand-in for Minecraft 1.6.4's NetClientHandler (MCP class name, SRG member names): the client's connection.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.NetServerHandler;
import net.minecraft.network.packet.NetHandler;
import net.minecraft.network.packet.Packet;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.network.packet.Packet53BlockChange;
import net.minecraft.network.packet.Packet56MapChunks;
import net.minecraft.world.chunk.Chunk;

public class NetClientHandler extends NetHandler {
    /** the server at the other end of the in-memory connection, as in single player; null drops sent packets */
    public NetServerHandler serverHandler;

    /** addToSendQueue: delivered straight to the connected server handler. */
    public void func_72552_c(Packet packet) {
        if (this.serverHandler != null) {
            packet.func_73279_a(this.serverHandler);
        }
    }

    /** handleBlockChange: the block changes in the client world. */
    @Override
    public void func_72456_a(Packet53BlockChange packet) {
        Minecraft.func_71410_x().field_71441_e.func_73030_a(packet.field_73425_a, packet.field_73423_b, packet.field_73424_c,
                packet.field_73421_d, packet.field_73422_e);
    }

    /** handleMapChunks: each chunk's blocks and biomes replace those of the client world's copy, which is redrawn. */
    @Override
    public void func_72463_a(Packet56MapChunks packet) {
        WorldClient world = Minecraft.func_71410_x().field_71441_e;
        for (int n = 0; n < packet.func_73581_d(); n++) {
            Chunk chunk = world.func_72964_e(packet.field_73589_c[n], packet.field_73586_d[n]);
            System.arraycopy(packet.sections[n], 0, chunk.func_76587_i(), 0, 16);
            System.arraycopy(packet.biomes[n], 0, chunk.func_76605_m(), 0, 256);
            chunk.func_76603_b();
            int x = packet.field_73589_c[n] << 4;
            int z = packet.field_73586_d[n] << 4;
            world.func_72909_d(x, 0, z, x + 15, 255, z + 15);
        }
    }

    /** handleCustomPayload: no channel of its own. */
    public void func_72501_a(Packet250CustomPayload packet) {
    }
}
