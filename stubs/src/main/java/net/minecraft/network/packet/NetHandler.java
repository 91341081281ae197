// Stand-in for Minecraft 1.6.4's NetHandler (MCP class name, SRG member names): receives the packets it is handed.
package net.minecraft.network.packet;

public abstract class NetHandler {
    /** handleBlockDig: nothing for the base */
    public void func_72510_a(Packet14BlockDig packet) {
    }

    /** handleBlockChange (SRG unchecked): nothing for the base */
    public void func_72456_a(Packet53BlockChange packet) {
    }

    /** handleMapChunks (SRG unchecked): nothing for the base */
    public void func_72463_a(Packet56MapChunks packet) {
    }

    /** handleCustomPayload: nothing for the base */
    public void func_72501_a(Packet250CustomPayload packet) {
    }
}
