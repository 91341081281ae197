// Stand-in for Minecraft 1.6.4's EntityPlayer (MCP class name, SRG member names): only what Bug Fix uses and patches.
package net.minecraft.entity.player;

import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public class EntityPlayer extends EntityLivingBase {
    /** inventory */
    public InventoryPlayer field_71071_by = new InventoryPlayer(this);
    /** capabilities */
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    /** playerLocation: the bed the player sleeps in */
    public ChunkCoordinates field_71081_bT;
    /** sleeping */
    public boolean field_71083_bS;

    public EntityPlayer(World world) {
        super(world);
    }

    /** getHeldItem */
    public ItemStack func_70694_bm() {
        return this.field_71071_by.func_70448_g();
    }

    /** isPlayerSleeping */
    public boolean func_70608_bn() {
        return this.field_71083_bS;
    }

    /** wakeUpPlayer */
    public void func_70999_a(boolean resetSleepTimer, boolean updateWorld, boolean setSpawn) {
        this.field_71083_bS = false;
    }

    /** canPlayerEdit */
    public boolean func_82247_a(int x, int y, int z, int side, ItemStack stack) {
        return this.field_71075_bZ.field_75099_e;
    }

    /** attackTargetEntityWithCurrentItem: a plain hit plus the held item's enchantment bonus. */
    public void func_71059_n(Entity target) {
        float damage = 1.0F;
        float bonus = 0.0F;
        if (target instanceof EntityLivingBase) {
            bonus = EnchantmentHelper.func_77512_a(this, (EntityLivingBase) target);
        }
        damage += bonus;
        target.func_70097_a(DamageSource.func_76365_a(this), damage);
    }
}
