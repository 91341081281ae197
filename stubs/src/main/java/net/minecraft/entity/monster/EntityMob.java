// Stand-in for Minecraft 1.6.4's EntityMob (MCP class name, SRG member names): a step of the entity hierarchy.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityCreature;
import net.minecraft.world.World;

public abstract class EntityMob extends EntityCreature {
    public EntityMob(World world) {
        super(world);
    }
}
