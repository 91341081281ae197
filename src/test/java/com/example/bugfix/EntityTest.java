/*
 * Puts single entities through one game call each and checks the resulting numbers: velocities of
 * egg impact particles recorded by WorldRecorder, the acceleration of the fireball a ghast fires
 * within 20 updates, the ghast body turning toward its head yaw, and the dragon's health after a
 * Sharpness blow on one of its parts. The fireball's expected values are worked out in the test
 * from the live ghast and target.
 */
package com.example.bugfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.monster.EntityGhast;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityEgg;
import net.minecraft.entity.projectile.EntityLargeFireball;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Entity fixes: egg impact particles, the ghast's aim and facing, Sharpness on the dragon. */
@RunWith(HostRunner.class)
public class EntityTest {

    @Test
    public void eggImpactParticlesGetSmallRandomVelocities() {
        double[] velocities = eggImpactVelocities();
        boolean moving = false;
        for (double velocity : velocities) {
            // Each component must lie in [-0.04, 0.04); the top end is open, so exactly 0.04
            // fails.
            assertTrue("velocity " + velocity, velocity >= -0.04D && velocity < 0.04D);
            moving |= velocity != 0.0D;
        }
        // This rejects a result where every component is zero, which the range check alone would
        // let pass.
        assertTrue(moving);
    }

    /** An egg hits a block; the velocity components of its particles, which must all be 8 "snowballpoof". */
    public static double[] eggImpactVelocities() {
        World world = WorldRecorder.world();
        WorldRecorder recorder = WorldRecorder.on(world);
        EntityEgg egg = new EntityEgg(world);
        egg.func_70107_b(0.5D, 200.0D, 0.5D);
        egg.func_70184_a(new MovingObjectPosition(0, 199, 0, 1, Vec3.func_72443_a(0.5D, 200.0D, 0.5D)));

        // The list must match exactly, so any other particle name or a count other than 8 fails
        // before the velocities are read.
        assertEquals(Collections.nCopies(8, "snowballpoof"), recorder.particles);
        double[] velocities = new double[24];
        for (int i = 0; i < 8; i++) {
            // Particle i fills slots 3i to 3i+2; for i = 2 that is slots 6, 7 and 8.
            System.arraycopy(recorder.velocities.get(i), 0, velocities, i * 3, 3);
        }
        return velocities;
    }

    @Test
    public void ghastAimsFromAheadOfItsMouth() {
        World world = WorldRecorder.world();
        EntityGhast ghast = new EntityGhast(world);
        ghast.func_70107_b(0.0D, 100.0D, 0.0D);
        EntityPig target = new EntityPig(world);
        target.func_70107_b(20.0D, 90.0D, 10.0D);
        ghast.field_70792_g = target;
        for (int i = 0; i < 20; i++) {
            ghast.func_70626_be();
        }

        // There must be exactly one entity after the 20 updates, and the cast on the next line
        // fails if it is not the fireball.
        assertEquals(1, world.field_72996_f.size());
        EntityLargeFireball fireball = (EntityLargeFireball) world.field_72996_f.get(0);
        double dx = target.field_70165_t - ghast.field_70165_t;
        double dy = target.field_70121_D.field_72338_b + target.field_70131_O / 2.0F - (ghast.field_70163_u + ghast.field_70131_O / 2.0F);
        double dz = target.field_70161_v - ghast.field_70161_v;
        Vec3 look = ghast.func_70676_i(1.0F);
        // ax and az subtract 4 times the look vector's x and z, and ay takes 0.5 off dy, so the
        // aim starts from a point shifted that way from the ghast.
        double ax = dx - look.field_72450_a * 4.0D;
        double ay = dy - 0.5D;
        double az = dz - look.field_72449_c * 4.0D;
        double length = Math.sqrt(ax * ax + ay * ay + az * az);
        // The fireball's three components must be that shifted vector scaled to length 0.1.
        assertEquals(ax / length * 0.1D, fireball.field_70232_b, 1e-9);
        assertEquals(ay / length * 0.1D, fireball.field_70233_c, 1e-9);
        assertEquals(az / length * 0.1D, fireball.field_70230_d, 1e-9);
    }

    @Test
    public void ghastBodyTurnsTowardItsHead() {
        EntityGhast ghast = new EntityGhast(WorldRecorder.world());
        ghast.field_70177_z = 170.0F;
        ghast.field_70761_aq = -170.0F;
        // Yaw 170 minus body -170 is 340, which wraps to -20, and 30% of that is -6, so the body
        // ends at -176 rather than turning 102 degrees the long way to -68.
        ghast.func_70071_h_();
        // the short way round: 20 degrees, 30% of it
        assertEquals(-176.0F, ghast.field_70761_aq, 1e-4F);
    }

    @Test
    public void sharpnessHurtsTheDragonThroughItsParts() {
        World world = WorldRecorder.world();
        EntityDragon dragon = new EntityDragon(world);
        EntityPlayer player = new EntityPlayer(world);
        ItemStack sword = new ItemStack(276, 1, 0); // diamond sword; the stand-in has no sword item
        sword.func_77966_a(Enchantment.field_77338_j, 3);
        player.field_71071_by.field_70462_a[0] = sword;
        float health = dragon.func_110143_aJ();

        // The blow lands on the part in field_70987_i rather than on the dragon, so the
        // enchantment bonus has to carry through the part.
        player.func_71059_n(dragon.field_70987_i);

        // The bonus is computed against the dragon itself: level 3 gives 3 × 1.25 = 3.75.
        float bonus = EnchantmentHelper.func_77512_a(player, dragon);
        assertEquals(3 * 1.25F, bonus, 0.0F);
        // 1 is the stand-in's plain hit
        assertEquals(health - 1.0F - bonus, dragon.func_110143_aJ(), 1e-4F);
    }
}
