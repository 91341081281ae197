// Stand-in for Minecraft 1.6.4's EntitySquid (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.entity.passive;

import net.minecraft.world.World;

public class EntitySquid extends EntityWaterMob {
    /** squidPitch */
    public float field_70862_e;
    /** randomMotionVecX, randomMotionVecY, randomMotionVecZ */
    public float field_70872_bC;
    public float field_70869_bD;
    public float field_70870_bE;

    public EntitySquid(World world) {
        super(world);
        this.func_70105_a(0.95F, 0.95F);
        this.setMaxHealth(10.0F);
    }

    /**
     * onLivingUpdate: decides and moves; then in water it swims along its movement vector, out of water it stops and
     * sinks.
     */
    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (this.func_70090_H()) {
            this.field_70159_w = this.field_70872_bC;
            this.field_70181_x = this.field_70869_bD;
            this.field_70179_y = this.field_70870_bE;
        } else {
            this.field_70159_w = 0.0D;
            this.field_70179_y = 0.0D;
            // Minecraft's squid also damps this by 0.98; this stub doesn't.
            this.field_70181_x -= 0.08D;
        }
    }

    /** updateEntityActionState: now and then picks a new swimming direction. */
    protected void func_70626_be() {
        boolean still = this.field_70872_bC == 0.0F && this.field_70869_bD == 0.0F && this.field_70870_bE == 0.0F;
        // Minecraft's squid also picks anew whenever out of water.
        if (still || this.field_70146_Z.nextInt(50) == 0) {
            double angle = this.field_70146_Z.nextDouble() * Math.PI * 2.0D;
            this.field_70872_bC = (float) Math.cos(angle) * 0.2F;
            this.field_70869_bD = this.field_70146_Z.nextFloat() * 0.2F - 0.1F;
            this.field_70870_bE = (float) Math.sin(angle) * 0.2F;
        }
    }

    /** getHurtSound: a squid makes none */
    @Override
    protected String func_70621_aR() {
        return null;
    }

    /** getDeathSound: none either */
    @Override
    protected String func_70673_aS() {
        return null;
    }
}
