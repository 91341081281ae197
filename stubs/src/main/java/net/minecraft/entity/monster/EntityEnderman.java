// Stand-in for Minecraft 1.6.4's EntityEnderman (MCP class name, SRG member names): a mob the mod names (spawn lists, arrow rendering, night spawns).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityEnderman extends EntityMob {
    public EntityEnderman(World world) {
        super(world);
        this.func_70105_a(0.6F, 2.9F);
        this.setMaxHealth(40.0F);
    }
}
