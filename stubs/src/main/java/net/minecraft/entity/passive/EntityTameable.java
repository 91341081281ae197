// Stand-in for Minecraft 1.6.4's EntityTameable (MCP class name, SRG member names): a step of the entity hierarchy.
package net.minecraft.entity.passive;

import net.minecraft.world.World;

public abstract class EntityTameable extends EntityAnimal {
    public EntityTameable(World world) {
        super(world);
    }
}
