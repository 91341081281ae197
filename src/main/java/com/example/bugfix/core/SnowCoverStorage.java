/*
 * Keeps, per world and chunk, which block a crushed-snow block covers, as a map from a packed
 * local position to a packed id and metadata state. setCoveredBlock and removeCoveredBlock change
 * these maps under DATA_LOCK, flag the chunk for saving and, when world.field_72995_K is false,
 * pass the change to SnowCoverSyncHooks. The get methods read entries back, with -1 meaning
 * nothing is stored. The Forge chunk handlers copy entries into chunk NBT on save, read them back
 * on load, and drop a chunk's entries after it unloads. Empty chunk maps and world maps are
 * removed so that lookups return null again.
 */
package com.example.bugfix.core;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.event.ForgeSubscribe;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.event.world.ChunkEvent;

/**
 * Storage for blocks covered by crushed snow, kept per world and chunk.
 *
 * <p>Each entry maps a local position key to a packed {blockId, metadata} state. Chunk data is
 * persisted in chunk NBT and removed again on chunk unload.</p>
 */
public final class SnowCoverStorage {
    private static final String NBT_NAME = "BugFixSnowCoveredBlocks";
    /**
     * The outer key comes from makeChunkKey, the inner key from makeLocalPositionKey, and the
     * value from packState. Weak keys let a world's entry go once its World is no longer
     * referenced elsewhere. Both map levels are plain HashMaps, so every access holds DATA_LOCK.
     */
    private static final WeakHashMap<World, Map<Long, Map<Integer, Integer>>> WORLD_DATA =
            new WeakHashMap<World, Map<Long, Map<Integer, Integer>>>();
    private static final Object DATA_LOCK = new Object();
    /**
     * Holds server chunks whose unload event has arrived but whose save has not yet run;
     * onChunkSave consumes the flag. It is synchronized on its own, apart from DATA_LOCK.
     */
    private static final Map<Chunk, Boolean> UNLOADING = java.util.Collections.synchronizedMap(new WeakHashMap<Chunk, Boolean>());

    public static final SnowCoverStorage INSTANCE = new SnowCoverStorage();

    private SnowCoverStorage() {
    }

    public static void setCoveredBlock(World world, int x, int y, int z, int blockId, int metadata) {
        // Only y 0..255 is kept, because makeLocalPositionKey has 8 bits for y; other heights are
        // ignored without an error.
        if (world == null || y < 0 || y >= 256) {
            return;
        }

        // The arithmetic shift rounds toward negative infinity: x = -1 gives chunk -1, and x = 17
        // gives chunk 1.
        int chunkX = x >> 4;
        int chunkZ = z >> 4;
        // Example: blockId 80 with metadata 3 packs to 80 | (3 << 12) = 12368.
        int packedState = packState(blockId, metadata);

        synchronized (DATA_LOCK) {
            Map<Integer, Integer> chunk = getChunkData(world, chunkX, chunkZ, true);
            int localKey = makeLocalPositionKey(x, y, z);
            chunk.put(Integer.valueOf(localKey), Integer.valueOf(packedState));
        }

        // This runs after the lock is released. The chunk is flagged so that the next save writes
        // the entry, and the sync packet carries the same packed state.
        markChunkModified(world, chunkX, chunkZ);
        if (!world.field_72995_K) {
            SnowCoverSyncHooks.sendSet(world, x, y, z, packedState);
        }
    }

    public static boolean hasCoveredBlock(World world, int x, int y, int z) {
        // -1 marks an absent entry; packState only yields 0..65535, so a packed state never equals
        // it.
        return getCoveredState(world, x, y, z) != -1;
    }

    /**
     * Lookups pass create=false, so reading never allocates empty maps.
     */
    public static int getCoveredState(World world, int x, int y, int z) {
        synchronized (DATA_LOCK) {
            if (world == null || y < 0 || y >= 256) {
                return -1;
            }

            Map<Integer, Integer> chunk = getChunkData(world, x >> 4, z >> 4, false);
            if (chunk == null) {
                return -1;
            }

            Integer state = chunk.get(Integer.valueOf(makeLocalPositionKey(x, y, z)));
            return state == null ? -1 : state.intValue();
        }
    }

    public static int getCoveredBlockId(World world, int x, int y, int z) {
        int state = getCoveredState(world, x, y, z);
        // An absent entry reports id 0. For the state 12368, the mask gives 12368 & 0xfff = 80.
        if (state < 0) {
            return 0;
        }
        return state & 0xfff;
    }

