// Stand-in for Minecraft 1.6.4's TileEntityMobSpawner (MCP class name, SRG member names): holds the spawner's logic.
package net.minecraft.tileentity;

public class TileEntityMobSpawner extends TileEntity {
    private final MobSpawnerBaseLogic logic = new MobSpawnerBaseLogic();

    /** getSpawnerLogic */
    public MobSpawnerBaseLogic func_98049_a() {
        return this.logic;
    }
}
