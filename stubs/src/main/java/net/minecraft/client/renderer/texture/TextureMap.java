// Stand-in for Minecraft 1.6.4's TextureMap (MCP class name, SRG member names): only what Bug Fix uses.
// An atlas (type 0 blocks, 1 items) whose icons are registered while Forge's TextureStitchEvent.Pre is posted.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.Icon;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;

public class TextureMap extends AbstractTexture {
    /** locationBlocksTexture */
    public static final ResourceLocation field_110575_b = new ResourceLocation("textures/atlas/blocks.png");

    private final int textureType;
    public final String basePath;
    public final Map<String, TextureAtlasSprite> mapRegisteredSprites = new LinkedHashMap<String, TextureAtlasSprite>();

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
        mapRegisteredSprites.clear();
        MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Pre(this));
        MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Post(this));
    }
}
