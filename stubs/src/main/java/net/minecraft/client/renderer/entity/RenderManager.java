// Stand-in for Minecraft 1.6.4's RenderManager (MCP class name, SRG member names): the renderer of each entity class
// and the camera position that entities are drawn relative to.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityFallingSand;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;

public class RenderManager {
    /** instance */
    public static RenderManager field_78727_a = new RenderManager();
    /** renderPosX, renderPosY, renderPosZ: the camera */
    public static double field_78725_b;
    public static double field_78726_c;
    public static double field_78723_d;
    /** entityRenderMap */
    public Map<Class<?>, Render> field_78729_o = new HashMap<Class<?>, Render>();

    private RenderManager() {
        field_78729_o.put(EntityLivingBase.class, new RendererLivingEntity());
        field_78729_o.put(EntityPlayer.class, new RenderPlayer());
        field_78729_o.put(EntityArrow.class, new RenderArrow());
        field_78729_o.put(EntityFallingSand.class, new RenderFallingSand());
        for (Render render : field_78729_o.values()) {
            render.field_76990_c = this;
        }
    }

    /** getEntityClassRenderObject: the renderer of the class or of its nearest superclass that has one. */
    public Render func_78715_a(Class<?> type) {
        Render render = field_78729_o.get(type);
        if (render == null && type != Entity.class && type.getSuperclass() != null) {
            render = func_78715_a(type.getSuperclass());
            field_78729_o.put(type, render);
        }
        return render;
    }

    /** renderEntity: at its position between the last tick and this one, relative to the camera. */
    public void func_78720_a(Entity entity, float partialTicks) {
        double x = entity.field_70142_S + (entity.field_70165_t - entity.field_70142_S) * partialTicks;
        double y = entity.field_70137_T + (entity.field_70163_u - entity.field_70137_T) * partialTicks;
        double z = entity.field_70136_U + (entity.field_70161_v - entity.field_70136_U) * partialTicks;
        func_78719_a(entity, x - field_78725_b, y - field_78726_c, z - field_78723_d, entity.field_70177_z, partialTicks);
    }

    /** renderEntityWithPosYaw */
    public void func_78719_a(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
        Render render = func_78715_a(entity.getClass());
        if (render != null) {
            render.func_76986_a(entity, x, y, z, yaw, partialTicks);
        }
    }
}
