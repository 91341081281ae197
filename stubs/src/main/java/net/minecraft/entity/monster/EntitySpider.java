// Stand-in for Minecraft 1.6.4's EntitySpider (MCP class name, SRG member names): a mob the mod names (spawn lists, arrow rendering, night spawns).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntitySpider extends EntityMob {
    public EntitySpider(World world) {
        super(world);
        this.func_70105_a(1.4F, 0.9F);
        this.setMaxHealth(16.0F);
    }
}
