// Stand-in for Minecraft 1.6.4's Stitcher (MCP class name, SRG member names): only what Bug Fix uses.
// Collects the sprites to be placed in an atlas.
package net.minecraft.client.renderer.texture;

import java.util.ArrayList;
import java.util.List;

public class Stitcher {
    public final int maxWidth;
    public final int maxHeight;
    public final List<TextureAtlasSprite> sprites = new ArrayList<TextureAtlasSprite>();

    public Stitcher(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /** addSprite */
    public void func_110934_a(TextureAtlasSprite sprite) {
        sprites.add(sprite);
    }
}
