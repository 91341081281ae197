// Stand-in for Minecraft 1.6.4's Packet70GameEvent (MCP class name, SRG member names): a game state change for the
// client; 1 rain begins, 2 rain ends.
package net.minecraft.network.packet;

public class Packet70GameEvent extends Packet {
    /** eventType (SRG unchecked) */
    public int field_73334_a;
    /** gameMode (SRG unchecked) */
    public int field_73333_b;

    public Packet70GameEvent(int eventType, int gameMode) {
        this.field_73334_a = eventType;
        this.field_73333_b = gameMode;
    }

    public void func_73279_a(NetHandler handler) {
        handler.func_72488_a(this);
    }
}
