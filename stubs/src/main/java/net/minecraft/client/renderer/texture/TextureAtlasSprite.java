// Stand-in for Minecraft 1.6.4's TextureAtlasSprite (MCP class name, SRG member names): only what Bug Fix uses.
// A named icon: its size, its place in the atlas (UVs) and its animation frames (ARGB pixels).
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Icon;

public class TextureAtlasSprite implements Icon {
    private final String iconName;
    protected List<int[]> framesTextureData = new ArrayList<int[]>();
    protected boolean rotated;
    protected int originX;
    protected int originY;
    protected int width;
    protected int height;
    private float minU;
    private float maxU;
    private float minV;
    private float maxV;
    protected int frameCounter;

    public TextureAtlasSprite(String iconName) {
        this.iconName = iconName;
    }

    /** initSprite: places the sprite at (x, y) in an atlas of the given size. */
    public void func_110971_a(int atlasWidth, int atlasHeight, int x, int y, boolean rotated) {
        this.originX = x;
        this.originY = y;
        this.rotated = rotated;
        this.minU = (float) x / (float) atlasWidth;
        this.maxU = (float) (x + width) / (float) atlasWidth;
        this.minV = (float) y / (float) atlasHeight;
        this.maxV = (float) (y + height) / (float) atlasHeight;
    }

    /** getIconWidth */
    public int func_94211_a() {
        return width;
    }

    /** getIconHeight */
    public int func_94216_b() {
        return height;
    }

    public void setIconWidth(int width) {
        this.width = width;
    }

    public void setIconHeight(int height) {
        this.height = height;
    }

    /** getMinU */
    public float func_94209_e() {
        return minU;
    }

    /** getMaxU */
    public float func_94212_f() {
        return maxU;
    }

    /** getMinV */
    public float func_94206_g() {
        return minV;
    }

    /** getMaxV */
    public float func_94210_h() {
        return maxV;
    }

    /** getIconName */
    public String func_94215_i() {
        return iconName;
    }

    /** getFrameCount */
    public int func_110970_k() {
        return framesTextureData.size();
    }

    /** getFrameTextureData */
    public int[] func_110965_a(int frame) {
        return framesTextureData.get(frame);
    }

    public void setFramesTextureData(List<int[]> frames) {
        this.framesTextureData = frames;
    }

    /** Takes its frames from an image: square frames stacked top to bottom (one frame when not a multiple). */
    public void loadFrames(BufferedImage image) {
        width = image.getWidth();
        int frames = image.getHeight() % width == 0 ? image.getHeight() / width : 1;
        height = frames == 1 ? image.getHeight() : width;
        framesTextureData = new ArrayList<int[]>();
        for (int i = 0; i < frames; i++) {
            framesTextureData.add(image.getRGB(0, i * height, width, height, null, 0, width));
        }
        frameCounter = 0;
    }

    /** hasAnimationMetadata: more than one frame */
    public boolean func_130098_m() {
        return framesTextureData.size() > 1;
    }

    /** updateAnimation: the next frame goes to its place in the bound atlas. */
    public void func_94219_l() {
        frameCounter = (frameCounter + 1) % framesTextureData.size();
        TextureUtil.func_110998_a(framesTextureData.get(frameCounter), width, height, originX, originY, false, false);
    }

    /** clearFramesTextureData */
    public void func_130103_l() {
        framesTextureData.clear();
    }

    /** getOriginX */
    public int func_130010_a() {
        return originX;
    }

    /** getOriginY */
    public int func_110967_i() {
        return originY;
    }
}
