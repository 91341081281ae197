// Stand-in for Minecraft 1.6.4's EntityTracker (MCP class name, SRG member names): tells the players of a server
// world about its entities. The stand-in tracks every entity for every player, whatever the distance.
package net.minecraft.entity;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.packet.Packet;
import net.minecraft.network.packet.Packet24MobSpawn;
import net.minecraft.network.packet.Packet29DestroyEntity;
import net.minecraft.network.packet.Packet34EntityTeleport;
import net.minecraft.network.packet.Packet40EntityMetadata;
import net.minecraft.world.WorldServer;

public class EntityTracker {
    private final WorldServer world;

    public EntityTracker(WorldServer world) {
        this.world = world;
    }

    /** trackEntity: the other players get a spawn packet; a player joining gets one for each entity already there. */
    public void func_72786_a(Entity entity) {
        this.func_72784_a(entity, new Packet24MobSpawn(entity));
        if (entity instanceof EntityPlayerMP) {
            for (Object other : this.world.field_72996_f) {
                if (other != entity) {
                    send((EntityPlayerMP) entity, new Packet24MobSpawn((Entity) other));
                }
            }
        }
    }

    /** removeEntityFromAllTrackingPlayers: the players tracking it are told to remove their copies. */
    public void func_72790_b(Entity entity) {
        this.func_72784_a(entity, new Packet29DestroyEntity(entity.field_70157_k));
    }

    /** updateTrackedEntities: each tick every entity's position and rotation, and its changed watched values, to its copies. */
    public void func_72788_a() {
        for (Object object : this.world.field_72996_f) {
            Entity entity = (Entity) object;
            this.func_72784_a(entity, new Packet34EntityTeleport(entity));
            if (entity.func_70096_w().func_75684_a()) {
                this.func_72789_b(entity, new Packet40EntityMetadata(entity.field_70157_k, entity.func_70096_w().func_75688_b()));
            }
        }
    }

    /** sendPacketToAllPlayersTrackingEntity: every player of the world but the entity itself. */
    public void func_72784_a(Entity entity, Packet packet) {
        for (Object player : this.world.field_73010_i) {
            if (player != entity) {
                send((EntityPlayerMP) player, packet);
            }
        }
    }

    /** sendPacketToAllAssociatedEntityPlayers: the tracking players and the entity itself if it is a player. */
    public void func_72789_b(Entity entity, Packet packet) {
        this.func_72784_a(entity, packet);
        if (entity instanceof EntityPlayerMP) {
            send((EntityPlayerMP) entity, packet);
        }
    }

    private static void send(EntityPlayerMP player, Packet packet) {
        if (player.field_71135_a != null) {
            player.field_71135_a.func_72567_b(packet);
        }
    }
}
