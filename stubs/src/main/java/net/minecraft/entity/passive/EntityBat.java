// Stand-in for Minecraft 1.6.4's EntityBat (MCP class name, SRG member names): an animal the mod names in its spawn lists.
package net.minecraft.entity.passive;

import net.minecraft.world.World;

public class EntityBat extends EntityAmbientCreature {
    public EntityBat(World world) {
        super(world);
        this.func_70105_a(0.5F, 0.9F);
        this.setMaxHealth(6.0F);
    }
}
