// Stand-in for Minecraft 1.6.4's Packet18Animation (MCP class name, SRG member names): an entity's animation (3 wake up).
package net.minecraft.network.packet;

import net.minecraft.entity.Entity;

public class Packet18Animation extends Packet {
    /** entityId */
    public int field_73586_a;
    /** animate */
    public int field_73585_b;

    public Packet18Animation(Entity entity, int animate) {
        this.field_73586_a = entity.field_70157_k;
        this.field_73585_b = animate;
    }

    public void func_73279_a(NetHandler handler) {
        handler.func_72524_a(this);
    }
}
