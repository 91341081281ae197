// Stand-in for Minecraft 1.6.4's NetClientHandler (MCP class name, SRG member names): the client's connection,
// handling the packets of the in-memory connection in the client's world.
package net.minecraft.client.multiplayer;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiDownloadTerrain;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityFallingSand;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.network.NetServerHandler;
import net.minecraft.network.packet.NetHandler;
import net.minecraft.network.packet.Packet;
import net.minecraft.network.packet.Packet13PlayerLookMove;
import net.minecraft.network.packet.Packet18Animation;
import net.minecraft.network.packet.Packet24MobSpawn;
import net.minecraft.network.packet.Packet29DestroyEntity;
import net.minecraft.network.packet.Packet34EntityTeleport;
import net.minecraft.network.packet.Packet40EntityMetadata;
import net.minecraft.network.packet.Packet61DoorChange;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.network.packet.Packet53BlockChange;
import net.minecraft.network.packet.Packet56MapChunks;
import net.minecraft.network.packet.Packet38EntityStatus;
import net.minecraft.network.packet.Packet4UpdateTime;
import net.minecraft.network.packet.Packet62LevelSound;
import net.minecraft.network.packet.Packet63WorldParticles;
import net.minecraft.network.packet.Packet70GameEvent;
import net.minecraft.network.packet.Packet9Respawn;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.storage.WorldInfo;

public class NetClientHandler extends NetHandler {
    /** the server at the other end of the in-memory connection, as in single player; null drops sent packets */
    public NetServerHandler serverHandler;
    /** mc */
    public final Minecraft field_72563_h;
    /** Packets taken, by kind (a custom payload by its channel); for the launcher's summary. */
    public final Map<String, Integer> received = new TreeMap<String, Integer>();
    private final Random rand = new Random();

    public NetClientHandler(Minecraft mc) {
        this.field_72563_h = mc;
    }

    /** addToSendQueue: delivered straight to the connected server handler. */
    public void func_72552_c(Packet packet) {
        if (this.serverHandler != null) {
            packet.func_73279_a(this.serverHandler);
        }
    }

    /** Joins this client handler and a server handler in one in-memory connection. */
    public void connect(NetServerHandler server) {
        this.serverHandler = server;
        server.clientHandler = this;
    }

    /** Counts a packet that reached this handler. */
    @Override
    public void count(Packet packet) {
        String kind = packet instanceof Packet250CustomPayload ? ((Packet250CustomPayload) packet).field_73630_a
                : packet.getClass().getSimpleName();
        Integer n = this.received.get(kind);
        this.received.put(kind, n == null ? 1 : n + 1);
    }

    private WorldClient world() {
        return this.field_72563_h.field_71441_e;
    }

    /** handleBlockChange: the block changes in the client world. */
    @Override
    public void func_72456_a(Packet53BlockChange packet) {
        this.world().func_73023_g(packet.field_73425_a, packet.field_73423_b, packet.field_73424_c,
                packet.field_73421_d, packet.field_73422_e);
    }

    /** handleMapChunks: each chunk's blocks and biomes replace those of the client world's copy, which is redrawn. */
    @Override
    public void func_72463_a(Packet56MapChunks packet) {
        WorldClient world = this.world();
        for (int n = 0; n < packet.func_73581_d(); n++) {
            Chunk chunk = world.func_72964_e(packet.field_73589_c[n], packet.field_73586_d[n]);
            chunk.func_76607_a(packet.field_73584_f[n], packet.field_73590_a[n], packet.field_73588_b[n], true);
            int x = packet.field_73589_c[n] << 4;
            int z = packet.field_73586_d[n] << 4;
            world.func_72909_d(x, 0, z, x + 15, 255, z + 15);
        }
    }

    /** handleCustomPayload: no channel of its own. */
    public void func_72501_a(Packet250CustomPayload packet) {
    }

    /** handleWorldParticles: quantity particles spread by a gaussian times the offsets, moving at speed. */
    public void func_98182_a(Packet63WorldParticles packet) {
        for (int i = 0; i < packet.field_98211_i; i++) {
            double x = packet.field_98207_b + this.rand.nextGaussian() * packet.field_98206_e;
            double y = packet.field_98208_c + this.rand.nextGaussian() * packet.field_98203_f;
            double z = packet.field_98205_d + this.rand.nextGaussian() * packet.field_98204_g;
            double vx = this.rand.nextGaussian() * packet.field_98210_h;
            double vy = this.rand.nextGaussian() * packet.field_98210_h;
            double vz = this.rand.nextGaussian() * packet.field_98210_h;
            this.world().func_72869_a(packet.field_98209_a, x, y, z, vx, vy, vz);
        }
    }

    /** handleEntityStatus */
    public void func_72485_a(Packet38EntityStatus packet) {
        Entity entity = this.world().func_73045_a(packet.field_73627_a);
        if (entity != null) {
            entity.func_70103_a(packet.field_73626_b);
        }
    }

