// Stand-in for Minecraft 1.6.4's EntityPlayerMP (MCP class name, SRG member names): a server-side player.
package net.minecraft.entity.player;

import net.minecraft.item.ItemInWorldManager;
import net.minecraft.network.NetServerHandler;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer {
    /** playerNetServerHandler: set when the player is connected */
    public NetServerHandler field_71135_a;
    /** theItemInWorldManager */
    public final ItemInWorldManager field_71134_c;

    public EntityPlayerMP(World world) {
        super(world);
        this.field_71134_c = new ItemInWorldManager(world);
        this.field_71134_c.field_73090_b = this;
    }
}
