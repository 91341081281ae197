// Stand-in for Minecraft 1.6.4's World (MCP class name, SRG member names): blocks kept in chunks from a chunk
// provider, plain light, weather and time, entities, listeners; only what Bug Fix, the launcher and the tests use.
package net.minecraft.world;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.pathfinding.PathPoint;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraft.world.storage.WorldInfo;

public class World implements IBlockAccess {
    /** True on a client's world. */
    public boolean field_72995_K;
    public Random field_73012_v = new Random();
    public WorldProvider field_73011_w;
    /** Players in the world. */
    public List field_73010_i = new ArrayList();
    /** All loaded entities, players included. */
    public List field_72996_f = new ArrayList();
    /** While true, scheduled block updates run at once (world generation). */
    public boolean field_72999_e;
    /** 0 peaceful .. 3 hard. */
    public int field_73013_u = 1;
    /** Sky light taken off by the time of day and the weather. */
    public int field_73008_k;
    /** Rain strength last tick and now, 0..1. */
    public float field_73004_o;
    public float field_73003_n;
    /** Thunder strength last tick and now, 0..1. */
    public float field_73018_p;
    public float field_73017_q;
    protected WorldInfo field_72986_A;
    protected IChunkProvider field_73020_y;
    protected List field_73021_x = new ArrayList();
    private final TreeSet<ScheduledUpdate> scheduledUpdates = new TreeSet<ScheduledUpdate>();
    private long scheduledUpdateCount;

    /**
     * Registers the world with its provider (which makes the chunk manager), then makes the chunk provider. The
     * world's random is seeded with the world seed, so that a run is repeatable.
     */
    public World(WorldInfo info, WorldProvider provider) {
        this.field_72986_A = info;
        this.field_73012_v.setSeed(info.func_76063_b());
        this.field_73011_w = provider;
        provider.func_76558_a(this);
        this.field_73020_y = this.func_72970_h();
        this.field_73008_k = this.func_72967_a(1.0F);
    }

    /** Makes the chunk provider: a chunk cache over the provider's generator. */
    protected IChunkProvider func_72970_h() {
        return new ChunkProviderServer(this, this.field_73011_w.func_76555_c());
    }

    public IChunkProvider func_72863_F() {
        return this.field_73020_y;
    }

    public WorldInfo func_72912_H() {
        return this.field_72986_A;
    }

    public long func_72905_C() {
        return this.field_72986_A.func_76063_b();
    }

    public WorldChunkManager func_72959_q() {
        return this.field_73011_w.field_76578_c;
    }

    public GameRules func_82736_K() {
        return this.field_72986_A.func_82574_x();
    }

    /** Height of the world. */
    public int func_72940_L() {
        return 256;
    }

    // ---- chunks

    /** The chunk, loading (generating) it through the chunk provider if needed. */
    public Chunk func_72964_e(int chunkX, int chunkZ) {
        return this.field_73020_y.func_73154_d(chunkX, chunkZ);
    }

    /** The chunk holding a block column. */
    public Chunk func_72938_d(int x, int z) {
        return this.func_72964_e(x >> 4, z >> 4);
    }

    /** True when the chunk holding the block column is loaded. */
    protected boolean func_72916_c(int chunkX, int chunkZ) {
        return this.field_73020_y.func_73149_a(chunkX, chunkZ);
    }

