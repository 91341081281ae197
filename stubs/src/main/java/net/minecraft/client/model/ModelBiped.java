// Stand-in for Minecraft 1.6.4's ModelBiped (MCP class name, SRG member names): the head, its headwear layer and the body.
package net.minecraft.client.model;

import net.minecraft.entity.Entity;

import org.lwjgl.opengl.GL11;

public class ModelBiped extends ModelBase {
    /** bipedHead */
    public ModelRenderer field_78116_c = new ModelRenderer(-4.0F, -8.0F, -4.0F, 8, 8, 8, 0.0F);
    /** bipedHeadwear: the hat layer, half a pixel out from the head */
    public ModelRenderer field_78114_d = new ModelRenderer(-4.0F, -8.0F, -4.0F, 8, 8, 8, 0.5F);
    /** bipedBody */
    public ModelRenderer field_78115_e = new ModelRenderer(-4.0F, 0.0F, -2.0F, 8, 12, 4, 0.0F);

    /** render: a child's head larger than its half-size body, the headwear drawn with the body in either branch. */
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float headYaw,
            float headPitch, float scale) {
        if (field_78091_s) {
            GL11.glPushMatrix();
            GL11.glScalef(0.75F, 0.75F, 0.75F);
            field_78116_c.func_78785_a(scale);
            GL11.glPopMatrix();
            GL11.glPushMatrix();
            GL11.glScalef(0.5F, 0.5F, 0.5F);
            field_78115_e.func_78785_a(scale);
            field_78114_d.func_78785_a(scale);
            GL11.glPopMatrix();
        } else {
            field_78116_c.func_78785_a(scale);
            field_78115_e.func_78785_a(scale);
            field_78114_d.func_78785_a(scale);
        }
    }
}
