// Stand-in for Minecraft 1.6.4's PlayerManager (MCP class name, SRG member names): which players watch which chunks.
package net.minecraft.server.management;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.packet.Packet53BlockChange;
import net.minecraft.util.MathHelper;
import net.minecraft.world.WorldServer;

public class PlayerManager {
    /** theWorldServer */
    private final WorldServer field_72701_a;
    /** playerViewRadius: chunks seen around a player (the server's default view distance) */
    private final int field_72698_e = 10;

    public PlayerManager(WorldServer world) {
        this.field_72701_a = world;
    }

    /** flagChunkForUpdate: the block's new state goes to each watching player that has the chunk (at once in the stand-in). */
    public void func_72687_a(int x, int y, int z) {
        for (Object player : this.field_72701_a.field_73010_i) {
            EntityPlayerMP watcher = (EntityPlayerMP) player;
            if (watcher.field_71135_a != null && this.func_72694_a(watcher, x >> 4, z >> 4) && watcher.hasChunk(x >> 4, z >> 4)) {
                watcher.field_71135_a.func_72567_b(new Packet53BlockChange(x, y, z, this.field_72701_a));
            }
        }
    }

    /** isPlayerWatchingChunk: a player of this world within view distance of the chunk. */
    public boolean func_72694_a(EntityPlayerMP player, int chunkX, int chunkZ) {
        if (!this.field_72701_a.field_73010_i.contains(player)) {
            return false;
        }
        int playerChunkX = MathHelper.func_76128_c(player.field_70165_t / 16.0D);
        int playerChunkZ = MathHelper.func_76128_c(player.field_70161_v / 16.0D);
        return Math.abs(chunkX - playerChunkX) <= this.field_72698_e && Math.abs(chunkZ - playerChunkZ) <= this.field_72698_e;
    }
}
