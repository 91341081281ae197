// Stand-in for Minecraft 1.6.4's EntityDragon (MCP class name, SRG member names): the dragon and its damageable parts.
package net.minecraft.entity.boss;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.IEntityMultiPart;
import net.minecraft.block.Block;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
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
        // The game's dragon takes damage through its parts only from players and explosions, and a
        // hit on any part but the head counts as amount / 4 + 1; this stub passes the full amount
        // for every part and source.
        return this.func_70097_a(source, amount);
    }

    /** destroyBlocksInAABB: breaks every block in the box but obsidian and bedrock; true when one blocked it. */
    public boolean func_70972_a(AxisAlignedBB box) {
        boolean blocked = false;
        boolean destroyed = false;
        for (int x = MathHelper.func_76128_c(box.field_72340_a); x <= MathHelper.func_76128_c(box.field_72336_d); ++x) {
            for (int y = MathHelper.func_76128_c(box.field_72338_b); y <= MathHelper.func_76128_c(box.field_72337_e); ++y) {
                for (int z = MathHelper.func_76128_c(box.field_72339_c); z <= MathHelper.func_76128_c(box.field_72334_f); ++z) {
                    int id = this.field_70170_p.func_72798_a(x, y, z);
                    if (id == Block.field_72089_ap.field_71990_ca || id == Block.field_71986_z.field_71990_ca) {
                        blocked = true;
                    } else if (id != 0) {
                        destroyed = this.field_70170_p.func_94571_i(x, y, z) || destroyed;
                    }
                }
            }
        }
        if (destroyed) {
            this.field_70170_p.func_72869_a("largeexplode", box.field_72340_a + (box.field_72336_d - box.field_72340_a) * this.field_70146_Z.nextFloat(),
                    box.field_72338_b + (box.field_72337_e - box.field_72338_b) * this.field_70146_Z.nextFloat(),
                    box.field_72339_c + (box.field_72334_f - box.field_72339_c) * this.field_70146_Z.nextFloat(), 0.0D, 0.0D, 0.0D);
        }
        return blocked;
    }
}
