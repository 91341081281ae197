// Stand-in for Minecraft 1.6.4's EntityLivingBase (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.entity;

import java.util.Random;

import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
    /** health and maximum health, plain floats in the stand-in */
    private float health;
    private float maxHealth = 20.0F;
    /** deathTime */
    public int field_70725_aQ;
    /** attackedAtYaw */
    public float field_70739_aP;
    /** renderYawOffset, prevRenderYawOffset */
    public float field_70761_aq;
    public float field_70760_ar;
    /** entityLivingToAttack: the last living attacker */
    private EntityLivingBase field_70755_b;

    public EntityLivingBase(World world) {
        super(world);
        this.health = this.maxHealth;
        this.field_70180_af.func_75682_a(9, Byte.valueOf((byte) 0));
    }

    /** Sets the maximum health and heals to it (stand-in for the max-health attribute). */
    protected void setMaxHealth(float max) {
        this.maxHealth = max;
        this.health = max;
    }

    /** getHealth */
    public final float func_110143_aJ() {
        return this.health;
    }

    /** getItemIcon: the icon the held stack is drawn with for the render pass */
    public net.minecraft.util.Icon func_70620_b(ItemStack stack, int pass) {
        return stack.func_77954_c();
    }

    /** setHealth */
    public void func_70606_j(float value) {
        this.health = Math.max(0.0F, Math.min(value, this.maxHealth));
    }

    /** getMaxHealth */
    public final float func_110138_aP() {
        return this.maxHealth;
    }

    /** heal */
    public void func_70691_i(float amount) {
        if (this.health > 0.0F) {
            this.func_70606_j(this.health + amount);
        }
    }

    /** attackEntityFrom: takes the damage off the health and remembers a living attacker. */
    public boolean func_70097_a(DamageSource source, float amount) {
        if (this.health <= 0.0F) {
            return false;
        }
        this.func_70606_j(this.health - amount);
        this.field_70739_aP = 0.0F;
        Entity attacker = source.func_76346_g();
        if (attacker instanceof EntityLivingBase) {
            this.func_70604_c((EntityLivingBase) attacker);
        }
        this.field_70170_p.func_72960_a(this, (byte) 2);
        if (attacker != null) {
            double dx = attacker.field_70165_t - this.field_70165_t;
            double dz = attacker.field_70161_v - this.field_70161_v;
            this.field_70739_aP = (float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - this.field_70177_z;
        } else {
            this.field_70739_aP = (float) ((int) (Math.random() * 2.0D) * 180);
        }
        this.func_85030_a(this.health > 0.0F ? this.func_70621_aR() : this.func_70673_aS(), 1.0F, 1.0F);
        return true;
    }

    /** getHurtSound */
    protected String func_70621_aR() {
        return "damage.hit";
    }

    /** getDeathSound */
    protected String func_70673_aS() {
        return "damage.hit";
    }

    /** handleHealthUpdate: 2 is a hit, which resets the direction it came from. */
    @Override
    public void func_70103_a(byte status) {
        if (status == 2) {
            this.field_70739_aP = 0.0F;
        }
    }

    /** renderBrokenItemStack: the item's crack particles in front of the entity. */
    public void func_70669_a(ItemStack stack) {
        this.func_85030_a("random.break", 0.8F, 0.8F + this.field_70170_p.field_73012_v.nextFloat() * 0.4F);
        for (int i = 0; i < 5; i++) {
            this.field_70170_p.func_72869_a("iconcrack_" + stack.func_77973_b().field_77779_bT, this.field_70165_t,
                    this.field_70163_u + this.func_70047_e(), this.field_70161_v, 0.0D, 0.05D, 0.0D);
        }
    }

    /** getAITarget: the entity that last attacked this one */
    public EntityLivingBase func_70643_av() {
        return this.field_70755_b;
    }

    /** setRevengeTarget */
    public void func_70604_c(EntityLivingBase attacker) {
        this.field_70755_b = attacker;
    }

    /** getRNG */
    public Random func_70681_au() {
        return this.field_70146_Z;
    }

    /** getHeldItem: nothing for the base */
    public ItemStack func_70694_bm() {
        return null;
    }

    /** getLook: unit vector from yaw and pitch */
    public Vec3 func_70676_i(float partialTicks) {
        double yaw = Math.toRadians(this.field_70177_z);
        double pitch = Math.toRadians(this.field_70125_A);
        double horizontal = Math.cos(pitch);
        return Vec3.func_72443_a(-Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    /** onDeathUpdate: 20 ticks after its health reached 0 the entity is dead, and its world removes it. */
    protected void func_70609_aI() {
        if (++this.field_70725_aQ == 20) {
            this.func_70106_y();
        }
    }

    /** onUpdate: the death count once dead, living update, then the body turn for the distance moved this tick. */
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.health <= 0.0F) {
            this.func_70609_aI();
        }
        this.field_70760_ar = this.field_70761_aq;
        this.func_70636_d();
        double dx = this.field_70165_t - this.field_70169_q;
        double dz = this.field_70161_v - this.field_70166_s;
        float distance = (float) Math.sqrt(dx * dx + dz * dz);
        this.func_110146_f(this.field_70177_z, distance);
    }

    /** onLivingUpdate: the stand-in moves by the motion, without collisions. */
    public void func_70636_d() {
        this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
    }

    /** Body turn toward the given yaw; the stand-in's base does not turn. */
    protected float func_110146_f(float yaw, float distance) {
        return distance;
    }

    /** getArrowCountInEntity: kept in the data watcher (index 9), which the client copies follow */
    public int func_85035_bI() {
        return this.field_70180_af.func_75683_a(9);
    }

    /** setArrowCountInEntity */
    public void func_85034_r(int count) {
        this.field_70180_af.func_75692_b(9, Byte.valueOf((byte) count));
    }
}
