// Stand-in for Minecraft 1.6.4's EntityWolf (MCP class name, SRG member names): an animal the mod names in its spawn lists.
package net.minecraft.entity.passive;

import net.minecraft.world.World;

public class EntityWolf extends EntityTameable {
    public EntityWolf(World world) {
        super(world);
        this.func_70105_a(0.6F, 0.8F);
        this.setMaxHealth(8.0F);
    }
}
