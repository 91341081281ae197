// Stand-in for Minecraft 1.6.4's Icon (MCP class name, SRG member names): a sprite in a texture atlas.
package net.minecraft.util;

public interface Icon {
    /** Width in pixels. */
    int func_94211_a();

    /** Height in pixels. */
    int func_94216_b();

    /** Atlas u of the left edge. */
    float func_94209_e();

    /** Atlas u of the right edge. */
    float func_94212_f();

    /** Atlas v of the top edge. */
    float func_94206_g();

    /** Atlas v of the bottom edge. */
    float func_94210_h();

    /** Name it was registered under. */
    String func_94215_i();
}
