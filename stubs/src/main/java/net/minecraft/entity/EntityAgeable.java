// Stand-in for Minecraft 1.6.4's EntityAgeable (MCP class name): a step of the entity hierarchy.
package net.minecraft.entity;

import net.minecraft.world.World;

public abstract class EntityAgeable extends EntityCreature {
    public EntityAgeable(World world) {
        super(world);
    }

    /** createChild: none for the base */
    public EntityAgeable func_90011_a(EntityAgeable mate) {
        return null;
    }
}
