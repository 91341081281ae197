// Stand-in for Minecraft 1.6.4's EntityThrowable (MCP class name, SRG member names): a thrown projectile.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public abstract class EntityThrowable extends Entity {
    /** thrower */
    private EntityLivingBase field_70192_c;

    public EntityThrowable(World world) {
        super(world);
        this.func_70105_a(0.25F, 0.25F);
    }

    /** Thrown from the thrower's eyes along its look. */
    public EntityThrowable(World world, EntityLivingBase thrower) {
        this(world);
        this.field_70192_c = thrower;
        this.func_70012_b(thrower.field_70165_t, thrower.field_70163_u + (double) thrower.func_70047_e(), thrower.field_70161_v,
                thrower.field_70177_z, thrower.field_70125_A);
        Vec3 look = thrower.func_70676_i(1.0F);
        this.func_70186_c(look.field_72450_a, look.field_72448_b, look.field_72449_c, 1.5F, 1.0F);
    }

    /** getThrower */
    public EntityLivingBase func_85052_h() {
        return this.field_70192_c;
    }

    /** setThrowableHeading: aims along the direction, with some spread, at the given speed. */
    public void func_70186_c(double dx, double dy, double dz, float velocity, float inaccuracy) {
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Here a zero direction leaves motion and rotation as they were, whereas the game's method
        // divides by the length regardless.
        if (length == 0.0D) {
            return;
        }
        double spread = 0.0075D * inaccuracy;
        dx = dx / length + this.field_70146_Z.nextGaussian() * spread;
        dy = dy / length + this.field_70146_Z.nextGaussian() * spread;
        dz = dz / length + this.field_70146_Z.nextGaussian() * spread;
        this.field_70159_w = dx * velocity;
        this.field_70181_x = dy * velocity;
        this.field_70179_y = dz * velocity;
        this.field_70177_z = (float) Math.toDegrees(Math.atan2(dx, dz));
        this.field_70125_A = (float) Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
    }

    /** onUpdate: flies on, and hits the first block in the way. */
    public void func_70071_h_() {
        super.func_70071_h_();
        Vec3 start = Vec3.func_72443_a(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        Vec3 end = Vec3.func_72443_a(this.field_70165_t + this.field_70159_w, this.field_70163_u + this.field_70181_x,
                this.field_70161_v + this.field_70179_y);
        // Only blocks are tested here. The game's throwable also hits entities on its path (not
        // its own thrower early in flight) and slows by 0.8 rather than 0.99 in water.
        MovingObjectPosition hit = this.field_70170_p.func_72933_a(start, end);
        if (hit != null) {
            this.func_70184_a(hit);
            return;
        }
        this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
        this.field_70159_w *= 0.99D;
        this.field_70181_x = this.field_70181_x * 0.99D - 0.03D;
        this.field_70179_y *= 0.99D;
    }

    /** onImpact */
    protected abstract void func_70184_a(MovingObjectPosition hit);
}
