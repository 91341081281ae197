/*
 * Lets a server player break a plant kept beneath a covering block (Block.field_72037_aS) without
 * breaking the cover. onBlockClicked pushes a per-thread View for the clicked position and runs
 * the manager's click and finish calls. It then pops the view, resyncs the client and replays the
 * break effect. While the view matches, find, blockId, metadata and capturesRemoval expose the
 * stored plant to calling code, and removePlant clears it from SnowCoverStorage and flags the
 * view. Views nest through their previous link, and activeViews counts open views across threads.
 */
package com.example.bugfix.core;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemInWorldManager;
import net.minecraft.network.packet.Packet53BlockChange;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

public final class SnowCoverBreakHooks {

    /**
     * Raised only after a view is built and lowered in the same finally that pops it. Both changes
     * go through the synchronized helpers.
     */
    public static volatile int activeViews;
    private static final ThreadLocal<View> CURRENT = new ThreadLocal<View>();
    /**
     * Once set, the refusal message is never printed again.
     */
    private static boolean warnedWorldOverride;

    private static final class View {
        final World world;
        final int x;
        final int y;
        final int z;
        final int state;
        final View previous;
        /**
         * Set once the plant is removed. From then on the view reports id 0 and metadata 0, and
         * find expects storage to hold -1.
         */
        boolean removed;

        View(World world, int x, int y, int z, int state, View previous) {
            this.world = world;
            this.x = x;
            this.y = y;
            this.z = z;
            this.state = state;
            this.previous = previous;
        }
    }

    private SnowCoverBreakHooks() {
    }

    private static synchronized void acquire() {
        ++activeViews;
    }

    private static synchronized void release() {
        --activeViews;
    }

    /**
     * Returns the thread's view only for this exact world and position, while storage still holds
     * the expected state and the chunk still has the covering block. The chunk is read directly
     * because, during a view, the world lookup is expected to report the plant instead.
     */
    private static View find(World world, int x, int y, int z) {
        View view = CURRENT.get();
        if (view == null || world != view.world || x != view.x || y != view.y || z != view.z) {
            return null;
        }
        int expected = view.removed ? -1 : view.state;
        if (SnowCoverStorage.getCoveredState(world, x, y, z) != expected) {
            return null;
        }
        Chunk chunk = world.func_72938_d(x, z);
        // x & 15 and z & 15 give chunk-local columns; for example, x = -3 becomes 13.
        return chunk.func_76610_a(x & 15, y, z & 15) == Block.field_72037_aS.field_71990_ca
            ? view : null;
    }

    public static boolean hasView(World world, int x, int y, int z) {
        return find(world, x, y, z) != null;
    }

    public static int blockId(World world, int x, int y, int z) {
        View view = find(world, x, y, z);
        // The id sits in the low 12 bits: a state of 4127 gives id 31 here and metadata 1 in
        // metadata().
        return view.removed ? 0 : view.state & 4095;
    }

    public static int metadata(World world, int x, int y, int z) {
        View view = find(world, x, y, z);
        return view.removed ? 0 : view.state >> 12 & 15;
    }

    public static boolean capturesRemoval(World world, int x, int y, int z, int id) {
        // Only a write of id 0 at a viewed position counts as a removal to capture.
        return id == 0 && find(world, x, y, z) != null;
    }

    public static boolean removePlant(World world, int x, int y, int z) {
        View view = find(world, x, y, z);
        // A second call after removal returns false, so the plant's func_71852_a runs at most once
        // per view.
        if (view == null || view.removed) {
            return false;
        }
        // Storage is cleared and the flag set before the plant callback runs. During func_71852_a,
        // find therefore still matches and the position reads as id 0.
        SnowCoverStorage.removeCoveredBlock(world, x, y, z);
        view.removed = true;
        Block.field_71973_m[view.state & 4095].func_71852_a(world, x, y, z, view.state & 4095, view.state >> 12 & 15);
        return true;
    }

    public static void playBreakEffect(World world, EntityPlayer player, int effect, int x, int y, int z, int data) {
        // Effect 2001 is dropped while the view matches; onBlockClicked sends it itself after
        // popping the view.
        if (find(world, x, y, z) != null && effect == 2001) {
            return;
        }
        world.func_72889_a(player, effect, x, y, z, data);
    }

    public static boolean onBlockClicked(ItemInWorldManager manager, int x, int y, int z, int side) {
        // sides 6..11 target the block covered by snow; the real side is side - 6
        if (side < 6 || side > 11) {
            return false;
        }
        World world = manager.field_73092_a;
        // Reported as handled with no action when the feature is off, the world is missing or has
        // field_72995_K set, there is no player, or y is outside 0 to 255.
        if (!BugFixConfig.backportSnowlogging || world == null || world.field_72995_K
            || manager.field_73090_b == null
            || y < 0 || y >= 256) {
            return true;
        }
        View active = CURRENT.get();
        // A repeat click on the position already being handled on this thread stops here, which
        // prevents re-entering the break.
        if (active != null && active.world == world && active.x == x && active.y == y && active.z == z) {
            return true;
        }
        int state = SnowCoverStorage.getCoveredState(world, x, y, z);
        int id = state & 4095;
        // Without the cover, or without a valid recoverable stored plant, the client is only
        // resynced.
        if (world.func_72798_a(x, y, z) != Block.field_72037_aS.field_71990_ca || state < 0
            || id <= 0 || id >= Block.field_71973_m.length || Block.field_71973_m[id] == null
            || id == Block.field_72037_aS.field_71990_ca || !SnowLoggingHooks.isRecoverableBlock(id)) {
            resync(manager, x, y, z);
            return true;
        }
        // The new view links to any outer view so that the outer one can be restored afterwards.
        View view = new View(world, x, y, z, state, active);
        acquire();
        CURRENT.set(view);
        try {
            // the world must report the covered plant while the view is active
            if (world.func_72798_a(x, y, z) != id || world.func_72805_g(x, y, z) != (state >> 12 & 15)) {
                if (!warnedWorldOverride) {
                    warnedWorldOverride = true;
                    System.err.println("[Bug Fix] Snowlogged plant break refused: World view unavailable for "
                        + world.getClass().getName());
                }
                return true;
            }
            // The manager's click runs with the real side, side - 6.
            manager.func_73074_a(x, y, z, side - 6);
            return true;
        } finally {
            try {
                // func_73073_c runs even when the world check refused the break.
                manager.func_73073_c(x, y, z);
            } finally {
                if (active == null) {
                    CURRENT.remove();
                } else {
                    CURRENT.set(active);
                }
                release();
                // The resync runs after the view is gone, so the packet carries the world's own
                // block.
                resync(manager, x, y, z);
                if (view.removed) {
                    world.func_72845_h(x, y, z);
                    // The break effect carries the packed plant state as its data.
                    world.func_72926_e(2001, x, y, z, view.state);
                }
            }
        }
    }

    private static void resync(ItemInWorldManager manager, int x, int y, int z) {
        manager.field_73090_b.field_71135_a.func_72567_b(new Packet53BlockChange(x, y, z, manager.field_73092_a));
    }
}
