// Stand-in for Minecraft 1.6.4's Packet24MobSpawn (MCP class name, SRG member names): an entity for the client to make.
// The stand-in names the entity's class where 1.6.4 sends its type id.
package net.minecraft.network.packet;

import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityFallingSand;

public class Packet24MobSpawn extends Packet {
    /** entityId */
    public int field_73496_a;
    /** type */
    public Class<? extends Entity> type;
    /** xPosition, yPosition, zPosition */
    public double field_73495_c;
    public double field_73492_d;
    public double field_73493_e;
    /** yaw */
    public float field_73490_f;
    /** a falling block's id | metadata << 16, which 1.6.4's spawn packet for an EntityFallingSand carries */
    public int data;
    /** metaData (SRG unchecked): the entity's watched values */
    public Map<Integer, Object> field_73494_s;

    public Packet24MobSpawn(Entity entity) {
        this.field_73496_a = entity.field_70157_k;
        this.type = entity.getClass();
        this.field_73495_c = entity.field_70165_t;
        this.field_73492_d = entity.field_70163_u - entity.field_70129_M;
        this.field_73493_e = entity.field_70161_v;
        this.field_73490_f = entity.field_70177_z;
        if (entity instanceof EntityFallingSand) {
            this.data = ((EntityFallingSand) entity).field_70287_a | ((EntityFallingSand) entity).field_70285_b << 16;
        }
        this.field_73494_s = entity.func_70096_w().func_75685_c();
    }

    public void func_73279_a(NetHandler handler) {
        handler.func_72519_a(this);
    }
}
