// Stand-in for Minecraft 1.6.4's Packet14BlockDig (MCP class name, SRG member names): a client's digging action.
package net.minecraft.network.packet;

public class Packet14BlockDig extends Packet {
    /** xPosition, yPosition, zPosition */
    public int field_73342_a;
    public int field_73340_b;
    public int field_73341_c;
    /** face */
    public int field_73339_d;
    /** status: 0 started, 1 cancelled, 2 finished */
    public int field_73338_e;

    public Packet14BlockDig() {
    }

    public Packet14BlockDig(int status, int x, int y, int z, int face) {
        this.field_73338_e = status;
        this.field_73342_a = x;
        this.field_73340_b = y;
        this.field_73341_c = z;
        this.field_73339_d = face;
    }

    public void func_73279_a(NetHandler handler) {
        handler.func_72510_a(this);
    }
}
