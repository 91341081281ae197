// Stand-in for Minecraft 1.6.4's Packet250CustomPayload (MCP class name, SRG member names): a mod channel message.
package net.minecraft.network.packet;

public class Packet250CustomPayload extends Packet {
    /** channel */
    public String field_73630_a;
    /** length */
    public int field_73628_b;
    /** data */
    public byte[] field_73629_c;

    public Packet250CustomPayload() {
    }

    public Packet250CustomPayload(String channel, byte[] data) {
        this.field_73630_a = channel;
        this.field_73629_c = data;
        this.field_73628_b = data == null ? 0 : data.length;
    }

    public void func_73279_a(NetHandler handler) {
        handler.func_72501_a(this);
    }
}
