// Stand-in for Minecraft 1.6.4's Packet53BlockChange (MCP class name, SRG member names): one block's id and metadata.
package net.minecraft.network.packet;

import net.minecraft.world.World;

public class Packet53BlockChange extends Packet {
    /** xPosition, yPosition, zPosition */
    public int field_73425_a;
    public int field_73423_b;
    public int field_73424_c;
    /** type: block id */
    public int field_73421_d;
    /** metadata */
    public int field_73422_e;

    public Packet53BlockChange() {
    }

    public Packet53BlockChange(int x, int y, int z, World world) {
        this.field_73425_a = x;
        this.field_73423_b = y;
        this.field_73424_c = z;
        this.field_73421_d = world.func_72798_a(x, y, z);
        this.field_73422_e = world.func_72805_g(x, y, z);
    }

    @Override
    public void func_73279_a(NetHandler handler) {
        handler.func_72456_a(this);
    }
}
