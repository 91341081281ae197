// Stand-in for Minecraft 1.6.4's RendererLivingEntity (MCP class name, SRG member names): a living entity drawn as a
// box of its size, lit by the light where it stands, with what its renderer adds (func_77029_c).
package net.minecraft.client.renderer.entity;

import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.util.MathHelper;

import org.lwjgl.opengl.GL11;

public class RendererLivingEntity extends Render {
    @Override
    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
        this.func_130000_a((EntityLivingBase) entity, x, y, z, yaw, partialTicks);
    }

    /** doRender: the body at its feet (the position less its y offset), turned by its yaw. */
    public void func_130000_a(EntityLivingBase entity, double x, double y, double z, float yaw, float partialTicks) {
        GL11.glPushMatrix();
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glTranslatef((float) x, (float) (y - entity.field_70129_M), (float) z);
        GL11.glRotatef(180.0F - yaw, 0.0F, 1.0F, 0.0F);
        float light = entity.field_70170_p.func_72801_o(MathHelper.func_76128_c(entity.field_70165_t),
                MathHelper.func_76128_c(entity.field_70163_u + entity.func_70047_e() - entity.field_70129_M), MathHelper.func_76128_c(entity.field_70161_v));
        int hue = entity.getClass().getSimpleName().hashCode();
        float[] color = {((hue >> 16 & 255) / 255.0F * 0.6F + 0.2F) * light, ((hue >> 8 & 255) / 255.0F * 0.6F + 0.2F) * light,
                ((hue & 255) / 255.0F * 0.6F + 0.2F) * light};
        float half = entity.field_70130_N / 2.0F;
        drawBox(-half, 0.0D, -half, half, entity.field_70131_O, half, color);
        this.func_77029_c(entity, partialTicks);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glPopMatrix();
    }

    /** renderEquippedItems: what a renderer draws on the body; none here. */
    protected void func_77029_c(EntityLivingBase entity, float partialTicks) {
    }

    /** renderArrowsStuckInEntity: each arrow at a point of the body that the entity's id picks, pointing into it. */
    protected void func_85093_e(EntityLivingBase entity, float partialTicks) {
        int count = entity.func_85035_bI();
        if (count <= 0) {
            return;
        }
        EntityArrow arrow = new EntityArrow(entity.field_70170_p);
        arrow.func_70107_b(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
        Random random = new Random(entity.field_70157_k);
        for (int i = 0; i < count; i++) {
            GL11.glPushMatrix();
            GL11.glTranslatef((random.nextFloat() - 0.5F) * entity.field_70130_N, random.nextFloat() * entity.field_70131_O,
                    (random.nextFloat() - 0.5F) * entity.field_70130_N);
            GL11.glRotatef(random.nextFloat() * 360.0F, 0.0F, 1.0F, 0.0F);
            this.field_76990_c.func_78719_a(arrow, 0.0D, 0.0D, 0.0D, 0.0F, partialTicks);
            GL11.glPopMatrix();
        }
    }
}
