// Stand-in for Minecraft 1.6.4's EntityAmbientCreature (MCP class name, SRG member names): a step of the entity hierarchy.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

public abstract class EntityAmbientCreature extends EntityLiving {
    public EntityAmbientCreature(World world) {
        super(world);
    }
}
