/*
 * Lets a snow layer sit on top of a registered "recoverable" block and brings that block back when
 * the snow leaves. When snow replaces such a block, whether placed by a player, by natural
 * accumulation, by a falling layer or by a snow golem, the covered id and metadata go into
 * SnowCoverStorage under that position. Removal, melting, falling and replacement read that entry
 * to restore or drop the covered block. A second path grows and melts natural snow per column
 * within biome-based layer limits, using an isAlphaWinter flag cached per world and tick. Nothing
 * counts as recoverable until registerRecoverableBlock or registerVanillaRecoverableBlocks has
 * added its id.
 */
package com.example.bugfix.core;

import com.example.bugfix.beta.AlphaWorldHooks;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.BlockSand;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityFallingSand;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;

public final class SnowLoggingHooks {
    /**
     * Ids that snow may cover and later give back. Every isRecoverableBlock check reads this set,
     * and it is shared by all worlds. Being a set, registering an id twice has no effect.
     */
    private static final Set<Integer> RECOVERABLE_BLOCKS = new HashSet<Integer>();

    private SnowLoggingHooks() {
    }

    /**
     * Silently ignores ids that cannot index Block.field_71973_m: zero, negatives, and anything at
     * or past the array length.
     */
    public static void registerRecoverableBlock(int blockId) {
        if (blockId <= 0 || blockId >= Block.field_71973_m.length) {
            return;
        }
        RECOVERABLE_BLOCKS.add(blockId);
    }

    public static boolean isRecoverableBlock(int blockId) {
        return RECOVERABLE_BLOCKS.contains(blockId);
    }

    /**
     * Only the id at the position decides this, and y must be within 0..255. Out-of-range heights
     * or a null world give false rather than reading the world.
     */
    public static boolean canSnowlog(World world, int x, int y, int z) {
        if (world == null || y < 0 || y >= 256) {
            return false;
        }

        int blockId = world.func_72798_a(x, y, z);
        return isRecoverableBlock(blockId);
    }

    /**
     * Returns false without touching the world when world.field_72995_K is set or the target is
     * not recoverable. The covered id and metadata are read before the write, because after it the
     * position holds the snow block.
     */
    public static boolean placeSnowOverBlock(World world, int x, int y, int z, int snowMetadata) {
        if (world == null || world.field_72995_K || !canSnowlog(world, x, y, z)) {
            return false;
        }

        int coveredBlockId = world.func_72798_a(x, y, z);
        int coveredMetadata = world.func_72805_g(x, y, z);
        // Only the low three bits are kept, so the value is always 0..7; for example 9 becomes 1.
        snowMetadata = snowMetadata & 0x7;

        boolean changed = world.func_72832_d(x, y, z, Block.field_72037_aS.field_71990_ca, snowMetadata, 3);
        if (!changed) {
            return false;
        }

        // The covered block is recorded only after the world write succeeded, so a failed write
        // leaves no entry in storage.
        SnowCoverStorage.setCoveredBlock(world, x, y, z, coveredBlockId, coveredMetadata);
        return true;
    }

    /**
     * Reverses placeSnowOverBlock. A negative state from SnowCoverStorage means nothing is covered
     * at this spot. For example, state 0x3011 decodes to id 17 with metadata 3.
     */
    public static boolean restoreCoveredBlock(World world, int x, int y, int z) {
        if (world == null || world.field_72995_K) {
            return false;
        }

        int state = SnowCoverStorage.getCoveredState(world, x, y, z);
        if (state < 0) {
            return false;
        }

        // Low 12 bits hold the block id, the next 4 bits the metadata.
        int blockId = state & 0xFFF;
        int metadata = (state >> 12) & 0xF;
        // The entry is removed before the write. If onSuccessfulBlockReplacement runs for this
        // change, it then finds no state and drops nothing, so the block is restored without also
        // being dropped.
        SnowCoverStorage.removeCoveredBlock(world, x, y, z);
        boolean changed = world.func_72832_d(x, y, z, blockId, metadata, 3);
        if (!changed) {
            // The write failed, so the entry is put back and the covered block is not lost.
            SnowCoverStorage.setCoveredBlock(world, x, y, z, blockId, metadata);
            return false;
        }

        return true;
    }

    /**
     * A server-side covered position restores its block instead of becoming empty. Every other
     * case, including when world.field_72995_K is set, goes through world.func_94571_i.
     */
    public static boolean removeSnowOrRestoreCovered(World world, int x, int y, int z) {
        if (world == null) {
            return false;
        }

        if (!world.field_72995_K && SnowCoverStorage.hasCoveredBlock(world, x, y, z)) {
            return restoreCoveredBlock(world, x, y, z);
        }

        return world.func_94571_i(x, y, z);
    }

    /**
     * Registers the ids of five fixed Block fields, with the same range check as any other
     * registration.
     */
    public static void registerVanillaRecoverableBlocks() {
        registerRecoverableBlock(Block.field_71962_X.field_71990_ca);
        registerRecoverableBlock(Block.field_72097_ad.field_71990_ca);
        registerRecoverableBlock(Block.field_72107_ae.field_71990_ca);
        registerRecoverableBlock(Block.field_72109_af.field_71990_ca);
        registerRecoverableBlock(Block.field_72103_ag.field_71990_ca);
    }

    /**
     * When the target is snowloggable on the server, this covers the block instead of replacing
     * it. The metadata argument then becomes the snow metadata, and blockId and flags are not
     * used.
     */
    public static boolean placeNaturalSnow(World world, int x, int y, int z, int blockId, int metadata, int flags) {
        if (world != null && !world.field_72995_K && canSnowlog(world, x, y, z)) {
            return placeSnowOverBlock(world, x, y, z, metadata);
        }

        return world.func_72832_d(x, y, z, blockId, metadata, flags);
    }

