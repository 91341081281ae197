// Stand-in for Minecraft 1.6.4's EntityWitch (MCP class name, SRG member names): the drinking and potion throw Bug Fix patches.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityPotion;
import net.minecraft.world.World;

public class EntityWitch extends EntityMob {
    /** drinking flag (kept in the data watcher by the game) */
    private boolean aggressive;
    /** witchAttackTimer: ticks left drinking */
    public int field_82200_e;

    public EntityWitch(World world) {
        super(world);
        this.setMaxHealth(26.0F);
    }

    /** setAggressive: starts or stops drinking */
    public void func_82197_f(boolean value) {
        this.aggressive = value;
    }

    /** getAggressive: whether the witch is drinking */
    public boolean func_82198_m() {
        return this.aggressive;
    }

    /** onLivingUpdate: drinks a healing potion when hurt; the branch where a drink ends comes first, as in the game. */
    public void func_70636_d() {
        if (!this.field_70170_p.field_72995_K) {
            if (this.func_82198_m()) {
                if (--this.field_82200_e <= 0) {
                    this.func_82197_f(false);
                    this.func_70691_i(4.0F);
                }
            } else if (this.func_110143_aJ() < this.func_110138_aP()) {
                this.func_82197_f(true);
                this.field_82200_e = 32;
            }
        }
        super.func_70636_d();
    }

    /** attackEntityWithRangedAttack: throws a harming splash potion at the target. */
    public void func_82196_d(EntityLivingBase target, float distanceFactor) {
        EntityPotion potion = new EntityPotion(this.field_70170_p, this, 32732);
        double dx = target.field_70165_t + target.field_70159_w - this.field_70165_t;
        double dy = target.field_70163_u + (double) target.func_70047_e() - 1.1D - this.field_70163_u;
        double dz = target.field_70161_v + target.field_70179_y - this.field_70161_v;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        potion.func_70186_c(dx, dy + horizontal * 0.2D, dz, 0.75F, 8.0F);
        this.field_70170_p.func_72838_d(potion);
    }
}