    /** True when every chunk touching the box is loaded. */
    public boolean func_72904_c(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        if (maxY < 0 || minY >= 256) {
            return false;
        }
        for (int chunkX = minX >> 4; chunkX <= maxX >> 4; chunkX++) {
            for (int chunkZ = minZ >> 4; chunkZ <= maxZ >> 4; chunkZ++) {
                if (!this.func_72916_c(chunkX, chunkZ)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** True when every chunk within radius of the block is loaded. */
    public boolean func_72873_a(int x, int y, int z, int radius) {
        return this.func_72904_c(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);
    }

    private static boolean inside(int x, int z) {
        return x >= -30000000 && z >= -30000000 && x < 30000000 && z < 30000000;
    }

    // ---- blocks

    @Override
    public int func_72798_a(int x, int y, int z) {
        if (!inside(x, z) || y < 0 || y >= 256) {
            return 0;
        }
        return this.func_72964_e(x >> 4, z >> 4).func_76610_a(x & 15, y, z & 15);
    }

    @Override
    public int func_72805_g(int x, int y, int z) {
        if (!inside(x, z) || y < 0 || y >= 256) {
            return 0;
        }
        return this.func_72964_e(x >> 4, z >> 4).func_76628_c(x & 15, y, z & 15);
    }

    @Override
    public Material func_72803_f(int x, int y, int z) {
        int id = this.func_72798_a(x, y, z);
        Block block = id == 0 ? null : Block.field_71973_m[id];
        return block == null ? Material.air : block.field_72018_cp;
    }

    @Override
    public boolean func_72799_c(int x, int y, int z) {
        return this.func_72798_a(x, y, z) == 0;
    }

    @Override
    public boolean func_72809_s(int x, int y, int z) {
        int id = this.func_72798_a(x, y, z);
        Block block = id == 0 ? null : Block.field_71973_m[id];
        return block != null && block.field_72018_cp.isOpaque() && Block.field_71970_n[id];
    }

    /**
     * Sets block and metadata. Flags: 1 tells the neighbours, 2 sends the change to clients (marks the block),
     * 4 (with 2) keeps a client from redrawing. False when nothing changed.
     */
    public boolean func_72832_d(int x, int y, int z, int blockId, int metadata, int flags) {
        if (!inside(x, z) || y < 0 || y >= 256) {
            return false;
        }
        Chunk chunk = this.func_72964_e(x >> 4, z >> 4);
        int oldId = chunk.func_76610_a(x & 15, y, z & 15);
        boolean changed = chunk.func_76592_a(x & 15, y, z & 15, blockId, metadata);
        if (changed) {
            this.func_72969_x(x, y, z);
            if ((flags & 2) != 0 && (!this.field_72995_K || (flags & 4) == 0)) {
                this.func_72845_h(x, y, z);
            }
            if (!this.field_72995_K && (flags & 1) != 0) {
                this.func_72898_h(x, y, z, oldId);
            }
        }
        return changed;
    }

    /** getBlockTileEntity: the tile entity of the block at x, y, z, or null. */
    public TileEntity func_72796_p(int x, int y, int z) {
        if (!inside(x, z) || y < 0 || y >= 256) {
            return null;
        }
        return this.func_72964_e(x >> 4, z >> 4).func_76597_e(x & 15, y, z & 15);
    }

    /** Sets a block with metadata 0, telling neighbours and clients. */
    public boolean func_94575_c(int x, int y, int z, int blockId) {
        return this.func_72832_d(x, y, z, blockId, 0, 3);
    }

    /** Sets air. */
    public boolean func_94571_i(int x, int y, int z) {
        return this.func_72832_d(x, y, z, 0, 0, 3);
    }

    /** destroyBlock: the break effect, the block's drops when asked, then air. */
    public boolean func_94578_a(int x, int y, int z, boolean drop) {
        int id = this.func_72798_a(x, y, z);
        if (id <= 0 || Block.field_71973_m[id] == null) {
            return false;
        }
        int metadata = this.func_72805_g(x, y, z);
        this.func_72926_e(2001, x, y, z, id + (metadata << 12));
        if (drop) {
            Block.field_71973_m[id].func_71897_c(this, x, y, z, metadata, 0);
        }
        return this.func_72832_d(x, y, z, 0, 0, 3);
    }

    /**
     * canSnowAt: a cold biome, little block light, air here and a solid block that is not ice below, on which snow
     * stays.
     */
    public boolean func_72858_w(int x, int y, int z) {
        if (this.func_72807_a(x, z).func_76743_j() > 0.15F || y < 0 || y >= 256
                || this.func_72972_b(EnumSkyBlock.Block, x, y, z) >= 10) {
            return false;
        }
        int below = this.func_72798_a(x, y - 1, z);
        return this.func_72798_a(x, y, z) == 0 && below != 0 && below != Block.field_72036_aT.field_71990_ca
                && Block.field_71973_m[below].field_72018_cp.func_76230_c()
                && Block.field_72037_aS.func_71930_b(this, x, y, z);
    }

    /** Sets the metadata, with the same flags as func_72832_d. */
    public boolean func_72921_c(int x, int y, int z, int metadata, int flags) {
        if (!inside(x, z) || y < 0 || y >= 256) {
            return false;
        }
        boolean changed = this.func_72964_e(x >> 4, z >> 4).func_76589_b(x & 15, y, z & 15, metadata);
        if (changed) {
            int id = this.func_72798_a(x, y, z);
            if ((flags & 2) != 0 && (!this.field_72995_K || (flags & 4) == 0)) {
                this.func_72845_h(x, y, z);
            }
            if (!this.field_72995_K && (flags & 1) != 0) {
                this.func_72898_h(x, y, z, id);
            }
        }
        return changed;
    }

    /** Tells the six neighbours that the block at x, y, z changed. */
    public void func_72898_h(int x, int y, int z, int blockId) {
        this.func_72821_m(x - 1, y, z, blockId);
        this.func_72821_m(x + 1, y, z, blockId);
        this.func_72821_m(x, y - 1, z, blockId);
        this.func_72821_m(x, y + 1, z, blockId);
        this.func_72821_m(x, y, z - 1, blockId);
        this.func_72821_m(x, y, z + 1, blockId);
    }

    /** Tells one block that a neighbour changed. */
    public void func_72821_m(int x, int y, int z, int neighborId) {
        if (this.field_72995_K) {
            return;
        }
        int id = this.func_72798_a(x, y, z);
        Block block = id == 0 ? null : Block.field_71973_m[id];
        if (block != null) {
            block.func_71863_a(this, x, y, z, neighborId);
        }
    }

    /** Marks a block for sending to clients and redrawing. */
    public void func_72845_h(int x, int y, int z) {
        for (Object listener : this.field_73021_x) {
            ((IWorldAccess) listener).func_72710_a(x, y, z);
        }
    }

    /** Marks a block for redrawing. */
    public void func_72902_n(int x, int y, int z) {
        this.func_72909_d(x, y, z, x, y, z);
    }

    /** Marks a range of blocks for redrawing. */
    public void func_72909_d(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        for (Object listener : this.field_73021_x) {
            ((IWorldAccess) listener).func_72707_a(minX, minY, minZ, maxX, maxY, maxZ);
        }
    }

    /**
     * True when a block may be placed at x, y, z: the block there (if any) is replaceable and the new block can be
     * placed there. The stand-in ignores entities in the way.
     */
    public boolean func_72931_a(int blockId, int x, int y, int z, boolean ignoreCollision, int side, Entity entity,
            ItemStack stack) {
        int existingId = this.func_72798_a(x, y, z);
        Block existing = existingId == 0 ? null : Block.field_71973_m[existingId];
        Block block = blockId <= 0 ? null : Block.field_71973_m[blockId];
        if (block == null) {
            return false;
        }
        if (existing != null && !existing.field_72018_cp.isReplaceable()) {
            return false;
        }
        return block.func_71930_b(this, x, y, z);
    }

    // ---- scheduled block updates

    /**
     * Schedules an update tick of the block at x, y, z in delay ticks; while field_72999_e is set (world
     * generation) it runs at once when the area round it is loaded.
     */
    public void func_72836_a(int x, int y, int z, int blockId, int delay) {
        if (this.field_72999_e && blockId > 0) {
            if (this.func_72904_c(x - 8, y - 8, z - 8, x + 8, y + 8, z + 8)) {
                int id = this.func_72798_a(x, y, z);
                if (id == blockId && Block.field_71973_m[id] != null) {
                    Block.field_71973_m[id].func_71847_b(this, x, y, z, this.field_73012_v);
                }
            }
            return;
        }
        long due = this.field_72986_A.func_82573_f() + Math.max(0, delay);
        this.scheduledUpdates.add(new ScheduledUpdate(x, y, z, blockId, due, this.scheduledUpdateCount++));
    }

    /** Runs the scheduled updates that are due (at most 1000); true when some are left. */
    public boolean func_72955_a(boolean runAll) {
        long now = this.field_72986_A.func_82573_f();
        int count = 0;
        Iterator<ScheduledUpdate> iterator = this.scheduledUpdates.iterator();
        List<ScheduledUpdate> due = new ArrayList<ScheduledUpdate>();
        while (iterator.hasNext() && count < 1000) {
            ScheduledUpdate update = iterator.next();
            if (!runAll && update.due > now) {
                break;
            }
            iterator.remove();
            due.add(update);
            count++;
        }
        for (ScheduledUpdate update : due) {
            int id = this.func_72798_a(update.x, update.y, update.z);
            if (id == update.blockId && id > 0 && Block.field_71973_m[id] != null) {
                Block.field_71973_m[id].func_71847_b(this, update.x, update.y, update.z, this.field_73012_v);
            }
        }
        return !this.scheduledUpdates.isEmpty();
    }

    private static final class ScheduledUpdate implements Comparable<ScheduledUpdate> {
        final int x;
        final int y;
        final int z;
        final int blockId;
        final long due;
        final long order;

        ScheduledUpdate(int x, int y, int z, int blockId, long due, long order) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.blockId = blockId;
            this.due = due;
            this.order = order;
        }

        @Override
        public int compareTo(ScheduledUpdate other) {
            if (this.due != other.due) {
                return this.due < other.due ? -1 : 1;
            }
            return Long.compare(this.order, other.order);
        }
    }

    // ---- heights

    /** Height map value of a column: one above the highest block that blocks light. */
    public int func_72976_f(int x, int z) {
        if (!inside(x, z)) {
            return 0;
        }
        return this.func_72964_e(x >> 4, z >> 4).func_76611_b(x & 15, z & 15);
    }

    /** One above the highest block of a column that blocks movement and is not leaves; -1 if none. */
    public int func_72825_h(int x, int z) {
        Chunk chunk = this.func_72938_d(x, z);
        for (int y = chunk.func_76625_h() + 15; y > 0; y--) {
            int id = chunk.func_76610_a(x & 15, y, z & 15);
            Block block = id == 0 ? null : Block.field_71973_m[id];
            if (block != null && block.field_72018_cp.func_76230_c() && block.field_72018_cp != Material.leaves) {
                return y + 1;
            }
        }
        return -1;
    }

    /** Where rain and snow stop in a column. */
    public int func_72874_g(int x, int z) {
        return this.func_72938_d(x, z).func_76626_d(x & 15, z & 15);
    }

    /** True when the block sees the sky (at or above the height map). */
    public boolean func_72937_j(int x, int y, int z) {
        return y >= this.func_72976_f(x, z);
    }

    // ---- light

    /** getSavedLightValue: the stored light of a type; outside the world or its loaded chunks, the type's default. */
    public int func_72972_b(EnumSkyBlock type, int x, int y, int z) {
        if (y < 0) {
            y = 0;
        }
        if (y >= 256) {
            return type.field_77198_c;
        }
        if (!inside(x, z) || !this.func_72916_c(x >> 4, z >> 4)) {
            return type.field_77198_c;
        }
        return this.func_72964_e(x >> 4, z >> 4).func_76614_a(type, x & 15, y, z & 15);
    }

    /** setLightValue */
    public void func_72915_b(EnumSkyBlock type, int x, int y, int z, int value) {
        if (inside(x, z) && y >= 0 && y < 256 && this.func_72916_c(x >> 4, z >> 4)) {
            this.func_72964_e(x >> 4, z >> 4).func_76633_a(type, x & 15, y, z & 15, value);
            this.func_72902_n(x, y, z);
        }
    }

    /** getSkyBlockTypeBrightness: light of a type as the client renders it. */
    public int func_72925_a(EnumSkyBlock type, int x, int y, int z) {
        return this.func_72972_b(type, x, y, z);
    }

    /** getBlockLightValue: 0..15, sky light less the darkening of night and weather, or block light if higher. */
    public int func_72957_l(int x, int y, int z) {
        int sky = this.func_72972_b(EnumSkyBlock.Sky, x, y, z) - this.field_73008_k;
        int block = this.func_72972_b(EnumSkyBlock.Block, x, y, z);
        return Math.max(0, Math.min(15, Math.max(sky, block)));
    }

    /** getLightBrightness: the provider's brightness of a block's light value. */
    public float func_72801_o(int x, int y, int z) {
        return this.field_73011_w.field_76573_f[this.func_72957_l(x, y, z)];
    }

    /**
     * updateAllLightTypes: relights one position from its six neighbours, each light type on its own: the brightest
     * neighbour less the block's opacity (at least 1), the block's own light, full sky light where the sky is seen.
     */
    public void func_72969_x(int x, int y, int z) {
        for (EnumSkyBlock type : EnumSkyBlock.values()) {
            int id = this.func_72798_a(x, y, z);
            int light = type == EnumSkyBlock.Sky ? (this.func_72937_j(x, y, z) && !this.field_73011_w.field_76576_e ? 15 : 0)
                    : Block.field_71984_q[id];
            int[][] sides = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}};
            for (int[] side : sides) {
                int from = this.func_72972_b(type, x + side[0], y + side[1], z + side[2]);
                light = Math.max(light, from - Math.max(1, Block.field_71971_o[id]));
            }
            if (light != this.func_72972_b(type, x, y, z)) {
                this.func_72915_b(type, x, y, z, light);
            }
        }
    }

    /** Sky darkening 0..11 from the time of day, rain and thunder. */
    public int func_72967_a(float partialTicks) {
        float angle = this.func_72826_c(partialTicks);
        float value = 1.0F - (MathHelper.func_76134_b(angle * (float) Math.PI * 2.0F) * 2.0F + 0.5F);
        value = Math.max(0.0F, Math.min(1.0F, value));
        value = 1.0F - value;
        value = (float) (value * (1.0D - this.func_72867_j(partialTicks) * 5.0F / 16.0D));
        value = (float) (value * (1.0D - this.func_72819_i(partialTicks) * 5.0F / 16.0D));
        value = 1.0F - value;
        return (int) (value * 11.0F);
    }

    /** Sun angle 0..1 (0 noon, 0.5 midnight). */
    public float func_72826_c(float partialTicks) {
        return this.field_73011_w.func_76563_a(this.field_72986_A.func_76073_f(), partialTicks);
    }

    // ---- biomes

    /** Biome of a column: the loaded chunk's biome array, else the chunk manager. */
    @Override
    public BiomeGenBase func_72807_a(int x, int z) {
        if (inside(x, z) && this.func_72916_c(x >> 4, z >> 4)) {
            return this.func_72964_e(x >> 4, z >> 4).func_76591_a(x & 15, z & 15, this.func_72959_q());
        }
        return this.func_72959_q().func_76935_a(x, z);
    }

    // ---- weather and time

    /** Rain strength 0..1. */
    public float func_72867_j(float partialTicks) {
        return this.field_73004_o + (this.field_73003_n - this.field_73004_o) * partialTicks;
    }

    /** Thunder strength 0..1 times the rain strength. */
    public float func_72819_i(float partialTicks) {
        return (this.field_73018_p + (this.field_73017_q - this.field_73018_p) * partialTicks)
                * this.func_72867_j(partialTicks);
    }

    /** setRainStrength */
    public void func_72894_k(float strength) {
        this.field_73004_o = strength;
        this.field_73003_n = strength;
    }

    public boolean func_72896_J() {
        return this.func_72867_j(1.0F) > 0.2D;
    }

    /**
     * Counts down the rain and thunder times of the WorldInfo and toggles raining and thundering when they run
     * out; then moves the rain and thunder strengths 0.01 a tick towards their states.
     */
    protected void func_72979_l() {
        if (this.field_73011_w.field_76576_e) {
            return;
        }
        int thunderTime = this.field_72986_A.func_76071_n();
        if (thunderTime <= 0) {
            this.field_72986_A.func_76090_f(this.field_72986_A.func_76061_m()
                    ? this.field_73012_v.nextInt(12000) + 3600 : this.field_73012_v.nextInt(168000) + 12000);
        } else {
            this.field_72986_A.func_76090_f(--thunderTime);
            if (thunderTime <= 0) {
                this.field_72986_A.func_76069_a(!this.field_72986_A.func_76061_m());
            }
        }
        int rainTime = this.field_72986_A.func_76083_p();
        if (rainTime <= 0) {
            this.field_72986_A.func_76080_g(this.field_72986_A.func_76059_o()
                    ? this.field_73012_v.nextInt(12000) + 12000 : this.field_73012_v.nextInt(168000) + 12000);
        } else {
            this.field_72986_A.func_76080_g(--rainTime);
            if (rainTime <= 0) {
                this.field_72986_A.func_76084_b(!this.field_72986_A.func_76059_o());
            }
        }
        this.field_73004_o = this.field_73003_n;
        this.field_73003_n = step(this.field_73003_n, this.field_72986_A.func_76059_o());
        this.field_73018_p = this.field_73017_q;
        this.field_73017_q = step(this.field_73017_q, this.field_72986_A.func_76061_m());
    }

    private static float step(float strength, boolean on) {
        return Math.max(0.0F, Math.min(1.0F, strength + (on ? 0.01F : -0.01F)));
    }

    /** Time of day in ticks (not wrapped). */
    public long func_72820_D() {
        return this.field_72986_A.func_76073_f();
    }

    public void func_72877_b(long time) {
        this.field_72986_A.func_76068_b(time);
    }

    /** Total ticks the world has run. */
    public long func_82737_E() {
        return this.field_72986_A.func_82573_f();
    }

    /** A world tick: the weather (the server's tick then sets the sky darkening). */
    public void func_72835_b() {
        this.func_72979_l();
    }

    // ---- entities

    /** Adds an entity to the loaded entities (players also to the player list). */
    public boolean func_72838_d(Entity entity) {
        if (entity instanceof EntityPlayer && !this.field_73010_i.contains(entity)) {
            this.field_73010_i.add(entity);
        }
        if (!this.field_72996_f.contains(entity)) {
            this.field_72996_f.add(entity);
            for (Object listener : new ArrayList(this.field_73021_x)) {
                ((IWorldAccess) listener).func_72703_a(entity);
            }
        }
        return true;
    }

    /** Updates every loaded entity once, then drops dead ones (onEntityRemoved). */
    public void func_72939_s() {
        for (Object object : new ArrayList(this.field_72996_f)) {
            Entity entity = (Entity) object;
            if (!entity.field_70128_L) {
                entity.func_70071_h_();
            }
        }
        for (Iterator iterator = this.field_72996_f.iterator(); iterator.hasNext();) {
            Entity entity = (Entity) iterator.next();
            if (entity.field_70128_L) {
                iterator.remove();
                this.field_73010_i.remove(entity);
                this.func_72847_b(entity);
            }
        }
    }

    /** onEntityRemoved: the listeners are told. */
    protected void func_72847_b(Entity entity) {
        for (Object listener : this.field_73021_x) {
            ((IWorldAccess) listener).func_72709_b(entity);
        }
    }

    /** Sends an entity status (1.6.4: Packet38EntityStatus); the stand-in hands it to the entity. */
    public void func_72960_a(Entity entity, byte status) {
        entity.func_70103_a(status);
    }

    /**
     * getPathEntityToEntity: a walking path for the entity to the target's block column (feet within a block of the
     * target's), or null when there is none within range: a breadth-first search over the block positions an entity
     * can stand in (room for feet and head, a block below that blocks movement), a step sideways, up or down a block.
     */
    public PathEntity func_72865_a(Entity entity, Entity target, float range, boolean passOpenDoors,
            boolean passClosedDoors, boolean avoidWater, boolean canSwim) {
        PathPoint start = new PathPoint(MathHelper.func_76128_c(entity.field_70165_t),
                MathHelper.func_76128_c(entity.field_70121_D.field_72338_b), MathHelper.func_76128_c(entity.field_70161_v));
        int targetX = MathHelper.func_76128_c(target.field_70165_t);
        int targetY = MathHelper.func_76128_c(target.field_70121_D.field_72338_b);
        int targetZ = MathHelper.func_76128_c(target.field_70161_v);
        Map<List<Integer>, PathPoint> cameFrom = new HashMap<List<Integer>, PathPoint>();
        cameFrom.put(Arrays.asList(start.field_75839_a, start.field_75837_b, start.field_75838_c), null);
        ArrayDeque<PathPoint> open = new ArrayDeque<PathPoint>();
        open.add(start);
        while (!open.isEmpty()) {
            PathPoint point = open.poll();
            if (point.field_75839_a == targetX && point.field_75838_c == targetZ && Math.abs(point.field_75837_b - targetY) <= 1) {
                LinkedList<PathPoint> path = new LinkedList<PathPoint>();
                for (PathPoint step = point; step != null;
                        step = cameFrom.get(Arrays.asList(step.field_75839_a, step.field_75837_b, step.field_75838_c))) {
                    path.addFirst(step);
                }
                return new PathEntity(path.toArray(new PathPoint[path.size()]));
            }
            for (int side = 0; side < 4; side++) {
                for (int dy = -1; dy <= 1; dy++) {
                    int x = point.field_75839_a + (side == 0 ? 1 : side == 1 ? -1 : 0);
                    int y = point.field_75837_b + dy;
                    int z = point.field_75838_c + (side == 2 ? 1 : side == 3 ? -1 : 0);
                    List<Integer> key = Arrays.asList(x, y, z);
                    double dx = x - start.field_75839_a;
                    double ddy = y - start.field_75837_b;
                    double dz = z - start.field_75838_c;
                    if (dx * dx + ddy * ddy + dz * dz <= (double) range * range && !cameFrom.containsKey(key)
                            && this.canStandIn(x, y, z) && (dy == 0 || (dy > 0
                                    ? !this.blocks(point.field_75839_a, y + 1, point.field_75838_c) : !this.blocks(x, y + 2, z)))) {
                        cameFrom.put(key, point);
                        open.add(new PathPoint(x, y, z));
                    }
                }
            }
        }
        return null;
    }

    /** Room for feet and head, and a block below that holds the entity. */
    private boolean canStandIn(int x, int y, int z) {
        return !this.blocks(x, y, z) && !this.blocks(x, y + 1, z) && this.blocks(x, y - 1, z);
    }

    private boolean blocks(int x, int y, int z) {
        return this.func_72803_f(x, y, z).func_76230_c();
    }

    /** First block hit on the line from start to end, or null. */
    public MovingObjectPosition func_72933_a(Vec3 start, Vec3 end) {
        double dx = end.field_72450_a - start.field_72450_a;
        double dy = end.field_72448_b - start.field_72448_b;
        double dz = end.field_72449_c - start.field_72449_c;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        int steps = Math.max(1, (int) Math.ceil(length * 20.0D));
        int lastX = MathHelper.func_76128_c(start.field_72450_a);
        int lastY = MathHelper.func_76128_c(start.field_72448_b);
        int lastZ = MathHelper.func_76128_c(start.field_72449_c);
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            double px = start.field_72450_a + dx * t;
            double py = start.field_72448_b + dy * t;
            double pz = start.field_72449_c + dz * t;
            int x = MathHelper.func_76128_c(px);
            int y = MathHelper.func_76128_c(py);
            int z = MathHelper.func_76128_c(pz);
            int id = this.func_72798_a(x, y, z);
            Block block = id == 0 ? null : Block.field_71973_m[id];
            if (block != null && !block.field_72018_cp.func_76224_d()) {
                int side = y < lastY ? 1 : y > lastY ? 0 : z < lastZ ? 3 : z > lastZ ? 2 : x < lastX ? 5 : 4;
                return new MovingObjectPosition(x, y, z, side, Vec3.func_72443_a(px, py, pz));
            }
            lastX = x;
            lastY = y;
            lastZ = z;
        }
        return null;
    }