    /** handleDestroyEntity: the client copies go. */
    @Override
    public void func_72491_a(Packet29DestroyEntity packet) {
        for (int entityId : packet.field_73368_a) {
            this.world().func_73028_b(entityId);
        }
    }

    /** handleGameEvent: 1 rain begins, 2 rain ends; the client world's rain strength starts from none or full. */
    @Override
    public void func_72488_a(Packet70GameEvent packet) {
        if (packet.field_73334_a == 1 || packet.field_73334_a == 2) {
            this.world().func_72912_H().func_76084_b(packet.field_73334_a == 1);
            this.world().func_72894_k(packet.field_73334_a == 1 ? 0.0F : 1.0F);
        }
    }

    /** handleAnimation: 3 wakes a sleeping player. */
    public void func_72524_a(Packet18Animation packet) {
        Entity entity = this.world().func_73045_a(packet.field_73586_a);
        if (entity == null) {
            return;
        }
        if (packet.field_73585_b == 3) {
            ((EntityPlayer) entity).func_70999_a(false, false, false);
        }
    }

    /** handleUpdateTime */
    public void func_72497_a(Packet4UpdateTime packet) {
        this.world().func_82738_a(packet.field_73301_a);
        this.world().func_72877_b(packet.field_73300_b);
    }

    /** handleLevelSound: the client world plays it. */
    public void func_72457_a(Packet62LevelSound packet) {
        this.world().func_72908_a(packet.field_72254_b / 8.0D, packet.field_72255_c / 8.0D, packet.field_72252_d / 8.0D,
                packet.field_72256_a, packet.field_72253_e, packet.field_72251_f / 63.0F);
    }

    /** handleMobSpawn: the client's copy of the entity, under the server's id (a player's copy is a plain player). */
    public void func_72519_a(Packet24MobSpawn packet) {
        Entity entity;
        Class<? extends Entity> type = EntityPlayer.class.isAssignableFrom(packet.type) ? EntityPlayer.class : packet.type;
        try {
            entity = type.getConstructor(World.class).newInstance(this.world());
        } catch (NoSuchMethodException exception) {
            return;
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot make a client " + packet.type.getSimpleName(), exception);
        }
        entity.field_70157_k = packet.field_73496_a;
        entity.func_70012_b(packet.field_73495_c, packet.field_73492_d, packet.field_73493_e, packet.field_73490_f, 0.0F);
        if (entity instanceof EntityFallingSand) {
            ((EntityFallingSand) entity).field_70287_a = packet.data & 0xFFFF;
            ((EntityFallingSand) entity).field_70285_b = packet.data >> 16;
        }
        entity.func_70096_w().func_75687_a(packet.field_73494_s);
        this.world().func_72838_d(entity);
    }

    /** handleEntityTeleport: the client copy takes the server entity's position and rotation. */
    public void func_72512_a(Packet34EntityTeleport packet) {
        Entity entity = this.world().func_73045_a(packet.field_73319_a);
        if (entity != null) {
            entity.func_70107_b(packet.field_73317_b, packet.field_73318_c, packet.field_73316_d);
            entity.field_70177_z = packet.field_73314_e;
            entity.field_70125_A = packet.field_73315_f;
        }
    }

    /** handleEntityMetadata: the client copy takes the changed watched values. */
    public void func_72493_a(Packet40EntityMetadata packet) {
        Entity entity = this.world().func_73045_a(packet.field_73393_a);
        if (entity != null) {
            entity.func_70096_w().func_75687_a(packet.field_73392_b);
        }
    }

    /** handleDoorChange: the client world plays the effect. */
    public void func_72462_a(Packet61DoorChange packet) {
        this.world().func_72926_e(packet.field_73622_a, packet.field_73621_c, packet.field_73618_d, packet.field_73619_e, packet.field_73620_b);
    }

    /** handleRespawn: a new client world for the dimension, with the terrain screen up while it loads. */
    public void func_72483_a(Packet9Respawn packet) {
        WorldInfo old = this.world().func_72912_H();
        WorldClient world = new WorldClient(new WorldInfo(old.func_76063_b(), old.func_76067_t(), old.func_82571_y(),
                old.func_76089_r()), packet.field_73374_a);
        this.field_72563_h.func_71403_a(world);
        this.field_72563_h.func_71373_a(new GuiDownloadTerrain(this));
    }

    /** handleFlying: moves the client's player; the first position after a respawn closes the terrain screen. */
    public void func_72498_a(Packet13PlayerLookMove packet) {
        EntityPlayer player = this.field_72563_h.field_71439_g;
        if (player != null) {
            player.func_70012_b(packet.field_73545_a, packet.field_73543_b, packet.field_73544_c, packet.field_73547_e, packet.field_73546_f);
        }
        if (this.field_72563_h.currentScreen instanceof GuiDownloadTerrain) {
            this.field_72563_h.func_71373_a(null);
        }
    }
}
