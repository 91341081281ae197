// Stand-in for Minecraft 1.6.4's EntitySnowman (MCP class name, SRG member names): the snow golem.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityCreature;
import net.minecraft.world.World;

public class EntitySnowman extends EntityCreature {
    public EntitySnowman(World world) {
        super(world);
        this.func_70105_a(0.4F, 1.8F);
        this.setMaxHealth(4.0F);
    }
}
