// Stand-in for Minecraft 1.6.4's MovingObjectPosition (MCP class name, SRG member names): a ray hit on a block or an entity.
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class MovingObjectPosition {
    /** Block x, y, z (block hits). */
    public int field_72311_b;
    public int field_72312_c;
    public int field_72309_d;
    /** Side of the block that was hit, 0..5 (bottom, top, north, south, west, east). */
    public int field_72310_e;
    /** Point of the hit. */
    public Vec3 field_72307_f;
    /** Entity that was hit (entity hits), otherwise null. */
    public Entity field_72308_g;

    public MovingObjectPosition(int x, int y, int z, int side, Vec3 hitVec) {
        this.field_72311_b = x;
        this.field_72312_c = y;
        this.field_72309_d = z;
        this.field_72310_e = side;
        this.field_72307_f = Vec3.func_72443_a(hitVec.field_72450_a, hitVec.field_72448_b, hitVec.field_72449_c);
    }

    public MovingObjectPosition(Entity entity) {
        this.field_72308_g = entity;
        this.field_72307_f = Vec3.func_72443_a(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
    }
}
