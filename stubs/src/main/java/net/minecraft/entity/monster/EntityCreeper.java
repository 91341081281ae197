// Stand-in for Minecraft 1.6.4's EntityCreeper (MCP class name, SRG member names): a mob the mod names (spawn lists, arrow rendering, night spawns).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityCreeper extends EntityMob {
    public EntityCreeper(World world) {
        super(world);
    }
}
