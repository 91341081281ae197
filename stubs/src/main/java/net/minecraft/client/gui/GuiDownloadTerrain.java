// Stand-in for Minecraft 1.6.4's GuiDownloadTerrain (MCP class name, SRG member names): the screen shown while the
// client loads a new dimension.
package net.minecraft.client.gui;

import net.minecraft.client.multiplayer.NetClientHandler;

public class GuiDownloadTerrain extends GuiScreen {
    /** netHandler */
    private final NetClientHandler field_73860_a;

    public GuiDownloadTerrain(NetClientHandler handler) {
        this.field_73860_a = handler;
    }

    /** initGui */
    public void func_73866_w_() {
        this.field_73887_h.clear();
    }

    /** drawScreen */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_73873_v_();
        this.func_73732_a(this.field_73886_k, "Downloading terrain", this.field_73880_f / 2, this.field_73881_g / 2 - 50, 16777215);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
