// Stand-in for Minecraft 1.6.4's FontRenderer (MCP class name, SRG member names): only what Bug Fix uses.
// A fixed-width font of 6 pixels a character; drawing is left out.
package net.minecraft.client.gui;

public class FontRenderer {
    public static final int CHAR_WIDTH = 6;

    /** getStringWidth */
    public int func_78256_a(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    /** drawStringWithShadow: returns the x after the text. */
    public int func_78261_a(String text, int x, int y, int color) {
        return x + func_78256_a(text);
    }
}
