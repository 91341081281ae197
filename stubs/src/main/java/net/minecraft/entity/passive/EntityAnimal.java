// Stand-in for Minecraft 1.6.4's EntityAnimal (MCP class name, SRG member names): a step of the entity hierarchy.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.world.World;

public abstract class EntityAnimal extends EntityAgeable {
    public EntityAnimal(World world) {
        super(world);
    }
}
