// Stand-in for Minecraft 1.6.4's Packet61DoorChange (MCP class name, SRG member names unchecked): an auxiliary effect
// at a block (block break 2001, ...) for a client to play.
package net.minecraft.network.packet;

public class Packet61DoorChange extends Packet {
    /** sfxID */
    public int field_73622_a;
    /** auxData */
    public int field_73620_b;
    /** posX, posY, posZ */
    public int field_73621_c;
    public int field_73618_d;
    public int field_73619_e;

    public Packet61DoorChange(int effect, int x, int y, int z, int data) {
        this.field_73622_a = effect;
        this.field_73621_c = x;
        this.field_73618_d = y;
        this.field_73619_e = z;
        this.field_73620_b = data;
    }

    public void func_73279_a(NetHandler handler) {
        handler.func_72462_a(this);
    }
}
