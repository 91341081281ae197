// Stand-in for Minecraft 1.6.4's GuiScreen (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui {
    /** mc */
    public Minecraft field_73882_e;
    /** width */
    public int field_73880_f;
    /** height */
    public int field_73881_g;
    /** buttonList */
    public List<GuiButton> field_73887_h = new ArrayList<GuiButton>();
    /** fontRenderer */
    public FontRenderer field_73886_k;

    /** setWorldAndResolution */
    public void func_73872_a(Minecraft mc, int width, int height) {
        this.field_73882_e = mc;
        this.field_73886_k = mc != null ? mc.fontRenderer : new FontRenderer();
        this.field_73880_f = width;
        this.field_73881_g = height;
        this.field_73887_h.clear();
        func_73866_w_();
    }

    /** initGui */
    public void func_73866_w_() {
    }

    /** onGuiClosed */
    public void func_73874_b() {
    }

    /** drawScreen */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : field_73887_h) {
            button.func_73737_a(field_73882_e, mouseX, mouseY);
        }
    }

    /** actionPerformed */
    protected void func_73875_a(GuiButton button) {
    }

    /** keyTyped: Esc (key code 1) closes the screen. */
    protected void func_73869_a(char character, int keyCode) {
        if (keyCode == 1 && field_73882_e != null) {
            field_73882_e.func_71373_a(null);
        }
    }

    /** Presses the first button under the mouse (left button only), as a click does. */
    public void mouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (mouseButton != 0) {
            return;
        }
        for (GuiButton button : new ArrayList<GuiButton>(field_73887_h)) {
            if (button.mousePressed(field_73882_e, mouseX, mouseY)) {
                func_73875_a(button);
                return;
            }
        }
    }

    /** Sends a key press to the screen, as the keyboard does. */
    public void keyPressed(char character, int keyCode) {
        func_73869_a(character, keyCode);
    }

    /** drawDefaultBackground */
    public void func_73873_v_() {
        func_73733_a(0, 0, field_73880_f, field_73881_g, -1072689136, -804253680);
    }
}