    // ---- listeners, particles, sounds

    public void func_72954_a(IWorldAccess listener) {
        this.field_73021_x.add(listener);
    }

    public void func_72869_a(String particle, double x, double y, double z, double velocityX, double velocityY,
            double velocityZ) {
        for (Object listener : this.field_73021_x) {
            ((IWorldAccess) listener).func_72708_a(particle, x, y, z, velocityX, velocityY, velocityZ);
        }
    }

    public void func_72908_a(double x, double y, double z, String sound, float volume, float pitch) {
        for (Object listener : this.field_73021_x) {
            ((IWorldAccess) listener).func_72704_a(sound, x, y, z, volume, pitch);
        }
    }

    /** playSoundAtEntity: nothing for a null name */
    public void func_72956_a(Entity entity, String sound, float volume, float pitch) {
        if (sound != null) {
            this.func_72908_a(entity.field_70165_t, entity.field_70163_u - entity.field_70129_M, entity.field_70161_v,
                    sound, volume, pitch);
        }
    }

    /** An auxiliary effect at a block. */
    public void func_72926_e(int effect, int x, int y, int z, int data) {
        this.func_72889_a(null, effect, x, y, z, data);
    }

    /** An auxiliary effect at a block, caused by a player (who then does not get it sent). */
    public void func_72889_a(EntityPlayer player, int effect, int x, int y, int z, int data) {
        for (Object listener : this.field_73021_x) {
            ((IWorldAccess) listener).func_72706_a(player, effect, x, y, z, data);
        }
    }
}
