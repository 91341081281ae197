// Stand-in for Minecraft 1.6.4's EntityLiving (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.entity;

import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public abstract class EntityLiving extends EntityLivingBase {
    public EntityLiving(World world) {
        super(world);
    }

    /** onLivingUpdate: decide what to do, then move. */
    public void func_70636_d() {
        this.func_70626_be();
        super.func_70636_d();
    }

    /** updateEntityActionState: the base does nothing. */
    protected void func_70626_be() {
    }

    /** getCanSpawnHere: solid ground below, room for the feet, no liquid. */
    public boolean func_70601_bi() {
        int x = MathHelper.func_76128_c(this.field_70165_t);
        int y = MathHelper.func_76128_c(this.field_70121_D.field_72338_b);
        int z = MathHelper.func_76128_c(this.field_70161_v);
        return this.field_70170_p.func_72809_s(x, y - 1, z)
                && !this.field_70170_p.func_72809_s(x, y, z)
                && !this.field_70170_p.func_72803_f(x, y, z).func_76224_d();
    }

    /** onSpawnWithEgg */
    public EntityLivingData func_110161_a(EntityLivingData data) {
        return data;
    }

    /** playLivingSound */
    public void func_70642_aH() {
        String sound = this.func_70639_aQ();
        if (sound != null) {
            this.func_85030_a(sound, 1.0F, 1.0F);
        }
    }

    /** getLivingSound: none for the base */
    protected String func_70639_aQ() {
        return null;
    }

    /** spawnExplosionParticle: a client's puff of smoke round the entity. */
    public void func_70656_aK() {
        for (int i = 0; i < 20; ++i) {
            this.field_70170_p.func_72869_a("explode", this.field_70165_t, this.field_70163_u + this.field_70131_O / 2.0F, this.field_70161_v,
                    0.0D, 0.0D, 0.0D);
        }
    }
}
