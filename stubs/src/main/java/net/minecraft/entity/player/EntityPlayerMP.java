// Stand-in for Minecraft 1.6.4's EntityPlayerMP (MCP class name, SRG member names): a server-side player.
package net.minecraft.entity.player;

import net.minecraft.item.ItemInWorldManager;
import net.minecraft.network.NetServerHandler;
import net.minecraft.network.packet.Packet18Animation;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer {
    /** playerNetServerHandler: every player has its connection (joined to a client in single player) */
    public NetServerHandler field_71135_a;
    /** theItemInWorldManager */
    public final ItemInWorldManager field_71134_c;

    public EntityPlayerMP(World world) {
        super(world);
        this.field_71134_c = new ItemInWorldManager(world);
        this.field_71134_c.field_73090_b = this;
        new NetServerHandler(this);
    }

    /** wakeUpPlayer: the player and those tracking it see it wake (Packet18Animation 3). */
    @Override
    public void func_70999_a(boolean resetSleepTimer, boolean updateWorld, boolean setSpawn) {
        if (this.func_70608_bn() && this.field_70170_p instanceof WorldServer) {
            ((WorldServer) this.field_70170_p).func_73039_n().func_72789_b(this, new Packet18Animation(this, 3));
        }
        super.func_70999_a(resetSleepTimer, updateWorld, setSpawn);
    }
}
