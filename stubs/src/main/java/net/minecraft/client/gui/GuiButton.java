// Stand-in for Minecraft 1.6.4's GuiButton (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiButton extends Gui {
    public int width;
    public int height;
    /** xPosition */
    public int field_73746_c;
    /** yPosition */
    public int field_73743_d;
    /** displayString */
    public String field_73744_e;
    /** id */
    public int field_73741_f;
    /** enabled */
    public boolean field_73742_g = true;
    /** drawButton (visible) */
    public boolean field_73748_h = true;

    public GuiButton(int id, int x, int y, int width, int height, String label) {
        this.field_73741_f = id;
        this.field_73746_c = x;
        this.field_73743_d = y;
        this.width = width;
        this.height = height;
        this.field_73744_e = label;
    }

    /** drawButton: a plain box and the label. */
    public void func_73737_a(Minecraft mc, int mouseX, int mouseY) {
        if (!field_73748_h || mc == null) {
            return;
        }
        func_73733_a(field_73746_c, field_73743_d, field_73746_c + width, field_73743_d + height, -7303024, -11579569);
        func_73732_a(mc.fontRenderer, field_73744_e, field_73746_c + width / 2, field_73743_d + (height - 8) / 2,
                field_73742_g ? 14737632 : 10526880);
    }

    /** True when the button is enabled, shown and under the mouse. */
    public boolean mousePressed(Minecraft mc, int mouseX, int mouseY) {
        return field_73742_g && field_73748_h && mouseX >= field_73746_c && mouseY >= field_73743_d
                && mouseX < field_73746_c + width && mouseY < field_73743_d + height;
    }
}
