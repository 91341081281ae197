// Stand-in for Minecraft 1.6.4's EntityFlying (MCP class name): a step of the entity hierarchy.
package net.minecraft.entity;

import net.minecraft.world.World;

public abstract class EntityFlying extends EntityLiving {
    public EntityFlying(World world) {
        super(world);
    }
}
