// Stand-in for Minecraft 1.6.4's MobSpawnerBaseLogic (MCP class name, SRG member names): the mob a spawner makes
// ("Pig" until set) and, with a world, its spawning: a player within 16 blocks and the delay run out, one mob within
// 4 blocks of the spawner, then the smoke round it.
package net.minecraft.tileentity;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

public class MobSpawnerBaseLogic {
    private String entityName = "Pig";
    /** spawnDelay */
    public int field_98286_b = 20;
    /** the spawner's world and block (getSpawnerWorld, getSpawnerX/Y/Z), set by its tile entity */
    public World world;
    public int x;
    public int y;
    public int z;

    /** setEntityName */
    public void func_98272_a(String name) {
        this.entityName = name;
    }

    /** getEntityNameToSpawn */
    public String func_98276_e() {
        return this.entityName;
    }

    /** canRun: a player within 16 blocks. */
    public boolean func_98279_f() {
        for (Object player : this.world.field_73010_i) {
            net.minecraft.entity.Entity entity = (net.minecraft.entity.Entity) player;
            double dx = entity.field_70165_t - (this.x + 0.5D);
            double dy = entity.field_70163_u - (this.y + 0.5D);
            double dz = entity.field_70161_v - (this.z + 0.5D);
            if (dx * dx + dy * dy + dz * dz < 256.0D) {
                return true;
            }
        }
        return false;
    }

    /** updateSpawner */
    public void func_98278_g() {
        if (this.world == null || this.world.field_72995_K || !this.func_98279_f()) {
            return;
        }
        if (this.field_98286_b > 0) {
            --this.field_98286_b;
            return;
        }
        EntityLiving entity = this.createEntity();
        if (entity == null) {
            return;
        }
        entity.func_70012_b(this.x + (this.world.field_73012_v.nextDouble() - this.world.field_73012_v.nextDouble()) * 4.0D, this.y,
                this.z + (this.world.field_73012_v.nextDouble() - this.world.field_73012_v.nextDouble()) * 4.0D, 0.0F, 0.0F);
        this.world.func_72838_d(entity);
        this.world.func_72926_e(2004, this.x, this.y, this.z, 0);
        if (entity != null) {
            entity.func_70656_aK();
        }
        this.field_98286_b = 200 + this.world.field_73012_v.nextInt(600);
    }

    /** The named mob, in place of EntityList.createEntityByName. */
    private EntityLiving createEntity() {
        for (String pkg : new String[] {"net.minecraft.entity.passive.Entity", "net.minecraft.entity.monster.Entity"}) {
            try {
                return (EntityLiving) Class.forName(pkg + this.entityName, true, MobSpawnerBaseLogic.class.getClassLoader())
                        .getConstructor(World.class).newInstance(this.world);
            } catch (ClassNotFoundException exception) {
                continue;
            } catch (Exception exception) {
                throw new IllegalStateException(exception);
            }
        }
        return null;
    }
}
