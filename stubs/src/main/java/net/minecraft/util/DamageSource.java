// Stand-in for Minecraft 1.6.4's DamageSource (MCP class name, SRG member names): only what Bug Fix and the stand-in use.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;

public class DamageSource {
    /** Drowning (a squid out of water takes it too). */
    public static final DamageSource field_76369_e = new DamageSource("drown", null);

    public final String damageType;
    private final Entity entity;

    protected DamageSource(String damageType, Entity entity) {
        this.damageType = damageType;
        this.entity = entity;
    }

    /** Damage dealt by a player. */
    public static DamageSource func_76365_a(EntityPlayer player) {
        return new DamageSource("player", player);
    }

    /** Damage dealt by a mob. */
    public static DamageSource func_76358_a(EntityLivingBase mob) {
        return new DamageSource("mob", mob);
    }

    /** Damage by a thrown entity; the thrower (may be null) counts as the entity that dealt it. */
    public static DamageSource func_76356_a(Entity thrown, Entity thrower) {
        return new DamageSource("thrown", thrower);
    }

    /** The entity that dealt the damage, or null. */
    public Entity func_76346_g() {
        return this.entity;
    }
}
