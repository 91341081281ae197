// Stand-in for Minecraft 1.6.4's EntityAIMate (MCP class name, SRG member names): two animals in love make a child.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.world.World;

public class EntityAIMate {
    /** theAnimal */
    private final EntityAnimal field_75390_d;
    /** theWorld */
    private final World field_75394_a;
    /** targetMate */
    public EntityAnimal field_75391_e;

    public EntityAIMate(EntityAnimal animal, double speed) {
        this.field_75390_d = animal;
        this.field_75394_a = animal.field_70170_p;
    }

    /** spawnBaby: the child at the parent's place, then hearts. */
    public void func_75388_i() {
        EntityAgeable child = this.field_75390_d.func_90011_a(this.field_75391_e);
        if (child == null) {
            return;
        }
        child.func_70012_b(this.field_75390_d.field_70165_t, this.field_75390_d.field_70163_u, this.field_75390_d.field_70161_v, 0.0F, 0.0F);
        this.field_75394_a.func_72838_d(child);
        for (int i = 0; i < 7; ++i) {
            this.field_75394_a.func_72869_a("heart", this.field_75390_d.field_70165_t, this.field_75390_d.field_70163_u + 0.5D,
                    this.field_75390_d.field_70161_v, 0.0D, 0.0D, 0.0D);
        }
    }
}
