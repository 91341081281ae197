// Stand-in for Minecraft 1.6.4's EntityChicken (MCP class name, SRG member names): an animal the mod names in its spawn lists.
package net.minecraft.entity.passive;

import net.minecraft.world.World;

public class EntityChicken extends EntityAnimal {
    public EntityChicken(World world) {
        super(world);
        this.func_70105_a(0.3F, 0.7F);
        this.setMaxHealth(4.0F);
    }
}
