// Stand-in for Minecraft 1.6.4's RenderPlayer (MCP class name, SRG member names): a player draws the arrows stuck in it.
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.EntityLivingBase;

public class RenderPlayer extends RendererLivingEntity {
    @Override
    protected void func_77029_c(EntityLivingBase entity, float partialTicks) {
        this.func_85093_e(entity, partialTicks);
    }
}
