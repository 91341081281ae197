package com.example.bugfix.core;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

/** The video settings screen's button that opens BugFixVideoOptionsGui. */
public final class VideoSettingsHooks {
    public static final int BUTTON_ID = 210;

    private VideoSettingsHooks() {
    }

    /** End of GuiVideoSettings.initGui: the button goes above the screen's buttons. */
    public static void addButton(GuiScreen screen) {
        screen.field_73887_h.add(new GuiButton(BUTTON_ID, screen.field_73880_f / 2 - 100, screen.field_73881_g / 6 - 12,
                200, 20, "Bug Fix Options..."));
    }

    /** Head of GuiVideoSettings.actionPerformed: true when the button was the Bug Fix one and its screen is open. */
    public static boolean handleClick(GuiScreen screen, GuiButton button) {
        if (button.field_73741_f != BUTTON_ID) {
            return false;
        }
        Minecraft.func_71410_x().func_71373_a(new BugFixVideoOptionsGui(screen));
        return true;
    }
}
