// Stand-in for Minecraft 1.6.4's EntityDragonPart (MCP class name, SRG member names): a part of a multi-part entity.
package net.minecraft.entity.boss;

import net.minecraft.entity.Entity;
import net.minecraft.entity.IEntityMultiPart;
import net.minecraft.util.DamageSource;

public class EntityDragonPart extends Entity {
    /** entityDragonObj */
    public final IEntityMultiPart field_70259_a;
    /** name */
    public final String field_70258_b;

    public EntityDragonPart(IEntityMultiPart parent, String name, float width, float height) {
        super(parent.func_82194_d());
        this.field_70259_a = parent;
        this.field_70258_b = name;
        this.func_70105_a(width, height);
    }

    /** attackEntityFrom: passed on to the whole entity. */
    public boolean func_70097_a(DamageSource source, float amount) {
        // No invulnerability check here, unlike Minecraft's part.
        return this.field_70259_a.func_70965_a(this, source, amount);
    }
}
