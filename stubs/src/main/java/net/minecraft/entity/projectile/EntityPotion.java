// Stand-in for Minecraft 1.6.4's EntityPotion (MCP class name, SRG member names): a thrown splash potion.
package net.minecraft.entity.projectile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

public class EntityPotion extends EntityThrowable {
    /** potionDamage: the potion item thrown */
    private ItemStack field_70197_d;

    public EntityPotion(World world) {
        super(world);
    }

    public EntityPotion(World world, EntityLivingBase thrower, int potionDamage) {
        super(world, thrower);
        this.field_70197_d = new ItemStack(Item.field_77726_bs, 1, potionDamage);
    }

    /** getPotionDamage */
    public int func_70196_i() {
        return this.field_70197_d == null ? 0 : this.field_70197_d.func_77960_j();
    }

    /** onImpact: the stand-in's potion breaks without effects. */
    public void func_70184_a(MovingObjectPosition mop) {
        if (!this.field_70170_p.field_72995_K) {
            this.func_70106_y();
        }
    }
}
