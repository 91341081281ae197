// Stand-in for Minecraft 1.6.4's IEntityMultiPart (MCP class name, SRG member names): an entity made of parts.
package net.minecraft.entity;

import net.minecraft.entity.boss.EntityDragonPart;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public interface IEntityMultiPart {
    /** getWorld */
    World func_82194_d();

    /** attackEntityFromPart */
    boolean func_70965_a(EntityDragonPart part, DamageSource source, float amount);
}
