// Stand-in for Minecraft 1.6.4's NetHandler (MCP class name, SRG member names): receives the packets it is handed.
package net.minecraft.network.packet;

public abstract class NetHandler {
    /** Stand-in: a packet of the in-memory connection reached this handler; nothing for the base. */
    public void count(Packet packet) {
    }

    /** handleBlockDig: nothing for the base */
    public void func_72510_a(Packet14BlockDig packet) {
    }

    /** handleBlockChange: nothing for the base */
    public void func_72456_a(Packet53BlockChange packet) {
    }

    /** handleMapChunks: nothing for the base */
    public void func_72463_a(Packet56MapChunks packet) {
    }

    /** handleCustomPayload: nothing for the base */
    public void func_72501_a(Packet250CustomPayload packet) {
    }

    /** handleWorldParticles */
    public void func_98182_a(Packet63WorldParticles packet) {
    }

    /** handleEntityStatus */
    public void func_72485_a(Packet38EntityStatus packet) {
    }

    /** handleAnimation */
    public void func_72524_a(Packet18Animation packet) {
    }

    /** handleUpdateTime */
    public void func_72497_a(Packet4UpdateTime packet) {
    }

    /** handleLevelSound */
    public void func_72457_a(Packet62LevelSound packet) {
    }

    /** handleMobSpawn */
    public void func_72519_a(Packet24MobSpawn packet) {
    }

    /** handleRespawn */
    public void func_72483_a(Packet9Respawn packet) {
    }

    /** handleFlying (a position and look sent to the client) */
    public void func_72498_a(Packet13PlayerLookMove packet) {
    }

    /** handleEntityTeleport (SRG unchecked) */
    public void func_72512_a(Packet34EntityTeleport packet) {
    }

    /** handleEntityMetadata (SRG unchecked) */
    public void func_72493_a(Packet40EntityMetadata packet) {
    }

    /** handleDestroyEntity (SRG unchecked) */
    public void func_72491_a(Packet29DestroyEntity packet) {
    }

    /** handleGameEvent (SRG unchecked) */
    public void func_72488_a(Packet70GameEvent packet) {
    }

    /** handleDoorChange (SRG unchecked) */
    public void func_72462_a(Packet61DoorChange packet) {
    }
}
