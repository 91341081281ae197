// Stand-in for Minecraft 1.6.4's MobSpawnerBaseLogic (MCP class name, SRG member names): the name of the mob a
// spawner makes ("Pig" until set); the stand-in spawns nothing.
package net.minecraft.tileentity;

public class MobSpawnerBaseLogic {
    private String entityName = "Pig";

    /** setEntityName */
    public void func_98272_a(String name) {
        this.entityName = name;
    }

    /** getEntityNameToSpawn */
    public String func_98276_e() {
        return this.entityName;
    }
}
