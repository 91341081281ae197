package com.example.bugfix.core;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.network.packet.Packet14BlockDig;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/**
 * Targeting hooks for blocks covered by crushed snow. A hit on the covered block is reported
 * with side 6.
 */
public final class SnowCoverTargetHooks {
    private SnowCoverTargetHooks() {
    }

    /**
     * Ray-traces the covered block at this position as well and returns whichever hit is nearer
     * to the start of the ray.
     */
    public static MovingObjectPosition chooseSnowOrCoveredHit(MovingObjectPosition snowHit,
            Block block, World world, int x, int y, int z, Vec3 localStart, Vec3 localEnd) {
        // Only the block equal to Block.field_72037_aS can cover another block.
        if (block != Block.field_72037_aS || world == null) {
            return snowHit;
        }

        int covered = SnowCoverStorage.getCoveredState(world, x, y, z);
        if (covered < 0) {
            return snowHit;
        }

        int coveredId = covered & 0xfff;
        // Id 0, an id outside the block array or an empty slot falls back to the plain snow hit.
        if (coveredId <= 0 || coveredId >= Block.field_71973_m.length
                || Block.field_71973_m[coveredId] == null) {
            return snowHit;
        }

        Block coveredBlock = Block.field_71973_m[coveredId];
        // The start and end points are shifted by the block position before the covered block's
        // own ray trace.
        Vec3 worldStart = localStart.func_72441_c(x, y, z);
        Vec3 worldEnd = localEnd.func_72441_c(x, y, z);
        MovingObjectPosition plantHit =
                coveredBlock.func_71878_a(world, x, y, z, worldStart, worldEnd);
        if (plantHit == null) {
            return snowHit;
        }
        // The covered block wins only when strictly nearer; on a tie the snow hit is kept.
        if (snowHit == null || worldStart.func_72436_e(snowHit.field_72307_f)
                > worldStart.func_72436_e(plantHit.field_72307_f)) {
            return new CoveredHit(x, y, z, plantHit.field_72310_e, plantHit.field_72307_f);
        }
        return snowHit;
    }

    /**
     * A hit on a covered block. The hit side is 6; the side actually hit on the covered block
     * is kept in {@code plantSide}.
     */
    private static final class CoveredHit extends MovingObjectPosition {
        final int plantSide;

        CoveredHit(int x, int y, int z, int side, Vec3 hit) {
            // 6 is not a real face index (0 to 5), so it marks a hit on the covered block.
            super(x, y, z, 6, hit);
            this.plantSide = side;
        }
    }

    /**
     * Handles a client click on side 6. When the current target is a covered hit at this
     * position, a dig packet with side 6 plus the covered block's side is sent. Clicks on side 6
     * are always consumed.
     */
    @SideOnly(Side.CLIENT)
    public static boolean handleClientCoveredClick(int x, int y, int z, int side) {
        // Other sides go on to the normal click handling.
        if (side != 6) {
            return false;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.field_71441_e == null
                || minecraft.func_71391_r() == null) {
            // Side-6 clicks are consumed even when no packet can be sent.
            return true;
        }

        World world = minecraft.field_71441_e;
        int covered = SnowCoverStorage.getCoveredState(world, x, y, z);
        if (covered < 0) {
            return true;
        }

        int coveredId = covered & 0xfff;
        if (coveredId <= 0 || coveredId >= Block.field_71973_m.length
                || Block.field_71973_m[coveredId] == null) {
            return true;
        }

        MovingObjectPosition target = minecraft.field_71476_x;
        if (target instanceof CoveredHit && target.field_72311_b == x && target.field_72312_c == y
                && target.field_72309_d == z) {
            int plantSide = ((CoveredHit) target).plantSide;
            // Sides 6 to 11 carry the covered block's face, e.g. 6 + 1 = 7 for face 1.
            if (plantSide >= 0 && plantSide <= 5) {
                minecraft.func_71391_r().func_72552_c(
                        new Packet14BlockDig(0, x, y, z, 6 + plantSide));
            }
        }

        return true;
    }

    /**
     * Returns the covered block's selection box for a side-6 hit on snow that covers a block,
     * otherwise the snow block's own selection box.
     */
    public static AxisAlignedBB getSelectedBoundingBox(Block snowBlock, World world, int x, int y,
            int z, MovingObjectPosition target) {
        if (target == null || target.field_72310_e != 6
                || snowBlock != Block.field_72037_aS || world == null) {
            // Anything other than a side-6 hit on snow uses the snow block's own box.
            return snowBlock.func_71911_a_(world, x, y, z);
        }

        int covered = SnowCoverStorage.getCoveredState(world, x, y, z);
        if (covered < 0) {
            return snowBlock.func_71911_a_(world, x, y, z);
        }

        int coveredId = covered & 0xfff;
        if (coveredId <= 0 || coveredId >= Block.field_71973_m.length
                || Block.field_71973_m[coveredId] == null) {
            return snowBlock.func_71911_a_(world, x, y, z);
        }

        Block coveredBlock = Block.field_71973_m[coveredId];
        return coveredBlock.func_71911_a_(world, x, y, z);
    }

    /** Side 6 marks a hit on a covered block, which must not damage the snow. */
    public static boolean shouldSuppressCoveredDamage(int side) {
        return side == 6;
    }
}
