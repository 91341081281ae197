// Stand-in for Minecraft 1.6.4's EntityCreature (MCP class name): a step of the entity hierarchy.
package net.minecraft.entity;

import net.minecraft.world.World;

public abstract class EntityCreature extends EntityLiving {
    public EntityCreature(World world) {
        super(world);
    }
}
