// Stand-in for Minecraft 1.6.4's EntitySnowman (MCP class name, SRG member names): the snow golem and its trail of snow.
package net.minecraft.entity.monster;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityCreature;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public class EntitySnowman extends EntityCreature {
    public EntitySnowman(World world) {
        super(world);
        this.func_70105_a(0.4F, 1.8F);
        this.setMaxHealth(4.0F);
    }

    /** onLivingUpdate: snow under each corner of the golem where there is air, the biome is cool and snow stays. */
    @Override
    public void func_70636_d() {
        super.func_70636_d();
        for (int i = 0; i < 4; ++i) {
            int x = MathHelper.func_76128_c(this.field_70165_t + (double) ((float) (i % 2 * 2 - 1) * 0.25F));
            int y = MathHelper.func_76128_c(this.field_70163_u);
            int z = MathHelper.func_76128_c(this.field_70161_v + (double) ((float) (i / 2 % 2 * 2 - 1) * 0.25F));
            if (this.field_70170_p.func_72798_a(x, y, z) == 0 && this.field_70170_p.func_72807_a(x, z).func_76743_j() < 0.8F
                    && Block.field_72037_aS.func_71930_b(this.field_70170_p, x, y, z)) {
                this.field_70170_p.func_94575_c(x, y, z, Block.field_72037_aS.field_71990_ca);
            }
        }
    }
}
