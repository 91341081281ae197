/*
 * Builds a ghast's fireball and turns its field_70761_aq toward field_70177_z.
 */
package com.example.bugfix.core;

import net.minecraft.entity.monster.EntityGhast;
import net.minecraft.entity.projectile.EntityLargeFireball;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public final class GhastBehaviorHooks {
    private GhastBehaviorHooks() {
    }

    public static EntityLargeFireball createFireball(
            World world,
            EntityGhast ghast,
            double targetX,
            double targetY,
            double targetZ
    ) {
        double startDistance = 4.0D;
        Vec3 look = ghast.func_70676_i(1.0F);
        // The constructor gets the target moved 4 back along the look vector in X and Z and 0.5
        // down; e.g. look (1,0,0) and target (10,64,10) give (6, 63.5, 10).
        double launchX = targetX - look.field_72450_a * startDistance;
        double launchY = targetY - 0.5D;
        double launchZ = targetZ - look.field_72449_c * startDistance;

        return new EntityLargeFireball(world, ghast, launchX, launchY, launchZ);
    }

    public static float updateBodyFacing(EntityGhast ghast, float forward) {
        // Moves 30% of the difference from MathHelper.func_76142_g per call, so a difference of
        // 100 becomes a step of 30; forward is returned unchanged.
        float yawDifference = MathHelper.func_76142_g(ghast.field_70177_z - ghast.field_70761_aq);
        ghast.field_70761_aq += yawDifference * 0.3F;
        return forward;
    }
}
