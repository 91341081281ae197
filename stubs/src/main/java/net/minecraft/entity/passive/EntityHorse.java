// Stand-in for Minecraft 1.6.4's EntityHorse (MCP class name, SRG member names): an animal the mod names in its spawn lists.
package net.minecraft.entity.passive;

import net.minecraft.world.World;

public class EntityHorse extends EntityAnimal {
    public EntityHorse(World world) {
        super(world);
        this.func_70105_a(1.4F, 1.6F);
    }
}
