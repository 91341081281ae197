// Stand-in for Minecraft 1.6.4's Packet63WorldParticles (MCP class name, SRG member names): particles for a client to spawn.
package net.minecraft.network.packet;

public class Packet63WorldParticles extends Packet {
    /** particleName */
    public String field_98209_a;
    /** posX, posY, posZ */
    public float field_98207_b;
    public float field_98208_c;
    public float field_98205_d;
    /** offsetX, offsetY, offsetZ */
    public float field_98206_e;
    public float field_98203_f;
    public float field_98204_g;
    /** speed */
    public float field_98210_h;
    /** quantity */
    public int field_98211_i;

    public Packet63WorldParticles() {
    }

    public void func_73279_a(NetHandler handler) {
        handler.func_98182_a(this);
    }
}
