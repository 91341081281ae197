// Stand-in for Minecraft 1.6.4's EntityFX (MCP class name, SRG member names): only what Bug Fix uses.
// A client-side particle: colour, scale, icon and an age that ends it.
package net.minecraft.client.particle;

import net.minecraft.entity.Entity;
import net.minecraft.util.Icon;
import net.minecraft.world.World;

public class EntityFX extends Entity {
    /** particleIcon */
    protected Icon field_70550_a;
    /** particleAge */
    protected int field_70546_d;
    /** particleMaxAge */
    protected int field_70547_e;
    /** particleScale */
    protected float field_70544_f;
    /** particleGravity */
    protected float field_70545_g;
    /** particleRed, particleGreen, particleBlue */
    protected float field_70552_h = 1.0F;
    protected float field_70553_i = 1.0F;
    protected float field_70551_j = 1.0F;
    /** particleAlpha */
    protected float field_82339_as = 1.0F;

    protected EntityFX(World world, double x, double y, double z) {
        super(world);
        this.field_70165_t = x;
        this.field_70163_u = y;
        this.field_70161_v = z;
        this.field_70169_q = x;
        this.field_70167_r = y;
        this.field_70166_s = z;
        this.field_70544_f = (this.field_70146_Z.nextFloat() * 0.5F + 0.5F) * 2.0F;
        this.field_70547_e = (int) (4.0F / (this.field_70146_Z.nextFloat() * 0.9F + 0.1F));
    }

    public EntityFX(World world, double x, double y, double z, double motionX, double motionY, double motionZ) {
        this(world, x, y, z);
        this.field_70159_w = motionX;
        this.field_70181_x = motionY;
        this.field_70179_y = motionZ;
    }

    /** canTriggerWalking: particles make no steps. */
    @Override
    protected boolean func_70041_e_() {
        return false;
    }

    /** getFXLayer: 0 particle sheet, 1 block atlas, 2 item atlas */
    public int func_70537_b() {
        return 0;
    }

    /** onUpdate: ages the particle and moves it by its motion. */
    @Override
    public void func_70071_h_() {
        this.field_70169_q = this.field_70165_t;
        this.field_70167_r = this.field_70163_u;
        this.field_70166_s = this.field_70161_v;
        if (this.field_70546_d++ >= this.field_70547_e) {
            this.func_70106_y();
        }
        this.field_70181_x -= 0.04D * this.field_70545_g;
        this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
    }

    /** setRBGColorF */
    public void func_70538_b(float red, float green, float blue) {
        this.field_70552_h = red;
        this.field_70553_i = green;
        this.field_70551_j = blue;
    }

    /** getRedColorF */
    public float func_70534_d() {
        return field_70552_h;
    }

    /** getGreenColorF */
    public float func_70542_f() {
        return field_70553_i;
    }

    /** getBlueColorF */
    public float func_70535_g() {
        return field_70551_j;
    }
}