    /**
     * Same choice as the overload above, with fresh snow at metadata 0 on the snowlog path.
     */
    public static boolean placeNaturalSnow(World world, int x, int y, int z, int blockId) {
        if (world != null && !world.field_72995_K && canSnowlog(world, x, y, z)) {
            return placeSnowOverBlock(world, x, y, z, 0);
        }

        return world.func_94575_c(x, y, z, blockId);
    }

    /**
     * Writes through the normal block-and-metadata call except in one case. That case is when
     * world.field_72995_K is set, the new id is the snow block, and the position already holds
     * snow. Only then is the metadata changed in place.
     */
    public static boolean setClientBlockAndMetadata(World world, int x, int y, int z, int blockId, int metadata, int flags) {
        if (world == null) {
            return false;
        }

        if (!world.field_72995_K || blockId != Block.field_72037_aS.field_71990_ca
                || world.func_72798_a(x, y, z) != Block.field_72037_aS.field_71990_ca) {
            return world.func_72832_d(x, y, z, blockId, metadata, flags);
        }

        // Bit 4 is always forced on for the in-place metadata write. When the caller asked for bit
        // 2 without bit 4, the region is marked here instead. The region is the inner box of the
        // 16-aligned cube that holds the position. For example, x = 37 gives sectionMinX 32 and an
        // x range of 33 to 46.
        boolean changed = world.func_72921_c(x, y, z, metadata, flags | 4);
        if (changed && (flags & 2) != 0 && (flags & 4) == 0) {
            int sectionMinX = x & ~0xF;
            int sectionMinY = y & ~0xF;
            int sectionMinZ = z & ~0xF;
            world.func_72909_d(sectionMinX + 1, sectionMinY + 1, sectionMinZ + 1,
                    sectionMinX + 14, sectionMinY + 14, sectionMinZ + 14);
        }

        return changed;
    }

    /**
     * Looks up the biome and the winter flag for this spot, then runs the shared check. y must be
     * 1..255 because the check reads the block at y - 1.
     */
    public static boolean canSnowAt(World world, int x, int y, int z) {
        if (world == null || y <= 0 || y >= 256) {
            return false;
        }

        BiomeGenBase biome = world.func_72807_a(x, z);
        return canSnowAt(world, x, y, z, biome, isAlphaWinter(world));
    }

    /**
     * All conditions must hold. Unless it is alpha winter, biome.func_76743_j must be at most
     * 0.15. The EnumSkyBlock.Block light must be under 10. The target must be air or recoverable.
     * The block below must allow the snow block to be placed.
     */
    private static boolean canSnowAt(World world, int x, int y, int z, BiomeGenBase biome, boolean alphaWinter) {
        if (world == null || biome == null || y <= 0 || y >= 256) {
            return false;
        }

        if (!alphaWinter && biome.func_76743_j() > 0.15F) {
            return false;
        }

        if (world.func_72972_b(EnumSkyBlock.Block, x, y, z) >= 10) {
            return false;
        }

        int targetId = world.func_72798_a(x, y, z);
        // A recoverable block counts like air here, so natural snowfall can land on it and snowlog
        // it.
        if (targetId != 0 && !isRecoverableBlock(targetId)) {
            return false;
        }

        // The block below must not be air or Block.field_72036_aT. Its material must pass
        // func_76230_c, and the snow block's own func_71930_b check must accept the spot.
        int belowId = world.func_72798_a(x, y - 1, z);
        return belowId != 0
                && belowId != Block.field_72036_aT.field_71990_ca
                && Block.field_71973_m[belowId].field_72018_cp.func_76230_c()
                && Block.field_72037_aS.func_71930_b(world, x, y, z);
    }

    /**
     * Gives the layer count this column would reach after one more layer, or -1 when no layer can
     * be added. A snow block with metadata m already holds m + 1 layers, so the result is m + 2; a
     * full block (metadata 7) gives -1. Air or a recoverable block gives 1 if canSnowAt allows it.
     */
    private static int getNaturalSnowPlacementHeight(World world, int x, int y, int z, BiomeGenBase biome, boolean alphaWinter) {
        if (world == null || y < 0 || y >= 256) {
            return -1;
        }

        int blockId = world.func_72798_a(x, y, z);
        if (blockId == Block.field_72037_aS.field_71990_ca) {
            int metadata = world.func_72805_g(x, y, z) & 7;
            return metadata >= 7 ? -1 : metadata + 2;
        }

        if (blockId != 0 && !isRecoverableBlock(blockId)) {
            return -1;
        }

        return canSnowAt(world, x, y, z, biome, alphaWinter) ? 1 : -1;
    }

    /**
     * Placement path for an item. When snow is placed onto a recoverable block, the covered block
     * is remembered. The write follows the caller's flags on both sides, but storage is updated
     * only when world.field_72995_K is unset.
     */
    public static boolean placeItemBlock(World world, int x, int y, int z, int blockId, int metadata, int flags) {
        if (blockId == Block.field_72037_aS.field_71990_ca && isRecoverableBlock(world.func_72798_a(x, y, z))) {
            int coveredBlockId = world.func_72798_a(x, y, z);
            int coveredMetadata = world.func_72805_g(x, y, z);
            boolean changed = world.func_72832_d(x, y, z, blockId, metadata, flags);
            if (changed && !world.field_72995_K) {
                SnowCoverStorage.setCoveredBlock(world, x, y, z, coveredBlockId, coveredMetadata);
            }
            return changed;
        }

        return world.func_72832_d(x, y, z, blockId, metadata, flags);
    }

