// Stand-in for Minecraft 1.6.4's EntityWaterMob (MCP class name, SRG member names): a step of the entity hierarchy.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

public abstract class EntityWaterMob extends EntityLiving {
    public EntityWaterMob(World world) {
        super(world);
    }
}
