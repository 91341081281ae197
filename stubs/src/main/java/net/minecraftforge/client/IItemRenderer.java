// Stand-in for Forge 1.6.4's IItemRenderer: only its ItemRenderType, which Forge's ItemRenderer.renderItem overload takes.
package net.minecraftforge.client;

public interface IItemRenderer {
    enum ItemRenderType {
        EQUIPPED
    }
}
