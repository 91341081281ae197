// Stand-in for Minecraft 1.6.4's Packet34EntityTeleport (MCP class name, SRG member names unchecked): an entity's
// position and rotation for its client copies. The stand-in sends doubles and floats where 1.6.4 packs them.
package net.minecraft.network.packet;

import net.minecraft.entity.Entity;

public class Packet34EntityTeleport extends Packet {
    /** entityId */
    public int field_73319_a;
    /** xPosition, yPosition, zPosition */
    public double field_73317_b;
    public double field_73318_c;
    public double field_73316_d;
    /** yaw, pitch */
    public float field_73314_e;
    public float field_73315_f;

    public Packet34EntityTeleport(Entity entity) {
        this.field_73319_a = entity.field_70157_k;
        this.field_73317_b = entity.field_70165_t;
        this.field_73318_c = entity.field_70163_u;
        this.field_73316_d = entity.field_70161_v;
        this.field_73314_e = entity.field_70177_z;
        this.field_73315_f = entity.field_70125_A;
    }

    public void func_73279_a(NetHandler handler) {
        handler.func_72512_a(this);
    }
}