    public static int getCoveredMetadata(World world, int x, int y, int z) {
        int state = getCoveredState(world, x, y, z);
        // An absent entry reports metadata 0; for the state 12368, (12368 >> 12) & 0xf gives 3.
        if (state < 0) {
            return 0;
        }
        return (state >> 12) & 0xf;
    }

    public static void removeCoveredBlock(World world, int x, int y, int z) {
        if (world == null || y < 0 || y >= 256) {
            return;
        }

        int chunkX = x >> 4;
        int chunkZ = z >> 4;
        synchronized (DATA_LOCK) {
            Map<Integer, Integer> chunk = getChunkData(world, chunkX, chunkZ, false);
            if (chunk == null) {
                return;
            }

            // Returns early when nothing was stored, so the chunk is not flagged and no remove
            // packet is sent.
            Integer removed = chunk.remove(Integer.valueOf(makeLocalPositionKey(x, y, z)));
            if (removed == null) {
                return;
            }

            // Pruning empty maps keeps getChunkData(create=false) returning null for chunks and
            // worlds that have no entries.
            if (chunk.isEmpty()) {
                Map<Long, Map<Integer, Integer>> worldData = WORLD_DATA.get(world);
                if (worldData != null) {
                    worldData.remove(Long.valueOf(makeChunkKey(chunkX, chunkZ)));
                    if (worldData.isEmpty()) {
                        WORLD_DATA.remove(world);
                    }
                }
            }
        }

        markChunkModified(world, chunkX, chunkZ);
        if (!world.field_72995_K) {
            SnowCoverSyncHooks.sendRemove(world, x, y, z);
        }
    }

