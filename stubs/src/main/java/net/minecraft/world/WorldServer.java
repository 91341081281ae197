// Stand-in for Minecraft 1.6.4's WorldServer (MCP class name, SRG member names): a server world over a
// ChunkProviderServer; its tick advances time and weather, snows and ticks random blocks round the players, runs due
// block updates and updates the entities.
package net.minecraft.world;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityTracker;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.packet.Packet38EntityStatus;
import net.minecraft.network.packet.Packet70GameEvent;
import net.minecraft.server.management.PlayerManager;
import net.minecraft.util.MathHelper;
import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraft.world.storage.WorldInfo;

public class WorldServer extends World {
    /** The chunk cache; set while the World constructor makes it. */
    public ChunkProviderServer field_73059_b;
    private PlayerManager field_73063_M;
    /** theEntityTracker */
    private final EntityTracker field_73062_L = new EntityTracker(this);
    /** worldTeleporter */
    private final Teleporter field_85177_Q = new Teleporter(this);

    /**
     * Stand-in constructor, as the launcher and tests open a world: the dimension's provider registers the world
     * (chunk manager from the world type), then the chunk cache is made over the provider's generator.
     */
    public WorldServer(WorldInfo info, int dimension) {
        super(info, WorldProvider.func_76570_a(dimension));
        this.func_72954_a(new WorldManager(this));
    }

    /** getEntityTracker */
    public EntityTracker func_73039_n() {
        return this.field_73062_L;
    }

    /** getDefaultTeleporter */
    public Teleporter func_85176_s() {
        return this.field_85177_Q;
    }

    /** setEntityState: sent to the players tracking the entity (Packet38EntityStatus). */
    @Override
    public void func_72960_a(Entity entity, byte status) {
        this.field_73062_L.func_72789_b(entity, new Packet38EntityStatus(entity.field_70157_k, status));
    }

    @Override
    protected IChunkProvider func_72970_h() {
        this.field_73059_b = new ChunkProviderServer(this, this.field_73011_w.func_76555_c());
        return this.field_73059_b;
    }

    /** Which players watch which chunks. */
    public PlayerManager func_73040_p() {
        if (this.field_73063_M == null) {
            this.field_73063_M = new PlayerManager(this);
        }
        return this.field_73063_M;
    }

    /** One server tick: weather and sky, the night skipped when all players sleep, world time, due block updates, entities. */
    @Override
    public void func_72835_b() {
        super.func_72835_b();
        this.field_73008_k = this.func_72967_a(1.0F);
        if (this.func_73056_e()) {
            if (this.func_82736_K().func_82766_b("doDaylightCycle")) {
                long time = this.field_72986_A.func_76073_f() + 24000L;
                this.field_72986_A.func_76068_b(time - time % 24000L);
            }
            this.func_73053_d();
        }
        this.field_72986_A.func_82572_b(this.field_72986_A.func_82573_f() + 1L);
        if (this.func_82736_K().func_82766_b("doDaylightCycle")) {
            this.field_72986_A.func_76068_b(this.field_72986_A.func_76073_f() + 1L);
        }
        this.func_72893_g();
        this.func_72955_a(false);
        this.func_72939_s();
    }

    /**
     * tickBlocksAndAmbiance: in each loaded chunk within 7 chunks of a player, now and then snow on the top block
     * while it rains, the chunk's next relight checks, then three random blocks a section get a random tick.
     */
    protected void func_72893_g() {
        Set<Long> active = new LinkedHashSet<Long>();
        for (Object object : this.field_73010_i) {
            EntityPlayer player = (EntityPlayer) object;
            int playerX = MathHelper.func_76128_c(player.field_70165_t / 16.0D);
            int playerZ = MathHelper.func_76128_c(player.field_70161_v / 16.0D);
            for (int chunkX = playerX - 7; chunkX <= playerX + 7; chunkX++) {
                for (int chunkZ = playerZ - 7; chunkZ <= playerZ + 7; chunkZ++) {
                    if (this.func_72916_c(chunkX, chunkZ)) {
                        active.add((long) chunkX << 32 | chunkZ & 0xFFFFFFFFL);
                    }
                }
            }
        }
        for (long key : active) {
            int baseX = (int) (key >> 32) * 16;
            int baseZ = (int) key * 16;
            Chunk chunk = this.func_72964_e((int) (key >> 32), (int) key);
            if (this.field_73012_v.nextInt(16) == 0) {
                int random = this.field_73012_v.nextInt();
                int x = baseX + (random & 15);
                int z = baseZ + (random >> 8 & 15);
                int y = this.func_72874_g(x, z);
                if (this.func_72896_J() && this.func_72858_w(x, y, z)) {
                    this.func_94575_c(x, y, z, Block.field_72037_aS.field_71990_ca);
                }
            }
            chunk.func_76594_o();
            for (ExtendedBlockStorage section : chunk.func_76587_i()) {
                for (int i = 0; section != null && !section.func_76663_a() && i < 3; i++) {
                    int random = this.field_73012_v.nextInt();
                    int x = random & 15;
                    int z = random >> 8 & 15;
                    int y = random >> 16 & 15;
                    Block block = Block.field_71973_m[section.func_76656_a(x, y, z)];
                    if (block != null && block.func_71881_r()) {
                        block.func_71847_b(this, baseX + x, section.func_76662_d() + y, baseZ + z, this.field_73012_v);
                    }
                }
            }
        }
    }

    /** markBlockForUpdate: redrawn for the listeners and sent to the players watching it. */
    @Override
    public void func_72845_h(int x, int y, int z) {
        super.func_72845_h(x, y, z);
        this.func_73040_p().func_72687_a(x, y, z);
    }

    /** areAllPlayersAsleep: there are players and every one of them sleeps. */
    public boolean func_73056_e() {
        for (Object player : this.field_73010_i) {
            if (!((EntityPlayer) player).func_70608_bn()) {
                return false;
            }
        }
        return !this.field_73010_i.isEmpty();
    }

    /** wakeAllPlayers */
    protected void func_73053_d() {
        for (Object player : this.field_73010_i) {
            EntityPlayer sleeper = (EntityPlayer) player;
            if (sleeper.func_70608_bn()) {
                sleeper.func_70999_a(false, false, true);
            }
        }
    }

    /** updateWeather: when rain begins (isRaining) its players are sent Packet70GameEvent 1, when it ends 2. */
    @Override
    protected void func_72979_l() {
        boolean raining = this.func_72896_J();
        super.func_72979_l();
        if (raining != this.func_72896_J()) {
            for (Object player : this.field_73010_i) {
                ((EntityPlayerMP) player).field_71135_a.func_72567_b(new Packet70GameEvent(raining ? 2 : 1, 0));
            }
        }
    }

    /**
     * Picks the spawn point as a new server does: a position in one of the chunk manager's spawn biomes within 256
     * blocks of the origin (the origin if none), on the highest solid block there; stores it in the WorldInfo.
     */
    public void createSpawnPosition() {
        WorldChunkManager manager = this.func_72959_q();
        ChunkPosition position = manager.func_76941_a(0, 0, 256, manager.func_76932_a(), this.field_73012_v);
        int x = position == null ? 0 : position.field_76930_a;
        int z = position == null ? 0 : position.field_76929_c;
        int y = this.func_72825_h(x, z);
        this.field_72986_A.func_76081_a(x, y < 1 ? 64 : y, z);
    }
}
