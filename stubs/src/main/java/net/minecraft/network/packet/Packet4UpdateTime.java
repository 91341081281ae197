// Stand-in for Minecraft 1.6.4's Packet4UpdateTime (MCP class name, SRG member names): the world's age and time of day.
package net.minecraft.network.packet;

public class Packet4UpdateTime extends Packet {
    /** worldAge */
    public long field_73301_a;
    /** time */
    public long field_73300_b;

    public Packet4UpdateTime(long worldAge, long time) {
        this.field_73301_a = worldAge;
        this.field_73300_b = time;
    }

    public void func_73279_a(NetHandler handler) {
        handler.func_72497_a(this);
    }
}
