// Stand-in for Minecraft 1.6.4's IWorldAccess (MCP class name, SRG member names): the world listener, only what
// Bug Fix and its tests use.
package net.minecraft.world;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public interface IWorldAccess {
    /** A particle spawned in the world. */
    void func_72708_a(String particle, double x, double y, double z, double velocityX, double velocityY, double velocityZ);

    /** A sound played in the world. */
    void func_72704_a(String sound, double x, double y, double z, float volume, float pitch);

    /** An auxiliary effect (door sounds, block break effect 2001, ...). */
    default void func_72706_a(EntityPlayer player, int effect, int x, int y, int z, int data) {
    }

    /** A block needs to be sent to clients and redrawn. */
    default void func_72710_a(int x, int y, int z) {
    }

    /** onEntityCreate: an entity joined the world. */
    default void func_72703_a(Entity entity) {
    }

    /** onEntityDestroy: an entity left the world. */
    default void func_72709_b(Entity entity) {
    }

    /** A range of blocks needs to be redrawn. */
    default void func_72707_a(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
    }
}
