// Stand-in for Minecraft 1.6.4's EntityPlayerMP (MCP class name, SRG member names): a server-side player, sent the
// chunks round it.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import net.minecraft.item.ItemInWorldManager;
import net.minecraft.network.NetServerHandler;
import net.minecraft.network.packet.Packet56MapChunks;
import net.minecraft.util.MathHelper;
import net.minecraft.network.packet.Packet18Animation;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer {
    /** playerNetServerHandler: every player has its connection (joined to a client in single player) */
    public NetServerHandler field_71135_a;
    /** theItemInWorldManager */
    public final ItemInWorldManager field_71134_c;

    /** loadedChunks: chunks to send, nearest first; queuedChunks: chunks queued or sent; sentChunks: chunks sent */
    public final List field_71129_f = new LinkedList();
    private final Set<Long> queuedChunks = new HashSet<Long>();
    private final Set<Long> sentChunks = new HashSet<Long>();

    public EntityPlayerMP(World world) {
        super(world);
        this.field_71134_c = new ItemInWorldManager(world);
        this.field_71134_c.field_73090_b = this;
        new NetServerHandler(this);
    }

    /** wakeUpPlayer: the player and those tracking it see it wake (Packet18Animation 3). */
    @Override
    public void func_70999_a(boolean resetSleepTimer, boolean updateWorld, boolean setSpawn) {
        if (this.func_70608_bn() && this.field_70170_p instanceof WorldServer) {
            ((WorldServer) this.field_70170_p).func_73039_n().func_72789_b(this, new Packet18Animation(this, 3));
        }
        super.func_70999_a(resetSleepTimer, updateWorld, setSpawn);
    }

    /** True when the chunk has gone to the player's client, which is then sent its block changes. */
    public boolean hasChunk(int chunkX, int chunkZ) {
        Long key = (long) chunkX << 32 | chunkZ & 0xFFFFFFFFL;
        return this.sentChunks.contains(key);
    }

    /**
     * onUpdate: while a client is connected, the chunks round the player it has not been sent are queued, nearest first (as the
     * PlayerManager does when a player joins or moves), and up to 5 of them go out a tick in a Packet56MapChunks.
     */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.field_71135_a == null || this.field_71135_a.clientHandler == null || !(this.field_70170_p instanceof WorldServer)) {
            return;
        }
        WorldServer world = (WorldServer) this.field_70170_p;
        int playerX = MathHelper.func_76128_c(this.field_70165_t / 16.0D);
        int playerZ = MathHelper.func_76128_c(this.field_70161_v / 16.0D);
        for (int radius = 0; radius <= 10; radius++) {
            for (int chunkX = playerX - radius; chunkX <= playerX + radius; chunkX++) {
                for (int chunkZ = playerZ - radius; chunkZ <= playerZ + radius; chunkZ++) {
                    Long key = (long) chunkX << 32 | chunkZ & 0xFFFFFFFFL;
                    if (world.func_73040_p().func_72694_a(this, chunkX, chunkZ) && this.queuedChunks.add(key)) {
                        this.field_71129_f.add(key);
                    }
                }
            }
        }
        List chunks = new ArrayList();
        for (Iterator iterator = this.field_71129_f.iterator(); iterator.hasNext() && chunks.size() < 5; ) {
            long key = (Long) iterator.next();
            iterator.remove();
            this.sentChunks.add(key);
            chunks.add(world.func_72964_e((int) (key >> 32), (int) key));
        }
        if (!chunks.isEmpty()) {
            this.field_71135_a.func_72567_b(new Packet56MapChunks(chunks));
        }
    }
}
