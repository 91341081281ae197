// Stand-in for Minecraft 1.6.4's EntityCow (MCP class name, SRG member names): an animal the mod names in its spawn lists.
package net.minecraft.entity.passive;

import net.minecraft.world.World;

public class EntityCow extends EntityAnimal {
    public EntityCow(World world) {
        super(world);
        this.func_70105_a(0.9F, 1.3F);
        this.setMaxHealth(10.0F);
    }
}