    /**
     * Runs after a chunk slot changed from the snow block to something else. It clears any covered
     * entry at that spot, so a stale entry never outlives the snow. Client worlds and changes that
     * keep snow are ignored.
     */
    public static void onSuccessfulBlockReplacement(Chunk chunk, int localX, int y, int localZ, int oldBlockId, int newBlockId) {
        if (chunk == null || chunk.field_76637_e == null || chunk.field_76637_e.field_72995_K) {
            return;
        }

        if (oldBlockId != Block.field_72037_aS.field_71990_ca || newBlockId == Block.field_72037_aS.field_71990_ca) {
            return;
        }

        World world = chunk.field_76637_e;
        // Local chunk coordinates become world coordinates by adding the chunk position shifted
        // left by 4. For example, chunk x 2 with local x 5 gives 37.
        int x = (chunk.field_76635_g << 4) + localX;
        int z = (chunk.field_76647_h << 4) + localZ;
        int state = SnowCoverStorage.getCoveredState(world, x, y, z);
        if (state < 0) {
            return;
        }

        SnowCoverStorage.removeCoveredBlock(world, x, y, z);

        // The entry is already gone at this point. The covered block is dropped only when
        // backportSnowlogging is on and the new id is field_71942_A or field_71943_B. In every
        // other case it simply disappears.
        if (!BugFixConfig.backportSnowlogging
                || (newBlockId != Block.field_71942_A.field_71990_ca && newBlockId != Block.field_71943_B.field_71990_ca)) {
            return;
        }

        // Before calling func_71897_c, the decoded id is checked against the array bounds, a null
        // slot and the registry.
        int id = state & 0xFFF;
        if (id > 0 && id < Block.field_71973_m.length && Block.field_71973_m[id] != null && isRecoverableBlock(id)) {
            Block.field_71973_m[id].func_71897_c(world, x, y, z, (state >> 12) & 0xF, 0);
        }
    }

