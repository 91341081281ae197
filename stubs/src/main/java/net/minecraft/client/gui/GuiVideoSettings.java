// Stand-in for Minecraft 1.6.4's GuiVideoSettings (MCP class name, SRG member names): the video settings screen,
// here with its Done button only (id 200, back to the parent screen).
package net.minecraft.client.gui;

import net.minecraft.client.settings.GameSettings;

public class GuiVideoSettings extends GuiScreen {
    private final GuiScreen parentGuiScreen;
    private final GameSettings guiGameSettings;

    public GuiVideoSettings(GuiScreen parent, GameSettings settings) {
        this.parentGuiScreen = parent;
        this.guiGameSettings = settings;
    }

    /** initGui */
    @Override
    public void func_73866_w_() {
        field_73887_h.clear();
        field_73887_h.add(new GuiButton(200, field_73880_f / 2 - 100, field_73881_g / 6 + 168, 200, 20, "Done"));
    }

    /** actionPerformed */
    @Override
    protected void func_73875_a(GuiButton button) {
        if (button.field_73742_g && button.field_73741_f == 200) {
            guiGameSettings.func_74303_b();
            field_73882_e.func_71373_a(parentGuiScreen);
        }
    }

    /** drawScreen */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_73873_v_();
        func_73732_a(field_73886_k, "Video Settings", field_73880_f / 2, 20, 16777215);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
