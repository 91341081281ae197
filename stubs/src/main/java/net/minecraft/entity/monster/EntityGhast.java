// Stand-in for Minecraft 1.6.4's EntityGhast (MCP class name, SRG member names): the fireball attack Bug Fix patches.
package net.minecraft.entity.monster;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityFlying;
import net.minecraft.entity.projectile.EntityLargeFireball;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class EntityGhast extends EntityFlying {
    /** targetedEntity */
    public Entity field_70792_g;
    /** attackCounter: ticks spent charging the next fireball */
    public int attackCounter;

    public EntityGhast(World world) {
        super(world);
        this.func_70105_a(4.0F, 4.0F);
        this.setMaxHealth(10.0F);
    }

    /** updateEntityActionState: faces the target and fires a fireball once charged. */
    public void func_70626_be() {
        // The game's ghast wanders, picks the nearest player in range, and charges only while that
        // target is within 64 blocks and in sight. This stub uses whatever target is set and
        // charges every tick.
        Entity target = this.field_70792_g;
        if (target == null || target.field_70128_L) {
            this.field_70792_g = null;
            if (this.attackCounter > 0) {
                --this.attackCounter;
            }
            return;
        }

        double d5 = target.field_70165_t - this.field_70165_t;
        double d6 = target.field_70121_D.field_72338_b + (double) (target.field_70131_O / 2.0F) - (this.field_70163_u + (double) (this.field_70131_O / 2.0F));
        double d7 = target.field_70161_v - this.field_70161_v;
        this.field_70177_z = -((float) Math.atan2(d5, d7)) * 180.0F / (float) Math.PI;

        ++this.attackCounter;
        if (this.attackCounter == 20) {
            EntityLargeFireball fireball = new EntityLargeFireball(this.field_70170_p, this, d5, d6, d7);
            Vec3 look = this.func_70676_i(1.0F);
            double startDistance = 4.0D;
            fireball.func_70107_b(this.field_70165_t + look.field_72450_a * startDistance,
                    this.field_70163_u + (double) (this.field_70131_O / 2.0F) + 0.5D,
                    this.field_70161_v + look.field_72449_c * startDistance);
            this.field_70170_p.func_72838_d(fireball);
            this.attackCounter = -40;
        }
    }
}
