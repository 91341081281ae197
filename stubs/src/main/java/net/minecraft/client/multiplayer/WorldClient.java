// Stand-in for Minecraft 1.6.4's WorldClient (MCP class name, SRG member names): only what Bug Fix uses.
// The client's copy of a world (isRemote); its chunks come from the dimension's generator, as the server's do.
package net.minecraft.client.multiplayer;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.storage.WorldInfo;

public class WorldClient extends World {
    /** Stand-in constructor, mirroring WorldServer's: the dimension's provider registers the world. */
    public WorldClient(WorldInfo info, int dimension) {
        super(info, WorldProvider.func_76570_a(dimension));
        this.field_72995_K = true;
    }

    /** getEntityByID: a loaded entity with that id, or null. */
    public Entity func_73045_a(int entityId) {
        for (Object object : this.field_72996_f) {
            Entity entity = (Entity) object;
            if (entity.field_70157_k == entityId) {
                return entity;
            }
        }
        return null;
    }

    /** tick: the world's tick (weather) on the client; its clock runs on between the server's time packets. */
    @Override
    public void func_72835_b() {
        super.func_72835_b();
        this.field_72986_A.func_82572_b(this.field_72986_A.func_82573_f() + 1L);
        this.field_72986_A.func_76068_b(this.field_72986_A.func_76073_f() + 1L);
    }

    /** setBlockAndMetadataAndInvalidate: a block change from the server. */
    public boolean func_73023_g(int x, int y, int z, int blockId, int metadata) {
        return super.func_72832_d(x, y, z, blockId, metadata, 3);
    }

    /** removeEntityFromWorld: the copy with that id leaves the world; returns it, or null. */
    public Entity func_73028_b(int entityId) {
        Entity entity = this.func_73045_a(entityId);
        if (entity != null) {
            entity.func_70106_y();
            this.field_72996_f.remove(entity);
            this.field_73010_i.remove(entity);
        }
        return entity;
    }

    /** setTotalWorldTime */
    public void func_82738_a(long time) {
        this.field_72986_A.func_82572_b(time);
    }
}
