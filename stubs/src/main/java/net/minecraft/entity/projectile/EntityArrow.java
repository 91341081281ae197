// Stand-in for Minecraft 1.6.4's EntityArrow (MCP class name): the arrow entity whose lighting Bug Fix sets.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityArrow extends Entity {
    public EntityArrow(World world) {
        super(world);
        this.func_70105_a(0.5F, 0.5F);
    }
}