    /**
     * Replaces whatever is in memory for the chunk with the NBT list. A missing or empty list
     * clears the chunk, so entries from an earlier stay of the same chunk never survive.
     */
    @ForgeSubscribe
    public void onChunkLoad(ChunkDataEvent.Load event) {
        Chunk chunk = event.getChunk();
        if (chunk == null || chunk.field_76637_e == null) {
            return;
        }

        NBTTagCompound root = event.getData();
        if (root == null || !root.func_74764_b(NBT_NAME)) {
            removeRuntimeChunk(chunk.field_76637_e, chunk.field_76635_g, chunk.field_76647_h);
            return;
        }

        NBTTagList list = root.func_74761_m(NBT_NAME);
        if (list == null || list.func_74745_c() == 0) {
            removeRuntimeChunk(chunk.field_76637_e, chunk.field_76635_g, chunk.field_76647_h);
            return;
        }

        Map<Integer, Integer> loaded = new HashMap<Integer, Integer>();
        // Each list element is a compound with the int tags Pos (local key) and State (packed
        // state); when a key repeats, the last element wins.
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound entry = (NBTTagCompound) list.func_74743_b(i);
            int localKey = entry.func_74762_e("Pos");
            int state = entry.func_74762_e("State");
            loaded.put(Integer.valueOf(localKey), Integer.valueOf(state));
        }
        replaceChunkData(chunk.field_76637_e, chunk.field_76635_g, chunk.field_76647_h, loaded);
    }

    @ForgeSubscribe
    public void onChunkSave(ChunkDataEvent.Save event) {
        Chunk chunk = event.getChunk();
        if (chunk == null || chunk.field_76637_e == null) {
            return;
        }

        // The snapshot is taken before an unloading chunk's entries are dropped, so this last save
        // still writes them.
        Map<Integer, Integer> snapshot = getChunkSnapshot(chunk.field_76637_e, chunk.field_76635_g, chunk.field_76647_h);
        if (UNLOADING.remove(chunk) != null) {
            removeRuntimeChunk(chunk.field_76637_e, chunk.field_76635_g, chunk.field_76647_h);
        }
        // No tag is written for a chunk without entries; onChunkLoad treats a missing tag as
        // empty.
        if (snapshot == null || snapshot.isEmpty()) {
            return;
        }

        NBTTagList list = new NBTTagList(NBT_NAME);
        for (Map.Entry<Integer, Integer> entry : snapshot.entrySet()) {
            NBTTagCompound block = new NBTTagCompound();
            block.func_74768_a("Pos", entry.getKey().intValue());
            block.func_74768_a("State", entry.getValue().intValue());
            list.func_74742_a(block);
        }
        event.getData().func_74782_a(NBT_NAME, list);
    }

    @ForgeSubscribe
    public void onChunkUnload(ChunkEvent.Unload event) {
        Chunk chunk = event.getChunk();
        if (chunk == null || chunk.field_76637_e == null) {
            return;
        }
        // a server chunk is saved after its unload event: its entries go once that save has written them
        if (chunk.field_76637_e.field_72995_K) {
            removeRuntimeChunk(chunk.field_76637_e, chunk.field_76635_g, chunk.field_76647_h);
        } else {
            // The next onChunkSave for this chunk clears the flag; weak keys let a chunk object
            // that is never saved drop out of the set.
            UNLOADING.put(chunk, Boolean.TRUE);
        }
    }

    /**
     * Callers hold DATA_LOCK. With create=false it returns null when the world or chunk has no
     * map. With create=true it builds the missing levels and never returns null.
     */
    private static Map<Integer, Integer> getChunkData(World world, int chunkX, int chunkZ, boolean create) {
        Map<Long, Map<Integer, Integer>> worldData = WORLD_DATA.get(world);
        if (worldData == null) {
            if (!create) {
                return null;
            }
            worldData = new HashMap<Long, Map<Integer, Integer>>();
            WORLD_DATA.put(world, worldData);
        }

        Long key = Long.valueOf(makeChunkKey(chunkX, chunkZ));
        Map<Integer, Integer> chunkData = worldData.get(key);
        if (chunkData == null && create) {
            chunkData = new HashMap<Integer, Integer>();
            worldData.put(key, chunkData);
        }
        return chunkData;
    }

    /**
     * Drops every entry of one chunk, then the world's map once that map is empty. It takes
     * DATA_LOCK again, which is reentrant, so replaceChunkData can call it while already holding
     * the lock.
     */
    private static void removeRuntimeChunk(World world, int chunkX, int chunkZ) {
        synchronized (DATA_LOCK) {
            Map<Long, Map<Integer, Integer>> worldData = WORLD_DATA.get(world);
            if (worldData == null) {
                return;
            }
            worldData.remove(Long.valueOf(makeChunkKey(chunkX, chunkZ)));
            if (worldData.isEmpty()) {
                WORLD_DATA.remove(world);
            }
        }
    }

    private static void markChunkModified(World world, int chunkX, int chunkZ) {
        // Returns when world.field_72995_K is set, the same flag that stops sending in
        // setCoveredBlock and removeCoveredBlock.
        if (world == null || world.field_72995_K) {
            return;
        }

        // Flag the chunk as modified so the stored entries are written on the next chunk save.
        Chunk chunk = world.func_72964_e(chunkX, chunkZ);
        if (chunk != null) {
            chunk.func_76630_e();
        }
    }

    private static int makeLocalPositionKey(int x, int y, int z) {
        // Packs x and z into 4 bits each and y into bits 8 to 15. Example: x = -1, y = 64, z = 18
        // gives 15 | (2 << 4) | (64 << 8) = 16431. Its bits from 12 up give 4, the 16-block
        // section of y, which SnowCoverSyncHooks relies on.
        return (x & 15) | ((z & 15) << 4) | ((y & 255) << 8);
    }

    private static long makeChunkKey(int chunkX, int chunkZ) {
        // chunkX fills the high 32 bits. chunkZ is masked to its unsigned low 32 bits, so a
        // negative z cannot flip the high half. Example: (-1, 2) gives 0xFFFFFFFF00000002.
        return (((long) chunkX) << 32) ^ (((long) chunkZ) & 0xffffffffL);
    }

    private static int packState(int blockId, int metadata) {
        // The id keeps 12 bits and the metadata 4 bits, so larger values wrap: id 4096 is stored
        // as 0.
        return (blockId & 0xfff) | ((metadata & 15) << 12);
    }

    /**
     * Returns a copy and never null, so callers can iterate or change it outside the lock without
     * touching the stored data.
     */
    static Map<Integer, Integer> getChunkSnapshot(World world, int chunkX, int chunkZ) {
        synchronized (DATA_LOCK) {
            Map<Integer, Integer> chunk = getChunkData(world, chunkX, chunkZ, false);
            if (chunk == null) {
                return new HashMap<Integer, Integer>();
            }
            return new HashMap<Integer, Integer>(chunk);
        }
    }

    /**
     * Replaces the chunk's entries as a whole; null or empty newData leaves the chunk with no map.
     * The whole swap holds the lock, so no reader sees the chunk cleared but not yet refilled.
     */
    static void replaceChunkData(World world, int chunkX, int chunkZ, Map<Integer, Integer> newData) {
        synchronized (DATA_LOCK) {
            removeRuntimeChunk(world, chunkX, chunkZ);
            if (newData == null || newData.isEmpty()) {
                return;
            }
            Map<Integer, Integer> chunk = getChunkData(world, chunkX, chunkZ, true);
            chunk.putAll(newData);
        }
    }
}
