// Stand-in for Minecraft 1.6.4's RenderGlobal (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

public class RenderGlobal {
    public final Minecraft mc;

    public RenderGlobal(Minecraft mc) {
        this.mc = mc;
    }

    /** loadRenderers: the stand-in keeps no sections to rebuild. */
    public void func_72712_a() {
    }
}
