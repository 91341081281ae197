// Stand-in for Minecraft 1.6.4's RenderArrow (MCP class name, SRG member names): an arrow as a thin stick in the
// current colour.
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;

import org.lwjgl.opengl.GL11;

public class RenderArrow extends Render {
    @Override
    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
        GL11.glPushMatrix();
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glTranslatef((float) x, (float) y, (float) z);
        GL11.glRotatef(yaw, 0.0F, 1.0F, 0.0F);
        drawBox(-0.03D, -0.03D, -0.5D, 0.03D, 0.03D, 0.1D, null);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glPopMatrix();
    }
}
