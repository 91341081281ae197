// Stand-in for Minecraft 1.6.4's EntitySlime (MCP class name, SRG member names): a mob the mod names (spawn lists, arrow rendering, night spawns).
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

public class EntitySlime extends EntityLiving {
    public EntitySlime(World world) {
        super(world);
        // Always size one; Minecraft's slime picks 1, 2 or 4.
        this.func_70105_a(0.6F, 0.6F);
        this.setMaxHealth(1.0F);
    }
}
