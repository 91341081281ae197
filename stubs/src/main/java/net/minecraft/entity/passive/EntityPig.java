// Stand-in for Minecraft 1.6.4's EntityPig (MCP class name, SRG member names): an animal the mod names in its spawn lists.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.world.World;

public class EntityPig extends EntityAnimal {
    public EntityPig(World world) {
        super(world);
        this.func_70105_a(0.9F, 0.9F);
        this.setMaxHealth(10.0F);
    }

    /** createChild */
    @Override
    public EntityAgeable func_90011_a(EntityAgeable mate) {
        return new EntityPig(this.field_70170_p);
    }
}
