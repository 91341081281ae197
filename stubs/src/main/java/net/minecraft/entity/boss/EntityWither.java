// Stand-in for Minecraft 1.6.4's EntityWither (MCP class name, SRG member names): a boss the mod names (arrow rendering).
package net.minecraft.entity.boss;

import net.minecraft.entity.monster.EntityMob;
import net.minecraft.world.World;

public class EntityWither extends EntityMob {
    public EntityWither(World world) {
        super(world);
        this.func_70105_a(0.9F, 4.0F);
        this.setMaxHealth(300.0F);
    }
}
