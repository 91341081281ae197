// Stand-in for Minecraft 1.6.4's EntityDragon (MCP class name, SRG member names): the dragon and its damageable parts.
package net.minecraft.entity.boss;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.IEntityMultiPart;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public class EntityDragon extends EntityLiving implements IEntityMultiPart {
    /** dragonPartArray */
    public EntityDragonPart[] field_70977_g;
    /** dragonPartHead, dragonPartBody */
    public EntityDragonPart field_70986_h;
    public EntityDragonPart field_70987_i;

    public EntityDragon(World world) {
        super(world);
        this.field_70986_h = new EntityDragonPart(this, "head", 6.0F, 6.0F);
        this.field_70987_i = new EntityDragonPart(this, "body", 8.0F, 8.0F);
        this.field_70977_g = new EntityDragonPart[] {this.field_70986_h, this.field_70987_i};
        this.func_70105_a(16.0F, 8.0F);
        this.setMaxHealth(200.0F);
    }

    /** getWorld */
    public World func_82194_d() {
        return this.field_70170_p;
    }

    /** attackEntityFromPart: a hit on any part hurts the dragon. */
    public boolean func_70965_a(EntityDragonPart part, DamageSource source, float amount) {
        return this.func_70097_a(source, amount);
    }
}
