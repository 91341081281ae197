// Stand-in for Minecraft 1.6.4's EntityIronGolem (MCP class name, SRG member names): the iron golem.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityCreature;
import net.minecraft.world.World;

public class EntityIronGolem extends EntityCreature {
    public EntityIronGolem(World world) {
        super(world);
        this.func_70105_a(1.4F, 2.9F);
        this.setMaxHealth(100.0F);
    }
}
