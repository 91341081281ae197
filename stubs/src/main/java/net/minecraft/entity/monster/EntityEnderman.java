// Stand-in for Minecraft 1.6.4's EntityEnderman (MCP class name, SRG member names): a mob the mod names (spawn lists, arrow rendering, night spawns).
package net.minecraft.entity.monster;

import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public class EntityEnderman extends EntityMob {
    public EntityEnderman(World world) {
        super(world);
        this.func_70105_a(0.6F, 2.9F);
        this.setMaxHealth(40.0F);
    }

    /** teleportTo: moves onto the first solid block at or below the spot; on success the portal sound at the old place. */
    public boolean func_70825_j(double x, double y, double z) {
        double oldX = this.field_70165_t;
        double oldY = this.field_70163_u;
        double oldZ = this.field_70161_v;
        int blockX = MathHelper.func_76128_c(x);
        int blockY = MathHelper.func_76128_c(y);
        int blockZ = MathHelper.func_76128_c(z);
        boolean placed = false;
        while (blockY > 0 && !placed) {
            if (this.field_70170_p.func_72803_f(blockX, blockY - 1, blockZ).func_76230_c()) {
                placed = !this.field_70170_p.func_72809_s(blockX, blockY, blockZ) && !this.field_70170_p.func_72809_s(blockX, blockY + 1, blockZ)
                        && !this.field_70170_p.func_72803_f(blockX, blockY, blockZ).func_76224_d();
                break;
            }
            --blockY;
        }
        if (!placed) {
            this.func_70107_b(oldX, oldY, oldZ);
            return false;
        }
        this.func_70107_b(x, blockY, z);
        for (int i = 0; i < 128; ++i) {
            double progress = i / 127.0D;
            this.field_70170_p.func_72869_a("portal", oldX + (this.field_70165_t - oldX) * progress, oldY + (this.field_70163_u - oldY) * progress,
                    oldZ + (this.field_70161_v - oldZ) * progress, 0.0D, 0.0D, 0.0D);
        }
        this.field_70170_p.func_72908_a(oldX, oldY, oldZ, "mob.endermen.portal", 1.0F, 1.0F);
        this.func_85030_a("mob.endermen.portal", 1.0F, 1.0F);
        return true;
    }
}
