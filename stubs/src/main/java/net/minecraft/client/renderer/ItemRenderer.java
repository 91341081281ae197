// Stand-in for Minecraft 1.6.4's ItemRenderer (MCP class name, SRG member names): only what Bug Fix uses.
// Draws a held item: a block item as a cube through RenderBlocks, any other item as a flat icon from the item atlas
// (an enchanted one with its two glint passes over it). Forge's split: the drawing is in its renderItem overload.
package net.minecraft.client.renderer;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Icon;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.IItemRenderer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class ItemRenderer {
    private static final ResourceLocation RES_ITEM_GLINT = new ResourceLocation("textures/misc/enchanted_item_glint.png");
    private final Minecraft mc;
    private final RenderBlocks renderBlocksInstance = new RenderBlocks(null);

    public ItemRenderer(Minecraft mc) {
        this.mc = mc;
    }

    /** renderItem: Forge hands over to its overload. */
    public void func_78443_a(EntityLivingBase entity, ItemStack stack, int pass) {
        renderItem(entity, stack, pass, IItemRenderer.ItemRenderType.EQUIPPED);
    }

    /** Forge's renderItem with the render type. */
    public void renderItem(EntityLivingBase entity, ItemStack stack, int pass, IItemRenderer.ItemRenderType type) {
        GL11.glPushMatrix();
        Block block = stack.field_77993_c < 4096 ? Block.field_71973_m[stack.field_77993_c] : null;
        if (block != null) {
            mc.func_110434_K().func_110577_a(TextureMap.field_110575_b);
            renderBlocksInstance.func_78600_a(block, stack.func_77960_j(), 1.0F);
        } else {
            Icon icon = entity.func_70620_b(stack, pass);
            if (icon == null) {
                GL11.glPopMatrix();
                return;
            }
            mc.func_110434_K().func_110577_a(TextureMap.field_110576_c);
            GL11.glEnable(GL12.GL_RESCALE_NORMAL);
            GL11.glTranslatef(-0.5F, -0.5F, 0.03125F);
            func_78439_a(Tessellator.field_78398_a, icon.func_94212_f(), icon.func_94206_g(), icon.func_94209_e(),
                    icon.func_94210_h(), icon.func_94211_a(), icon.func_94216_b(), 0.0625F);
            if (stack.hasEffect(pass)) {
                mc.func_110434_K().func_110577_a(RES_ITEM_GLINT);
                GL11.glDepthFunc(GL11.GL_EQUAL);
                GL11.glEnable(GL11.GL_BLEND);
                GL11.glBlendFunc(GL11.GL_SRC_COLOR, GL11.GL_ONE);
                GL11.glMatrixMode(GL11.GL_TEXTURE);
                for (float angle : new float[] {-50.0F, 10.0F}) {
                    GL11.glPushMatrix();
                    GL11.glScalef(0.125F, 0.125F, 0.125F);
                    GL11.glRotatef(angle, 0.0F, 0.0F, 1.0F);
                    func_78439_a(Tessellator.field_78398_a, 0.0F, 0.0F, 1.0F, 1.0F, 256, 256, 0.0625F);
                    GL11.glPopMatrix();
                }
                GL11.glMatrixMode(GL11.GL_MODELVIEW);
                GL11.glDisable(GL11.GL_BLEND);
                GL11.glDepthFunc(GL11.GL_LEQUAL);
            }
            GL11.glDisable(GL12.GL_RESCALE_NORMAL);
        }
        GL11.glPopMatrix();
    }

    /** renderItemIn2D: the icon on the front and back faces of a flat item of the given thickness. */
    public static void func_78439_a(Tessellator tessellator, float u0, float v1, float u1, float v0,
            int width, int height, float thickness) {
        tessellator.func_78382_b();
        tessellator.func_78375_b(0.0F, 0.0F, 1.0F);
        tessellator.func_78374_a(0.0D, 0.0D, 0.0D, u0, v0);
        tessellator.func_78374_a(1.0D, 0.0D, 0.0D, u1, v0);
        tessellator.func_78374_a(1.0D, 1.0D, 0.0D, u1, v1);
        tessellator.func_78374_a(0.0D, 1.0D, 0.0D, u0, v1);
        tessellator.func_78381_a();
        tessellator.func_78382_b();
        tessellator.func_78375_b(0.0F, 0.0F, -1.0F);
        tessellator.func_78374_a(0.0D, 1.0D, -thickness, u0, v1);
        tessellator.func_78374_a(1.0D, 1.0D, -thickness, u1, v1);
        tessellator.func_78374_a(1.0D, 0.0D, -thickness, u1, v0);
        tessellator.func_78374_a(0.0D, 0.0D, -thickness, u0, v0);
        tessellator.func_78381_a();
    }
}
