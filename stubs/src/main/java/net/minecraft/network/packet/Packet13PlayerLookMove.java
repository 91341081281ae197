// Stand-in for Minecraft 1.6.4's Packet13PlayerLookMove (MCP class name, SRG member names): the player's position and look.
package net.minecraft.network.packet;

public class Packet13PlayerLookMove extends Packet {
    /** xPosition, yPosition, zPosition */
    public double field_73545_a;
    public double field_73543_b;
    public double field_73544_c;
    /** yaw, pitch */
    public float field_73547_e;
    public float field_73546_f;

    public Packet13PlayerLookMove(double x, double y, double z, float yaw, float pitch) {
        this.field_73545_a = x;
        this.field_73543_b = y;
        this.field_73544_c = z;
        this.field_73547_e = yaw;
        this.field_73546_f = pitch;
    }

    public void func_73279_a(NetHandler handler) {
        handler.func_72498_a(this);
    }
}
