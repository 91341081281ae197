// Stand-in for Minecraft 1.6.4's WorldManager (MCP class name, SRG member names): a server world's listener that
// tracks new entities, untracks removed ones and sends the world's sounds and effects to the players near them.
package net.minecraft.world;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.packet.Packet;
import net.minecraft.network.packet.Packet61DoorChange;
import net.minecraft.network.packet.Packet62LevelSound;

/**
 * Unlike 1.6.4's WorldManager, this stub keeps the empty default for block updates, so a changed
 * block is not flagged to be sent to players.
 */
public class WorldManager implements IWorldAccess {
    private final WorldServer world;

    public WorldManager(WorldServer world) {
        this.world = world;
    }

    /** spawnParticle: the server draws none. */
    @Override
    public void func_72708_a(String particle, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
    }

    /** playSound: to the players within 16 blocks (16 times the volume when louder than 1). */
    @Override
    public void func_72704_a(String sound, double x, double y, double z, float volume, float pitch) {
        sendNear(null, x, y, z, volume > 1.0F ? 16.0D * volume : 16.0D, new Packet62LevelSound(sound, x, y, z, volume, pitch));
    }

    /** playAuxSFX: to the players within 64 blocks but the one who caused it, whose own client plays it. */
    @Override
    public void func_72706_a(EntityPlayer cause, int effect, int x, int y, int z, int data) {
        sendNear(cause, x, y, z, 64.0D, new Packet61DoorChange(effect, x, y, z, data));
    }

    /** The packet to the world's players within range of the point, but {@code except}. */
    private void sendNear(EntityPlayer except, double x, double y, double z, double range, Packet packet) {
        for (Object object : this.world.field_73010_i) {
            EntityPlayerMP player = (EntityPlayerMP) object;
            double dx = player.field_70165_t - x;
            double dy = player.field_70163_u - y;
            double dz = player.field_70161_v - z;
            if (player != except && dx * dx + dy * dy + dz * dz < range * range && player.field_71135_a != null) {
                player.field_71135_a.func_72567_b(packet);
            }
        }
    }

    /** onEntityCreate */
    @Override
    public void func_72703_a(Entity entity) {
        this.world.func_73039_n().func_72786_a(entity);
    }

    /** onEntityDestroy: the tracker untracks it, and the players' copies go. */
    @Override
    public void func_72709_b(Entity entity) {
        this.world.func_73039_n().func_72790_b(entity);
    }
}
