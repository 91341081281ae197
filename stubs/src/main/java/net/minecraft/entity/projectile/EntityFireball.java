// Stand-in for Minecraft 1.6.4's EntityFireball (MCP class name, SRG member names): an accelerating fireball.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public abstract class EntityFireball extends Entity {
    /** shootingEntity */
    public EntityLivingBase field_70235_a;
    /** accelerationX, accelerationY, accelerationZ */
    public double field_70232_b;
    public double field_70233_c;
    public double field_70230_d;

    public EntityFireball(World world) {
        super(world);
        this.func_70105_a(1.0F, 1.0F);
    }

    /** Starts at the shooter and accelerates along (ax, ay, az). */
    public EntityFireball(World world, EntityLivingBase shooter, double ax, double ay, double az) {
        this(world);
        this.field_70235_a = shooter;
        this.func_70012_b(shooter.field_70165_t, shooter.field_70163_u, shooter.field_70161_v, shooter.field_70177_z, shooter.field_70125_A);
        double length = Math.sqrt(ax * ax + ay * ay + az * az);
        if (length > 0.0D) {
            this.field_70232_b = ax / length * 0.1D;
            this.field_70233_c = ay / length * 0.1D;
            this.field_70230_d = az / length * 0.1D;
        }
    }

    /** onUpdate: flies on and speeds up; the stand-in does not look for hits. */
    public void func_70071_h_() {
        super.func_70071_h_();
        this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
        this.field_70159_w = this.field_70159_w * 0.95D + this.field_70232_b;
        this.field_70181_x = this.field_70181_x * 0.95D + this.field_70233_c;
        this.field_70179_y = this.field_70179_y * 0.95D + this.field_70230_d;
    }
}
