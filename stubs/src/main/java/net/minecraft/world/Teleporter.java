// Stand-in for Minecraft 1.6.4's Teleporter (MCP class name, SRG member names): places an entity arriving in a
// world; the stand-in builds no portal and sets the entity on the highest solid block of its column.
package net.minecraft.world;

import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

public class Teleporter {
    private final WorldServer world;

    public Teleporter(WorldServer world) {
        this.world = world;
    }

    /** placeInPortal */
    public void func_77185_a(Entity entity, double x, double y, double z, float yaw) {
        int top = this.world.func_72825_h(MathHelper.func_76128_c(entity.field_70165_t), MathHelper.func_76128_c(entity.field_70161_v));
        entity.func_70012_b(entity.field_70165_t, top < 1 ? entity.field_70163_u : top, entity.field_70161_v, entity.field_70177_z, 0.0F);
    }
}
