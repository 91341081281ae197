// Stand-in for Minecraft 1.6.4's StitchHolder (MCP class name, SRG member names): a sprite's slot size in the Stitcher.
package net.minecraft.client.renderer.texture;

public class StitchHolder {
    public final TextureAtlasSprite sprite;

    public StitchHolder(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    /** getWidth */
    public int func_94197_a() {
        return func_94193_b(sprite.func_94211_a());
    }

    /** getHeight */
    public int func_94199_b() {
        return func_94193_b(sprite.func_94216_b());
    }

    /** ceil16: the size rounded up to a multiple of 16. */
    private int func_94193_b(int size) {
        return (size >> 4) + ((size & 15) == 0 ? 0 : 1) << 4;
    }
}
