// Stand-in for Minecraft 1.6.4's TextureMap (MCP class name, SRG member names): only what Bug Fix uses.
// An atlas (type 0 blocks, 1 items) whose icons are registered while Forge's TextureStitchEvent.Pre is posted,
// then read, stitched and uploaded. Vanilla's art is the host's: a vanilla name gets a plain generated image; a
// name in another domain ("bugfix:squid/generic_0") is read from assets/<domain>/<basePath><path>.png.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.block.Block;
import net.minecraft.client.resources.ResourceManager;
import net.minecraft.item.Item;
import net.minecraft.util.Icon;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.opengl.GL11;

public class TextureMap extends AbstractTexture {
    /** locationBlocksTexture */
    public static final ResourceLocation field_110575_b = new ResourceLocation("textures/atlas/blocks.png");
    /** locationItemsTexture */
    public static final ResourceLocation field_110576_c = new ResourceLocation("textures/atlas/items.png");

    private final int textureType;
    public final String basePath;
    public final Map<String, TextureAtlasSprite> mapRegisteredSprites = new LinkedHashMap<String, TextureAtlasSprite>();
    public final List<TextureAtlasSprite> listAnimatedSprites = new ArrayList<TextureAtlasSprite>();
    /** missingImage */
    public final TextureAtlasSprite field_94249_f = new TextureAtlasSprite("missingno");

    public TextureMap(int textureType, String basePath) {
        this.textureType = textureType;
        this.basePath = basePath;
    }

    /** getTextureType */
    public int func_130086_a() {
        return textureType;
    }

    /** registerIcon: one sprite a name. */
    public Icon func_94245_a(String name) {
        TextureAtlasSprite sprite = mapRegisteredSprites.get(name);
        if (sprite == null) {
            sprite = new TextureAtlasSprite(name);
            mapRegisteredSprites.put(name, sprite);
        }
        return sprite;
    }

    /** Registers the icons anew: Forge's Pre event, then its Post event. */
    @Override
    public void loadTexture() {
        func_110571_b(null);
    }

    /** loadTextureAtlas: Pre, the blocks' or items' own icons, each image read and stitched, the atlas uploaded, Post. */
    public void func_110571_b(ResourceManager resourceManager) {
        mapRegisteredSprites.clear();
        listAnimatedSprites.clear();
        MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Pre(this));
        if (textureType == 0) {
            for (Block block : Block.field_71973_m) {
                if (block != null && block.field_111026_f != null) {
                    block.func_94332_a(this);
                }
            }
        } else {
            for (Item item : Item.field_77698_e) {
                if (item != null && item.field_111218_cA != null) {
                    item.field_77791_bV = func_94245_a(item.field_111218_cA);
                }
            }
        }
        int max = GL11.glGetInteger(GL11.GL_MAX_TEXTURE_SIZE);
        Stitcher stitcher = new Stitcher(max, max);
        for (TextureAtlasSprite sprite : mapRegisteredSprites.values()) {
            sprite.loadFrames(readImage(sprite.func_94215_i()));
            stitcher.func_110934_a(sprite);
        }
        field_94249_f.loadFrames(plainImage("missingno"));
        stitcher.func_110934_a(field_94249_f);
        stitcher.func_94305_f();

        TextureUtil.func_110991_a(func_110552_b(), stitcher.func_110935_a(), stitcher.func_110936_b());
        for (TextureAtlasSprite sprite : stitcher.func_94309_g()) {
            TextureUtil.func_110998_a(sprite.func_110965_a(0), sprite.func_94211_a(), sprite.func_94216_b(),
                    sprite.func_130010_a(), sprite.func_110967_i(), false, false);
            if (sprite.func_130098_m()) {
                listAnimatedSprites.add(sprite);
            } else {
                sprite.func_130103_l();
            }
        }
        MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Post(this));
    }

    /** updateAnimations */
    public void func_94248_c() {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, func_110552_b());
        for (TextureAtlasSprite sprite : listAnimatedSprites) {
            sprite.func_94219_l();
        }
    }

    private BufferedImage readImage(String name) {
        int colon = name.indexOf(':');
        String domain = colon < 0 ? "minecraft" : name.substring(0, colon);
        if (domain.equals("minecraft")) {
            return plainImage(name);
        }
        String path = "assets/" + domain + "/" + basePath + name.substring(colon + 1) + ".png";
        InputStream in = TextureMap.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new IllegalStateException("No texture file " + path + " for icon " + name);
        }
        try {
            try {
                return ImageIO.read(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read " + path, e);
        }
    }

    /** The host's placeholder for vanilla art: 16x16 of one opaque colour taken from the name, with a dark rim. */
    private static BufferedImage plainImage(String name) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        int color = java.awt.Color.HSBtoRGB((name.hashCode() & 0xFFFF) * 0.618034F % 1.0F, 0.6F, 0.9F);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                boolean rim = x == 0 || y == 0 || x == 15 || y == 15;
                image.setRGB(x, y, rim ? (color >> 1 & 0x7F7F7F) | 0xFF000000 : color);
            }
        }
        return image;
    }
}
