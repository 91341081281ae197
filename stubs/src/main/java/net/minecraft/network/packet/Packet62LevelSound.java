// Stand-in for Minecraft 1.6.4's Packet62LevelSound (MCP class name, SRG member names): a named sound at a position
// (coordinates in eighths of a block, pitch in 63rds).
package net.minecraft.network.packet;

public class Packet62LevelSound extends Packet {
    /** soundName */
    public String field_72256_a;
    /** effectX, effectY, effectZ */
    public int field_72254_b;
    public int field_72255_c;
    public int field_72252_d;
    /** volume */
    public float field_72253_e;
    /** pitch */
    public int field_72251_f;

    public Packet62LevelSound(String name, double x, double y, double z, float volume, float pitch) {
        this.field_72256_a = name;
        this.field_72254_b = (int) (x * 8.0D);
        this.field_72255_c = (int) (y * 8.0D);
        this.field_72252_d = (int) (z * 8.0D);
        this.field_72253_e = volume;
        this.field_72251_f = (int) (pitch * 63.0F);
    }

    public void func_73279_a(NetHandler handler) {
        handler.func_72457_a(this);
    }
}
