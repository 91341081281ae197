// Stand-in for Minecraft 1.6.4's Stitcher (MCP class name, SRG member names): only what Bug Fix uses.
// Places the sprites of an atlas: rows of slots (each its holder's size) in a power-of-two square grown until all fit.
package net.minecraft.client.renderer.texture;

import java.util.ArrayList;
import java.util.List;

public class Stitcher {
    public final int maxWidth;
    public final int maxHeight;
    public final List<TextureAtlasSprite> sprites = new ArrayList<TextureAtlasSprite>();
    private final List<StitchHolder> holders = new ArrayList<StitchHolder>();
    private final List<int[]> slots = new ArrayList<int[]>();
    private int width;
    private int height;

    public Stitcher(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /** addSprite */
    public void func_110934_a(TextureAtlasSprite sprite) {
        sprites.add(sprite);
        holders.add(new StitchHolder(sprite));
    }

    /** doStitch */
    public void func_94305_f() {
        for (int size = 16; size <= Math.max(maxWidth, maxHeight); size *= 2) {
            slots.clear();
            int x = 0;
            int y = 0;
            int rowHeight = 0;
            boolean fits = true;
            for (StitchHolder holder : holders) {
                int w = holder.func_94197_a();
                int h = holder.func_94199_b();
                if (x + w > size) {
                    x = 0;
                    y += rowHeight;
                    rowHeight = 0;
                }
                if (w > size || y + h > size) {
                    fits = false;
                    break;
                }
                slots.add(new int[] {x, y});
                x += w;
                rowHeight = Math.max(rowHeight, h);
            }
            if (fits) {
                width = size;
                height = size;
                return;
            }
        }
        throw new IllegalStateException("Unable to fit " + holders.size() + " sprites in " + maxWidth + "x" + maxHeight);
    }

    /** func_110935_a: the stitched width */
    public int func_110935_a() {
        return width;
    }

    /** func_110936_b: the stitched height */
    public int func_110936_b() {
        return height;
    }

    /** getStichSlots: each sprite is placed in its slot. */
    public List<TextureAtlasSprite> func_94309_g() {
        List<TextureAtlasSprite> placed = new ArrayList<TextureAtlasSprite>();
        for (int i = 0; i < slots.size(); i++) {
            TextureAtlasSprite sprite = holders.get(i).sprite;
            sprite.func_110971_a(width, height, slots.get(i)[0], slots.get(i)[1], false);
            placed.add(sprite);
        }
        return placed;
    }
}
