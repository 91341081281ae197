// Stand-in for Minecraft 1.6.4's ServerConfigurationManager (MCP class name, SRG member names): moves players between
// the server's worlds, one a dimension (the stand-in is handed them where 1.6.4 asks MinecraftServer).
package net.minecraft.server.management;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.packet.Packet9Respawn;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldServer;

public class ServerConfigurationManager {
    private final Map<Integer, WorldServer> worlds = new HashMap<Integer, WorldServer>();

    public ServerConfigurationManager(WorldServer... worlds) {
        for (WorldServer world : worlds) {
            this.worlds.put(world.field_73011_w.field_76574_g, world);
        }
    }

    /** transferPlayerToDimension: the respawn packet first, then the move, then the position sent. */
    public void func_72356_a(EntityPlayerMP player, int dimension) {
        int oldDimension = player.field_71093_bK;
        WorldServer oldWorld = this.worlds.get(oldDimension);
        player.field_71093_bK = dimension;
        WorldServer newWorld = this.worlds.get(dimension);
        player.field_71135_a.func_72567_b(new Packet9Respawn(dimension));
        oldWorld.field_73010_i.remove(player);
        oldWorld.field_72996_f.remove(player);
        player.field_70128_L = false;
        this.func_82448_a(player, oldDimension, oldWorld, newWorld);
        player.field_71135_a.func_72569_a(player.field_70165_t, player.field_70163_u, player.field_70161_v,
                player.field_70177_z, player.field_70125_A);
    }

    /** transferEntityToWorld: Forge hands over to its overload with the new world's teleporter. */
    public void func_82448_a(Entity entity, int oldDimension, WorldServer oldWorld, WorldServer newWorld) {
        transferEntityToWorld(entity, oldDimension, oldWorld, newWorld, newWorld.func_85176_s());
    }

    /** Forge's transferEntityToWorld: the position scaled by 8 into or out of the Nether, then placed by the teleporter. */
    public void transferEntityToWorld(Entity entity, int oldDimension, WorldServer oldWorld, WorldServer newWorld, Teleporter teleporter) {
        double x = entity.field_70165_t;
        double z = entity.field_70161_v;
        if (entity.field_71093_bK == -1) {
            x /= 8.0D;
            z /= 8.0D;
        } else if (oldDimension == -1) {
            x *= 8.0D;
            z *= 8.0D;
        }
        entity.func_70012_b(x, entity.field_70163_u, z, entity.field_70177_z, entity.field_70125_A);
        if (!entity.field_70128_L) {
            newWorld.func_72838_d(entity);
            teleporter.func_77185_a(entity, x, entity.field_70163_u, z, entity.field_70177_z);
        }
        entity.field_70170_p = newWorld;
    }
}
