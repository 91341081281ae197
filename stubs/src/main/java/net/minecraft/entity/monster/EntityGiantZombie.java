// Stand-in for Minecraft 1.6.4's EntityGiantZombie (MCP class name, SRG member names): a mob the mod names (spawn lists, arrow rendering, night spawns).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityGiantZombie extends EntityMob {
    public EntityGiantZombie(World world) {
        super(world);
        this.func_70105_a(0.6F * 6.0F, 1.8F * 6.0F);
        this.setMaxHealth(100.0F);
    }
}
