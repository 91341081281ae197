/*
 * Finds the block an entity is standing on by scanning a very thin slab just under the entity's
 * bounding box for blocks whose collision boxes reach into it, then picking the one whose centre
 * is nearest the entity. Each public getter runs that scan again and returns either the block id
 * or one coordinate. When nothing qualifies, they return the caller's fallback values, so reading
 * X, Y and Z separately costs three scans.
 */
package com.example.bugfix.core;

import java.util.ArrayList;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public final class SupportingBlockHooks {
    /**
     * Thickness of the probe slab, thin enough that only blocks touching the feet level can meet
     * it.
     */
    private static final double SUPPORT_EPSILON = 0.000001D;

    private SupportingBlockHooks() {
    }

    public static int getSupportingBlockId(Entity entity, int fallbackX, int fallbackY, int fallbackZ) {
        SupportPos support = findSupportingBlock(entity);
        if (support == null) {
            return entity.field_70170_p.func_72798_a(fallbackX, fallbackY, fallbackZ);
        }
        return entity.field_70170_p.func_72798_a(support.x, support.y, support.z);
    }

    public static int getSupportingX(Entity entity, int fallback) {
        SupportPos support = findSupportingBlock(entity);
        return support == null ? fallback : support.x;
    }

    public static int getSupportingY(Entity entity, int fallback) {
        SupportPos support = findSupportingBlock(entity);
        return support == null ? fallback : support.y;
    }

    public static int getSupportingZ(Entity entity, int fallback) {
        SupportPos support = findSupportingBlock(entity);
        return support == null ? fallback : support.z;
    }

    /**
     * Returns null for a missing entity, world or box, and also when no block in range gives a
     * collision box. Example: a box from x 0.7 to 1.3 with its bottom at y 64.0 gives a slab from
     * y 63.999999 to 64.0, so the scan covers x 0 and 1 and both layers y 63 and y 64.
     */
    private static SupportPos findSupportingBlock(Entity entity) {
        if (entity == null || entity.field_70170_p == null || entity.field_70121_D == null) {
            return null;
        }

        // Thin slab directly below the entity's feet
        AxisAlignedBB box = entity.field_70121_D;
        AxisAlignedBB lookBox = AxisAlignedBB.func_72332_a().func_72299_a(
                box.field_72340_a,
                box.field_72338_b - SUPPORT_EPSILON,
                box.field_72339_c,
                box.field_72336_d,
                box.field_72338_b,
                box.field_72334_f
        );

        World world = entity.field_70170_p;
        int minX = MathHelper.func_76128_c(lookBox.field_72340_a);
        int maxX = MathHelper.func_76128_c(lookBox.field_72336_d);
        int minY = MathHelper.func_76128_c(lookBox.field_72338_b);
        int maxY = MathHelper.func_76128_c(lookBox.field_72337_e);
        int minZ = MathHelper.func_76128_c(lookBox.field_72339_c);
        int maxZ = MathHelper.func_76128_c(lookBox.field_72334_f);

        SupportPos best = null;
        double bestDistance = Double.MAX_VALUE;

        for (int x = minX; x <= maxX; ++x) {
            for (int y = minY; y <= maxY; ++y) {
                for (int z = minZ; z <= maxZ; ++z) {
                    int blockId = world.func_72798_a(x, y, z);
                    // Id 0 and ids past the end of the block table are skipped before the table is
                    // indexed.
                    if (blockId <= 0 || blockId >= Block.field_71973_m.length) {
                        continue;
                    }

                    Block block = Block.field_71973_m[blockId];
                    if (block == null) {
                        continue;
                    }

                    ArrayList collisionBoxes = new ArrayList();
                    // The list is filled from lookBox, so an empty list means this block gives no
                    // support at this position.
                    block.func_71871_a(world, x, y, z, lookBox, collisionBoxes, entity);
                    if (collisionBoxes.isEmpty()) {
                        continue;
                    }

                    double dx = x + 0.5D - entity.field_70165_t;
                    double dy = y + 0.5D - entity.field_70163_u;
                    double dz = z + 0.5D - entity.field_70161_v;
                    // Squared distance is enough for ordering and avoids a square root.
                    double distance = dx * dx + dy * dy + dz * dz;

                    // On equal distance, the position later in y, then z, then x order wins. For
                    // example, with the entity at x 1.0, blocks at x 0 and x 1 are both 0.5 away,
                    // and x 1 replaces x 0.
                    if (distance < bestDistance || distance == bestDistance && (best == null || compare(best, x, y, z) < 0)) {
                        best = new SupportPos(x, y, z);
                        bestDistance = distance;
                    }
                }
            }
        }

        return best;
    }

    /**
     * Orders positions by y, then z, then x, returning -1, 0 or 1 when first comes before, equals
     * or comes after the given coordinates.
     */
    private static int compare(SupportPos first, int x, int y, int z) {
        if (first.y != y) {
            return first.y < y ? -1 : 1;
        }
        if (first.z != z) {
            return first.z < z ? -1 : 1;
        }
        if (first.x != x) {
            return first.x < x ? -1 : 1;
        }
        return 0;
    }

    private static final class SupportPos {
        final int x;
        final int y;
        final int z;

        SupportPos(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