    /**
     * Item-use path onto a recoverable block. When world.field_72995_K is set, this returns true
     * with no change, so the use is treated as handled. On the server, the stack shrinks by one
     * after a successful placement, with no exception for any player ability.
     */
    public static boolean tryPlaceSnowOnRecoverable(ItemStack stack, EntityPlayer player, World world, int x, int y, int z) {
        if (stack == null || player == null || world == null || stack.field_77994_a <= 0 || !canSnowlog(world, x, y, z)) {
            return false;
        }

        if (world.field_72995_K) {
            return true;
        }

        if (!Block.field_72037_aS.func_71930_b(world, x, y, z)) {
            return false;
        }

        if (!placeSnowOverBlock(world, x, y, z, 0)) {
            return false;
        }

        world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D,
                Block.field_72037_aS.field_72020_cn.func_82593_b(),
                (Block.field_72037_aS.field_72020_cn.func_72677_b() + 1.0F) / 2.0F,
                Block.field_72037_aS.field_72020_cn.func_72678_c() * 0.8F);
        --stack.field_77994_a;
        return true;
    }

    /**
     * Only breaking the snow block at a covered server position is redirected. That case restores
     * the covered block, and the Block's own removeBlockByPlayer is never called. Every other case
     * goes to that Block method.
     */
    public static boolean removeBlockByPlayer(Block block, World world, EntityPlayer player, int x, int y, int z) {
        if (block == Block.field_72037_aS && world != null && !world.field_72995_K
                && SnowCoverStorage.hasCoveredBlock(world, x, y, z)) {
            return restoreCoveredBlock(world, x, y, z);
        }

        return block.removeBlockByPlayer(world, player, x, y, z);
    }

    /**
     * Works out which block a snow item would snowlog. Returns null when the clicked block is
     * already snow. A recoverable clicked block is the target itself. Otherwise the target is the
     * neighbour on the clicked side, using sides 0..5 for -y, +y, -z, +z, -x and +x. Any other
     * side value leaves the position unchanged.
     */
    private static int[] getSnowlogTarget(World world, int x, int y, int z, int side) {
        int targetX = x;
        int targetY = y;
        int targetZ = z;
        int clickedBlockId = world.func_72798_a(x, y, z);

        if (clickedBlockId == Block.field_72037_aS.field_71990_ca) {
            return null;
        }
        if (!isRecoverableBlock(clickedBlockId)) {
            if (side == 0) {
                --targetY;
            } else if (side == 1) {
                ++targetY;
            } else if (side == 2) {
                --targetZ;
            } else if (side == 3) {
                ++targetZ;
            } else if (side == 4) {
                --targetX;
            } else if (side == 5) {
                ++targetX;
            }
        }

        return new int[] { targetX, targetY, targetZ };
    }

    /**
     * Only items whose func_77883_f is the snow block's id take this path. The target must be
     * recoverable and must pass player.func_82247_a. On the client this returns true without a
     * change. On the server it places the snow, plays the block's sound, and takes one item unless
     * player.field_71075_bZ.field_75098_d is set.
     */
    public static boolean trySnowlogFromItemBlock(ItemBlock item, ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side) {
        if (item == null || stack == null || player == null || world == null || stack.field_77994_a <= 0 || item.func_77883_f() != Block.field_72037_aS.field_71990_ca) {
            return false;
        }

        int[] target = getSnowlogTarget(world, x, y, z, side);
        if (target == null) {
            return false;
        }

        int targetX = target[0];
        int targetY = target[1];
        int targetZ = target[2];
        int existingBlockId = world.func_72798_a(targetX, targetY, targetZ);
        if (!isRecoverableBlock(existingBlockId)) {
            return false;
        }

        if (!player.func_82247_a(targetX, targetY, targetZ, side, stack)) {
            return false;
        }

        if (world.field_72995_K) {
            return true;
        }

        if (!placeSnowOverBlock(world, targetX, targetY, targetZ, 0)) {
            return false;
        }

        Block snow = Block.field_72037_aS;
        world.func_72908_a(targetX + 0.5F, targetY + 0.5F, targetZ + 0.5F,
                snow.field_72020_cn.func_82593_b(),
                (snow.field_72020_cn.func_72677_b() + 1.0F) / 2.0F,
                snow.field_72020_cn.func_72678_c() * 0.8F);

        if (!player.field_71075_bZ.field_75098_d) {
            --stack.field_77994_a;
        }
        return true;
    }

    /**
     * Uses the same target and checks as trySnowlogFromItemBlock, but without the player, stack or
     * permission checks, and without changing the world.
     */
    public static boolean canPlaceSnowlogItemBlock(ItemBlock item, World world, int x, int y, int z, int side) {
        if (item == null || world == null || item.func_77883_f() != Block.field_72037_aS.field_71990_ca) {
            return false;
        }

        int[] target = getSnowlogTarget(world, x, y, z, side);
        if (target == null) {
            return false;
        }

        int targetX = target[0];
        int targetY = target[1];
        int targetZ = target[2];
        return isRecoverableBlock(world.func_72798_a(targetX, targetY, targetZ));
    }

    /**
     * The reverse case: putting a recoverable block into an existing snow layer. The world block
     * stays snow, and only SnowCoverStorage learns about the block underneath. A position that
     * already has a covered block returns true without a change, so the use is absorbed rather
     * than passed on.
     */
    public static boolean tryPlaceRecoverableIntoSnow(ItemBlock item, ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        if (item == null || stack == null || player == null || world == null || stack.field_77994_a <= 0) {
            return false;
        }

        int blockId = item.func_77883_f();
        if (!isRecoverableBlock(blockId) || world.func_72798_a(x, y, z) != Block.field_72037_aS.field_71990_ca) {
            return false;
        }

        if (SnowCoverStorage.hasCoveredBlock(world, x, y, z)) {
            return true;
        }

        if (!player.func_82247_a(x, y, z, side, stack)) {
            return false;
        }

        Block block = Block.field_71973_m[blockId];
        if (block == null || !block.func_71930_b(world, x, y, z)) {
            return false;
        }

        if (world.field_72995_K) {
            return true;
        }

        // Metadata comes from the item's damage value through func_77647_b. The block's
        // func_85104_a can then adjust it using the clicked side and hit point, the same way a
        // normal placement would.
        int metadata = item.func_77647_b(stack.func_77960_j());
        metadata = block.func_85104_a(world, x, y, z, side, hitX, hitY, hitZ, metadata);

        SnowCoverStorage.setCoveredBlock(world, x, y, z, blockId, metadata);
        // world.func_72845_h is called on the spot because the block id there does not change, so
        // the storage update alone would not reach the world.
        world.func_72845_h(x, y, z);
        world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D,
                block.field_72020_cn.func_82593_b(),
                (block.field_72020_cn.func_72677_b() + 1.0F) / 2.0F,
                block.field_72020_cn.func_72678_c() * 0.8F);

        if (!player.field_71075_bZ.field_75098_d) {
            --stack.field_77994_a;
        }
        return true;
    }

    /**
     * Discards the boolean from scheduleSnowFall.
     */
    public static void scheduleSnowGravityTick(World world, int x, int y, int z) {
        scheduleSnowFall(world, x, y, z);
    }

    /** True when the layer is scheduled to fall: onNeighborBlockChange then leaves it to the fall instead of removing it. */
    public static boolean scheduleSnowFall(World world, int x, int y, int z) {
        if (world == null) {
            return false;
        }

        if (world.func_72798_a(x, y, z) == Block.field_72037_aS.field_71990_ca && y > 0
                && BlockSand.func_72191_e_(world, x, y - 1, z)) {
            world.func_72836_a(x, y, z, Block.field_72037_aS.field_71990_ca, 2);
            return true;
        }
        return false;
    }

    /**
     * Acts only on the server, when the position holds snow and BlockSand.func_72191_e_ accepts
     * the block below. The covered block cannot fall with the snow, so it is dropped and its entry
     * removed before the snow moves.
     */
    public static void updateSnowGravity(World world, int x, int y, int z) {
        if (world == null || world.field_72995_K || y < 0
                || world.func_72798_a(x, y, z) != Block.field_72037_aS.field_71990_ca
                || !BlockSand.func_72191_e_(world, x, y - 1, z)) {
            return;
        }

        // Only the layer metadata travels with the falling snow. The covered block stays behind as
        // a drop.
        int snowMetadata = world.func_72805_g(x, y, z) & 7;
        int coveredState = SnowCoverStorage.getCoveredState(world, x, y, z);
        if (coveredState >= 0) {
            int coveredId = coveredState & 0xFFF;
            int coveredMetadata = (coveredState >> 12) & 0xF;
            if (coveredId > 0 && coveredId < Block.field_71973_m.length && Block.field_71973_m[coveredId] != null) {
                Block.field_71973_m[coveredId].func_71897_c(world, x, y, z, coveredMetadata, 0);
            }
            SnowCoverStorage.removeCoveredBlock(world, x, y, z);
        }

        byte range = 32;
        // When BlockSand.field_72192_a is unset and func_72904_c accepts the box 32 blocks around
        // the spot, the layer becomes an EntityFallingSand that carries its metadata.
        if (!BlockSand.field_72192_a && world.func_72904_c(x - range, y - range, z - range, x + range, y + range, z + range)) {
            world.func_94571_i(x, y, z);
            EntityFallingSand fallingSnow = new EntityFallingSand(world, x + 0.5F, y + 0.5F, z + 0.5F,
                    Block.field_72037_aS.field_71990_ca, snowMetadata);
            fallingSnow.field_70286_c = 1;
            fallingSnow.field_70284_d = false;
            world.func_72838_d(fallingSnow);
            return;
        }

        // Otherwise the snow is moved at once. The loop walks down while the block below passes
        // func_72191_e_, stopping at y 1. placeNaturalSnow then lands the layer, and can snowlog a
        // recoverable block it lands in.
        world.func_94571_i(x, y, z);
        int landingY = y;
        while (BlockSand.func_72191_e_(world, x, landingY - 1, z) && landingY > 0) {
            --landingY;
        }
        if (landingY > 0) {
            placeNaturalSnow(world, x, landingY, z, Block.field_72037_aS.field_71990_ca, snowMetadata, 3);
        }
    }

    /**
     * Lets a falling snow layer land in a spot that already holds snow or a recoverable block. The
     * general func_72931_a check would otherwise refuse such a spot.
     */
    public static boolean canPlaceFallingBlock(World world, int blockId, int x, int y, int z, boolean ignoreCollision, int side, Entity entity, ItemStack stack) {
        if (blockId == Block.field_72037_aS.field_71990_ca) {
            int existingId = world.func_72798_a(x, y, z);
            if (existingId == Block.field_72037_aS.field_71990_ca || isRecoverableBlock(existingId)) {
                return true;
            }
        }

        return world.func_72931_a(blockId, x, y, z, ignoreCollision, side, entity, stack);
    }

    /**
     * A falling snow layer that lands on snow merges into it rather than replacing it. One that
     * lands on a recoverable block snowlogs it. Everything else uses the normal write.
     */
    public static boolean placeFallingBlock(World world, int x, int y, int z, int blockId, int metadata, int flags) {
        if (blockId == Block.field_72037_aS.field_71990_ca) {
            int existingId = world.func_72798_a(x, y, z);
            if (existingId == Block.field_72037_aS.field_71990_ca) {
                int existingMetadata = world.func_72805_g(x, y, z) & 7;
                // Metadata m stands for m + 1 layers. For example, existing metadata 2 (3 layers)
                // plus incoming metadata 1 (2 layers) gives metadata 4, which is 5 layers.
                int incomingLayers = (metadata & 7) + 1;
                int combinedMetadata = existingMetadata + incomingLayers;
                // The block holds at most metadata 7 (8 layers), so any layers beyond that are
                // lost.
                if (combinedMetadata > 7) {
                    combinedMetadata = 7;
                }
                // A block that is already full returns true without writing, and the landing still
                // counts as done.
                if (combinedMetadata == existingMetadata) {
                    return true;
                }
                return world.func_72921_c(x, y, z, combinedMetadata, flags);
            }

            if (isRecoverableBlock(existingId)) {
                return placeSnowOverBlock(world, x, y, z, metadata);
            }
        }

        return world.func_72832_d(x, y, z, blockId, metadata, flags);
    }

    /**
     * Air or a recoverable block is accepted; existing snow is not.
     */
    public static boolean canSnowGolemPlaceSnow(World world, int x, int y, int z) {
        if (world == null) {
            return false;
        }

        int blockId = world.func_72798_a(x, y, z);
        return blockId == 0 || isRecoverableBlock(blockId);
    }

    /**
     * A recoverable block is covered and remembered. Any other spot gets a plain snow block, which
     * replaces whatever non-recoverable block is there.
     */
    public static boolean placeSnowGolemSnow(World world, int x, int y, int z) {
        if (world == null) {
            return false;
        }

        int existingId = world.func_72798_a(x, y, z);
        if (isRecoverableBlock(existingId)) {
            return placeSnowOverBlock(world, x, y, z, 0);
        }

        return world.func_94575_c(x, y, z, Block.field_72037_aS.field_71990_ca);
    }

    /**
     * Sets, per biome id (field_76756_M), how many layers melting leaves in place. Unlisted ids
     * and a null biome give 0, meaning no floor. For example, id 13 gives 3 and id 12 gives 2.
     */
    private static int getMinimumSnowLayers(BiomeGenBase biome) {
        if (biome == null) {
            return 0;
        }

        switch (biome.field_76756_M) {
            case 10:
            case 11:
            case 19:
            case 5:
                return 1;
            case 12:
            case 13:
                return biome.field_76756_M == 13 ? 3 : 2;
            case 106:
                return 1;
            case 109:
                return 1;
            case 110:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Sets, per biome id, the deepest a column may grow, counted in layers across stacked snow
     * blocks. For example, id 13 allows 12 layers, more than one block holds. A result of 0 stops
     * accumulation in that biome.
     */
    private static int getMaximumSnowLayers(BiomeGenBase biome) {
        if (biome == null) {
            return 0;
        }

        switch (biome.field_76756_M) {
            case 10:
            case 11:
                return 2;
            case 19:
            case 5:
            case 106:
                return 4;
            case 109:
                return 2;
            case 110:
                return 8;
            case 12:
                return 8;
            case 13:
                return 12;
            default:
                return 0;
        }
    }

    /**
     * Passes only when the position already holds snow. New snow on bare ground is handled by
     * canSnowAt instead.
     */
    public static boolean canNaturalSnowAccumulate(World world, int x, int y, int z) {
        if (world == null || world.field_72995_K || y < 0 || y >= 256) {
            return false;
        }

        BiomeGenBase biome = world.func_72807_a(x, z);
        return canNaturalSnowAccumulate(world, x, y, z, biome, isAlphaWinter(world));
    }

    private static boolean canNaturalSnowAccumulate(World world, int x, int y, int z, BiomeGenBase biome, boolean alphaWinter) {
        if (world == null || world.field_72995_K || biome == null || y < 0 || y >= 256) {
            return false;
        }

        if (!alphaWinter && biome.func_76743_j() > 0.15F) {
            return false;
        }

        if (world.func_72972_b(EnumSkyBlock.Block, x, y, z) >= 10) {
            return false;
        }

        return world.func_72798_a(x, y, z) == Block.field_72037_aS.field_71990_ca;
    }

    public static boolean accumulateNaturalSnow(World world, int x, int y, int z) {
        if (world == null || world.field_72995_K) {
            return false;
        }

        BiomeGenBase biome = world.func_72807_a(x, z);
        return accumulateNaturalSnow(world, x, y, z, biome, isAlphaWinter(world));
    }

    /**
     * Adds one layer to the column. A full block passes growth to the spot above, recursing
     * through stacked full blocks until one has room or a new snow block can start above the top.
     */
    private static boolean accumulateNaturalSnow(World world, int x, int y, int z, BiomeGenBase biome, boolean alphaWinter) {
        if (!canNaturalSnowAccumulate(world, x, y, z, biome, alphaWinter)) {
            return false;
        }

        int metadata = world.func_72805_g(x, y, z) & 7;
        // Flag 2 alone is used for the metadata change.
        if (metadata < 7) {
            return world.func_72921_c(x, y, z, metadata + 1, 2);
        }

        // A full block at the top height has nowhere to grow.
        if (y >= 255) {
            return false;
        }

        int aboveId = world.func_72798_a(x, y + 1, z);
        if (aboveId == Block.field_72037_aS.field_71990_ca) {
            return accumulateNaturalSnow(world, x, y + 1, z, biome, alphaWinter);
        }
        // A recoverable block above can be snowlogged. Any other solid block stops growth.
        if (aboveId != 0 && !isRecoverableBlock(aboveId)) {
            return false;
        }
        if (!canSnowAt(world, x, y + 1, z, biome, alphaWinter)) {
            return false;
        }

        return placeNaturalSnow(world, x, y + 1, z, Block.field_72037_aS.field_71990_ca);
    }

    /**
     * Counts snow layers in the contiguous snow blocks at and above y. Each block adds its
     * metadata plus one. It stops as soon as the count reaches stopAt, so the result can be larger
     * than stopAt but never counts past that first block. For example, stacked metadata 7 and 2
     * give 11.
     */
    private static int getNaturalSnowDepth(World world, int x, int y, int z, int stopAt) {
        if (world == null || y < 0 || y >= 256) {
            return 0;
        }
        if (stopAt <= 0) {
            return 0;
        }

        int snowId = Block.field_72037_aS.field_71990_ca;
        int depth = 0;
        int topY = y;
        // Blocks above y are counted first; after that, the block at y and the blocks below it are
        // counted.
        while (topY < 255 && world.func_72798_a(x, topY + 1, z) == snowId) {
            ++topY;
            depth += (world.func_72805_g(x, topY, z) & 7) + 1;
            if (depth >= stopAt) {
                return depth;
            }
        }

        for (int scanY = y; scanY >= 0 && world.func_72798_a(x, scanY, z) == snowId; --scanY) {
            depth += (world.func_72805_g(x, scanY, z) & 7) + 1;
            if (depth >= stopAt) {
                return depth;
            }
        }

        return depth;
    }

    /**
     * Asks for one more than the minimum so the scan can stop early. For example, a minimum of 2
     * with a depth of 5 returns 3, which is above 2.
     */
    private static boolean hasNaturalSnowDepthAbove(World world, int x, int y, int z, int minimumDepth) {
        return getNaturalSnowDepth(world, x, y, z, minimumDepth + 1) > minimumDepth;
    }

    /**
     * A multi-layer block loses one layer. A single layer is removed, and if it covers a block,
     * that block is restored.
     */
    private static boolean meltTopNaturalSnowLayer(World world, int x, int y, int z) {
        int metadata = world.func_72805_g(x, y, z) & 7;
        if (metadata > 0) {
            return world.func_72921_c(x, y, z, metadata - 1, 2);
        }
        return removeSnowOrRestoreCovered(world, x, y, z);
    }

    /**
     * Paired by index, these give the four horizontal neighbours: -z, +z, -x and +x.
     */
    private static final int[] NEIGHBOR_OFFSET_X = new int[] { 0, 0, -1, 1 };
    private static final int[] NEIGHBOR_OFFSET_Z = new int[] { -1, 1, 0, 0 };

    /**
     * Levels snowfall by sending the new layer to the lowest neighbour at the same y. A neighbour
     * is chosen only if its height after placement would be strictly lower than this column's, its
     * biome allows snow, and its depth is under the smaller of both caps. Returns false when no
     * neighbour qualifies.
     */
    private static boolean tryAccumulateLowerNeighbor(World world, int x, int y, int z, int maximumSnowLayers,
            BiomeGenBase currentBiome, boolean alphaWinter) {
        int currentNewHeight = getNaturalSnowPlacementHeight(world, x, y, z, currentBiome, alphaWinter);
        if (currentNewHeight < 0) {
            return false;
        }

        int lowestNewHeight = currentNewHeight;
        int lowestX = x;
        int lowestZ = z;
        int lowestBlockId = 0;
        BiomeGenBase lowestBiome = currentBiome;

        // A height of 1 cannot be beaten, so the search stops once a neighbour reaches it.
        for (int i = 0; i < 4 && lowestNewHeight != 1; ++i) {
            int neighborX = x + NEIGHBOR_OFFSET_X[i];
            int neighborZ = z + NEIGHBOR_OFFSET_Z[i];
            BiomeGenBase neighborBiome = null;
            int neighborMaximum = 0;

            // Only neighbours in a different 16-block column get their biome and cap read up
            // front. For example, x 15 with neighbour x 16 gives 0 versus 1. Neighbours in the
            // same column defer that lookup until they prove lower.
            if ((neighborX >> 4) != (x >> 4) || (neighborZ >> 4) != (z >> 4)) {
                neighborBiome = world.func_72807_a(neighborX, neighborZ);
                if (neighborBiome == null) {
                    continue;
                }
                neighborMaximum = alphaWinter ? 8 : getMaximumSnowLayers(neighborBiome);
                if (neighborMaximum <= 0) {
                    continue;
                }
            }

            int neighborBlockId = world.func_72798_a(neighborX, y, neighborZ);
            int neighborNewHeight;
            // Neighbour heights follow the same rule as getNaturalSnowPlacementHeight, but without
            // canSnowAt. canSnowAt is applied below only to non-snow neighbours that win.
            if (neighborBlockId == Block.field_72037_aS.field_71990_ca) {
                int metadata = world.func_72805_g(neighborX, y, neighborZ) & 7;
                if (metadata >= 7) {
                    continue;
                }
                neighborNewHeight = metadata + 2;
            } else if (neighborBlockId == 0 || isRecoverableBlock(neighborBlockId)) {
                neighborNewHeight = 1;
            } else {
                continue;
            }

            // Ties keep the current choice. For example, with the current column at metadata 2
            // (height 4), an empty neighbour (height 1) wins, while another column also at height
            // 4 does not.
            if (neighborNewHeight < lowestNewHeight) {
                if (neighborBiome == null) {
                    neighborBiome = world.func_72807_a(neighborX, neighborZ);
                    if (neighborBiome == null) {
                        continue;
                    }
                    neighborMaximum = alphaWinter ? 8 : getMaximumSnowLayers(neighborBiome);
                    if (neighborMaximum <= 0) {
                        continue;
                    }
                }

                if (neighborBlockId != Block.field_72037_aS.field_71990_ca
                        && !canSnowAt(world, neighborX, y, neighborZ, neighborBiome, alphaWinter)) {
                    continue;
                }

                // Both caps limit the neighbour, so snow never piles deeper in a shallow biome
                // just because it spilled over from a deeper one.
                int allowedMaximum = Math.min(maximumSnowLayers, neighborMaximum);
                if (getNaturalSnowDepth(world, neighborX, y, neighborZ, allowedMaximum) < allowedMaximum) {
                    lowestNewHeight = neighborNewHeight;
                    lowestX = neighborX;
                    lowestZ = neighborZ;
                    lowestBlockId = neighborBlockId;
                    lowestBiome = neighborBiome;
                }
            }
        }

        if (lowestX == x && lowestZ == z) {
            return false;
        }

        // An existing snow neighbour grows by a layer. An empty or recoverable neighbour gets
        // fresh snow through placeNaturalSnow.
        if (lowestBlockId == Block.field_72037_aS.field_71990_ca) {
            return accumulateNaturalSnow(world, lowestX, y, lowestZ, lowestBiome, alphaWinter);
        }

        return placeNaturalSnow(world, lowestX, y, lowestZ, Block.field_72037_aS.field_71990_ca);
    }

    public static void tickNaturalSnowAccumulation(World world, int chunkBaseX, int chunkBaseZ) {
        tickNaturalSnowAccumulation(world, chunkBaseX, chunkBaseZ, false);
    }

    public static void tickNaturalSnowAccumulationFromWeatherGate(World world, Chunk chunk) {
        if (world == null || chunk == null) {
            return;
        }

        tickNaturalSnowAccumulation(world, chunk.field_76635_g << 4, chunk.field_76647_h << 4, true);
    }

    /**
     * Picks one random column in the chunk and may add a layer there, or at a lower neighbour.
     * Outside alpha winter it needs func_72896_J, a cold enough biome, a positive cap and a
     * positive downfall value.
     */
    private static void tickNaturalSnowAccumulation(World world, int chunkBaseX, int chunkBaseZ,
            boolean vanillaWeatherGatePassed) {
        if (world == null || world.field_72995_K) {
            return;
        }

        boolean alphaWinter = isAlphaWinter(world);
        if (!alphaWinter && !world.func_72896_J()) {
            return;
        }

        int x = chunkBaseX + world.field_73012_v.nextInt(16);
        int z = chunkBaseZ + world.field_73012_v.nextInt(16);
        BiomeGenBase biome = world.func_72807_a(x, z);
        if (biome == null) {
            return;
        }
        if (!alphaWinter && biome.func_76743_j() > 0.15F) {
            return;
        }

        int maximumSnowLayers = alphaWinter ? 8 : getMaximumSnowLayers(biome);
        if (maximumSnowLayers <= 0) {
            return;
        }

        // The downfall value is func_72867_j(0) times the biome's func_76727_i. Alpha winter uses
        // 1.0.
        float downfallAmount = alphaWinter ? 1.0F : world.func_72867_j(0.0F) * biome.func_76727_i();
        if (downfallAmount <= 0.0F) {
            return;
        }

        // A larger downfall makes ticks more frequent, with 16 as the lowest value. For example,
        // 0.25 gives 128. The plain path then passes 1 time in 128, and the weather-gate path
        // passes 16 times in 128. At 0.5 or above the value is 16, so the gate path always passes.
        int updateFrequency = (int) (256.0F - 512.0F * downfallAmount);
        if (updateFrequency < 16) {
            updateFrequency = 16;
        }
        if (vanillaWeatherGatePassed) {
            if (world.field_73012_v.nextInt(updateFrequency) >= 16) {
                return;
            }
        } else if (world.field_73012_v.nextInt(updateFrequency) != 0) {
            return;
        }

        // Starts from the height func_72874_g gives. If that spot is not snow, it looks one block
        // lower, which catches a snow layer lying just under it.
        int y = world.func_72874_g(x, z);
        int blockIdAtY = world.func_72798_a(x, y, z);
        if (blockIdAtY != Block.field_72037_aS.field_71990_ca && y > 0) {
            int blockIdBelow = world.func_72798_a(x, y - 1, z);
            if (blockIdBelow == Block.field_72037_aS.field_71990_ca) {
                --y;
                blockIdAtY = blockIdBelow;
            }
        }

        if (blockIdAtY != Block.field_72037_aS.field_71990_ca) {
            return;
        }
        // A column already at its cap neither grows nor spreads.
        if (getNaturalSnowDepth(world, x, y, z, maximumSnowLayers) >= maximumSnowLayers) {
            return;
        }
        if (tryAccumulateLowerNeighbor(world, x, y, z, maximumSnowLayers, biome, alphaWinter)) {
            return;
        }

        accumulateNaturalSnow(world, x, y, z, biome, alphaWinter);
    }

    /**
     * Random-tick handling for an existing snow block. Returns false only for a client or missing
     * world, a missing random or biome, or a cap of 0. Every other path returns true, even when
     * nothing changed.
     */
    public static boolean handleSnowAccumulationTick(World world, int x, int y, int z, Random random) {
        if (world == null || world.field_72995_K || random == null) {
            return false;
        }

        BiomeGenBase biome = world.func_72807_a(x, z);
        if (biome == null) {
            return false;
        }

        boolean alphaWinter = isAlphaWinter(world);
        int maximumSnowLayers = alphaWinter ? 8 : getMaximumSnowLayers(biome);
        if (maximumSnowLayers <= 0) {
            return false;
        }

        // Only the top snow block of a stack melts, so lower blocks return at once.
        if (y < 255 && world.func_72798_a(x, y + 1, z) == Block.field_72037_aS.field_71990_ca) {
            return true;
        }

        // The 1-in-19 roll is drawn before the light check, so each call that reaches here
        // consumes one value from the random.
        boolean weatherMeltRoll = random.nextInt(19) == 0;
        // An EnumSkyBlock.Block light level above 11 removes one layer every tick, without the
        // roll.
        if (world.func_72972_b(EnumSkyBlock.Block, x, y, z) > 11) {
            meltTopNaturalSnowLayer(world, x, y, z);
            return true;
        }

        if (!weatherMeltRoll) {
            return true;
        }

        // No melting while it is snowing here: alpha winter or func_72896_J with a cold enough
        // biome, plus func_72937_j above.
        boolean snowingHere = (alphaWinter || (world.func_72896_J() && biome.func_76743_j() <= 0.15F))
                && world.func_72937_j(x, y + 1, z);
        if (snowingHere) {
            return true;
        }

        // A biome floor keeps the column from melting below its minimum. When the floor is 0, as
        // in alpha winter, the column melts freely.
        int minimumSnowLayers = alphaWinter ? 0 : getMinimumSnowLayers(biome);
        if (minimumSnowLayers <= 0 || hasNaturalSnowDepthAbove(world, x, y, z, minimumSnowLayers)) {
            meltTopNaturalSnowLayer(world, x, y, z);
        }
        return true;
    }

    /**
     * One-entry cache shared by every caller: the last world and tick asked about, and the answer
     * for them.
     */
    private static World alphaWinterCacheWorld = null;
    private static long alphaWinterCacheTick = Long.MIN_VALUE;
    private static boolean alphaWinterCacheValue = false;

    /**
     * Asking again for the same world and tick reuses the stored answer. A different world or a
     * new tick calls AlphaWorldHooks again and replaces the entry.
     */
    private static boolean isAlphaWinter(World world) {
        if (world == null || world.field_73011_w == null) {
            return false;
        }

        long tick = world.func_82737_E();
        if (world == alphaWinterCacheWorld && tick == alphaWinterCacheTick) {
            return alphaWinterCacheValue;
        }

        boolean value = AlphaWorldHooks.isAlphaWorldType(world.field_73011_w.field_76577_b)
                && AlphaWorldHooks.isWinter(world.field_73011_w);
        alphaWinterCacheWorld = world;
        alphaWinterCacheTick = tick;
        alphaWinterCacheValue = value;
        return value;
    }

    /**
     * Converts the chunk to its base block coordinates and takes the plain random path, which
     * passes 1 time in updateFrequency.
     */
    public static void tickNaturalSnowAccumulation(World world, Chunk chunk) {
        if (world == null || chunk == null) {
            return;
        }

        tickNaturalSnowAccumulation(world, chunk.field_76635_g << 4, chunk.field_76647_h << 4);
    }
}
