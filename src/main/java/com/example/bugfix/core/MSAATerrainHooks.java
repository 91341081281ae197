/*
 * Redraws chunk quad batches under MSAA by splitting them by the block sprite each quad samples.
 * Each part is drawn from a texture that holds only that sprite, with UVs rescaled from atlas
 * space to the sprite's own 0..1 range. prepareSpriteTexture builds those textures ahead of
 * drawing, preferring a slab of slices in a shared 3D texture page and falling back to one
 * standalone 2D texture per sprite; updateAnimatedSprite re-uploads frames into whichever exists,
 * and clearTextures deletes them all. drawMultiTexture sorts each quad by the sprite found at its
 * UV centre, then draws the 3D-page groups, then the per-sprite 2D groups, and last the remaining
 * quads against the atlas. All state lives in static maps, pools and direct buffers reused across
 * calls without locking, so every call must come from the thread that has the GL context current.
 */
package com.example.bugfix.core;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GLContext;

public final class MSAATerrainHooks {
    private MSAATerrainHooks() {
    }
    /**
     * Set through setRenderingChunk; while false, shouldUseMultiTexture rejects every batch, so
     * quads are never regrouped outside that window.
     */
    private static boolean renderingChunk = false;
    /**
     * Runtime copy of the msaaTerrainFix option, combined with BugFixConfig.fixMSAA in
     * isTerrainFixEnabled; starts true and is updated by loadTerrainFixOption.
     */
    private static boolean terrainFixEnabled = true;

    public static void setRenderingChunk(boolean value) {
        renderingChunk = value;
    }

    public static boolean isRenderingChunk() {
        return renderingChunk;
    }

    public static void setTerrainFixEnabled(boolean value) {
        terrainFixEnabled = value;
    }

    public static boolean isTerrainFixEnabled() {
        // The global config switch and the option must both be on; either one false stops sprite
        // preparation, animated re-uploads and the regrouped draw path.
        return BugFixConfig.fixMSAA && terrainFixEnabled;
    }

    /**
     * Expects a key/value pair such as {"msaaTerrainFix", "TRUE"}; any other key, a null or short
     * array, or a value other than true/false in any letter case is ignored without error. An
     * accepted value is written to the public msaaTerrainFix field of settings by reflection and
     * mirrored into terrainFixEnabled; a null settings object or a class without that public field
     * ends in a RuntimeException.
     */
    public static void loadTerrainFixOption(Object settings, String[] option) {
        if (option == null || option.length < 2 || !"msaaTerrainFix".equals(option[0])) {
            return;
        }
        // Checked before parsing because Boolean.parseBoolean turns every other string into false,
        // which would silently switch the fix off.
        if (!"true".equalsIgnoreCase(option[1]) && !"false".equalsIgnoreCase(option[1])) {
            return;
        }

        boolean value = Boolean.parseBoolean(option[1]);
        try {
            Field field = settings.getClass().getField("msaaTerrainFix");
            field.setBoolean(settings, value);
        } catch (Exception exception) {
            throw new RuntimeException("Could not load GameSettings.msaaTerrainFix", exception);
        }
        setTerrainFixEnabled(value);
    }

    /**
     * Reads the option from the live settings object rather than from terrainFixEnabled; reports
     * true when Minecraft.func_71410_x() or its field_71474_y is null, and wraps any reflection
     * failure in a RuntimeException.
     */
    private static boolean getConfiguredTerrainFixEnabled() {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.field_71474_y == null) {
            return true;
        }

        try {
            Field field = minecraft.field_71474_y.getClass().getField("msaaTerrainFix");
            return field.getBoolean(minecraft.field_71474_y);
        } catch (Exception e) {
            throw new RuntimeException("Could not read GameSettings.msaaTerrainFix", e);
        }
    }

    /**
     * Label follows the settings field through getConfiguredTerrainFixEnabled, so it throws when
     * that field cannot be read.
     */
    public static String getTerrainFixButtonText() {
        return getConfiguredTerrainFixEnabled() ? "MSAA Terrain Fix: ON" : "MSAA Terrain Fix: OFF";
    }

    /**
     * Flips the settings field, relabels the button (when one is given) with the same ON/OFF
     * strings as getTerrainFixButtonText, then calls func_74303_b on the settings object. Does
     * nothing while the game or its settings are not available.
     */
    public static void handleTerrainFixButtonClick(GuiButton button) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.field_71474_y == null) {
            return;
        }

        try {
            Field field = minecraft.field_71474_y.getClass().getField("msaaTerrainFix");
            boolean value = !field.getBoolean(minecraft.field_71474_y);
            field.setBoolean(minecraft.field_71474_y, value);
            if (button != null) {
                button.field_73744_e = value ? "MSAA Terrain Fix: ON" : "MSAA Terrain Fix: OFF";
            }
            minecraft.field_71474_y.func_74303_b();
        } catch (Exception e) {
            throw new RuntimeException("Could not update GameSettings.msaaTerrainFix", e);
        }
    }

    public static boolean shouldUseMultiTexture(boolean hasTexture, int drawMode, int vertexCount) {
        // Chunk rendering in progress, the fix switch, active MSAA, a textured batch, GL_QUADS
        // mode and at least one whole quad of four vertices must all hold.
        return renderingChunk && isTerrainFixEnabled() && MSAAHooks.isMSAAActive() && hasTexture && drawMode == GL11.GL_QUADS &&
                vertexCount >= 4;
    }

    /**
     * Sizes are in ints, so the byte buffer below is 16 MiB. MAX_QUADS_PER_DRAW fills it exactly
     * with 8-int vertices: 131,072 quads × 4 vertices × 8 ints = 4,194,304 ints.
     */
    private static final int DRAW_BUFFER_SIZE = 4 * 1024 * 1024;
    private static final int MAX_QUADS_PER_DRAW = 131072;
    /**
     * One native-order direct buffer seen through three views that share its memory, so ints
     * written through DRAW_INT_BUFFER reach GL as floats, shorts or bytes depending on which view
     * a pointer call gets; each view keeps its own position.
     */
    private static final ByteBuffer DRAW_BYTE_BUFFER =
            ByteBuffer.allocateDirect(DRAW_BUFFER_SIZE * 4).order(ByteOrder.nativeOrder());
    private static final IntBuffer DRAW_INT_BUFFER = DRAW_BYTE_BUFFER.asIntBuffer();
    private static final FloatBuffer DRAW_FLOAT_BUFFER = DRAW_BYTE_BUFFER.asFloatBuffer();
    private static final ShortBuffer DRAW_SHORT_BUFFER = DRAW_BYTE_BUFFER.asShortBuffer();
    // position (3), UVR (3), color, normal, brightness
    private static final int VOLUME_VERTEX_INTS = 9;
    /**
     * Quads of 9-int vertices that fit the same buffer: 4,194,304 / 36 = 116,508 quads, using
     * 4,194,288 ints.
     */
    private static final int MAX_VOLUME_QUADS_PER_DRAW =
            DRAW_BUFFER_SIZE / (4 * VOLUME_VERTEX_INTS);
    /**
     * Staging buffer for 3D uploads; prepareVolumeSlot rejects sprites whose base level has more
     * texels than its 4,194,304 ints, so at least one slice always fits.
     */
    private static final int TEXTURE_UPLOAD_BUFFER_SIZE = 4 * 1024 * 1024;
    private static final IntBuffer TEXTURE_UPLOAD_BUFFER =
            ByteBuffer.allocateDirect(TEXTURE_UPLOAD_BUFFER_SIZE * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
    /**
     * Page limits: at most 256 sprites per page, a page aims at about 16 MiB across all its
     * levels, and a sprite whose slab chain needs more than 512 KiB gets no page.
     */
    private static final int VOLUME_PAGE_MAX_SPRITES = 256;
    private static final long VOLUME_PAGE_TARGET_BYTES = 16L * 1024L * 1024L;
    private static final long VOLUME_SLOT_MAX_BYTES = 512L * 1024L;

    /**
     * Results of the one-time 3D capability probe in isVolumePathAvailable; clearTextures leaves
     * them alone, so the probe runs once per class load.
     */
    private static boolean volumeSupportChecked = false;
    private static boolean volumePathAvailable = false;
    private static int max3DTextureSize = 0;
    /**
     * Identity maps keyed by the sprite object; prepareSpriteTexture deletes a sprite's 2D texture
     * in SPRITE_TEXTURES whenever it gives the sprite a slot here.
     */
    private static final Map<TextureAtlasSprite, SpriteVolumeSlot> SPRITE_VOLUME_SLOTS =
            new IdentityHashMap<TextureAtlasSprite, SpriteVolumeSlot>();
    /**
     * Every allocated 3D page, searched linearly by findOrCreateVolumePage; pages are released
     * only by clearTextures.
     */
    private static final List<VolumeTexturePage> VOLUME_PAGES = new ArrayList<VolumeTexturePage>();
    /**
     * Pooled groups are reused between draws; the ACTIVE lists hold just the groups touched in the
     * current drawMultiTexture call, found by comparing touchedAtCall with callId.
     */
    private static final Map<VolumeTexturePage, VolumePageGroup> VOLUME_GROUP_POOL =
            new IdentityHashMap<VolumeTexturePage, VolumePageGroup>();
    private static final List<VolumePageGroup> ACTIVE_VOLUME_GROUPS = new ArrayList<VolumePageGroup>();

    private static final Map<TextureAtlasSprite, SpriteTexture> SPRITE_TEXTURES =
            new IdentityHashMap<TextureAtlasSprite, SpriteTexture>();
    private static final Map<TextureAtlasSprite, QuadGroup> GROUP_POOL =
            new IdentityHashMap<TextureAtlasSprite, QuadGroup>();
    private static final List<QuadGroup> ACTIVE_GROUPS = new ArrayList<QuadGroup>();
    /**
     * Incremented once per drawMultiTexture call; a pooled group whose touchedAtCall differs is
     * stale and is emptied on first use, so no pass over the whole pool is needed.
     */
    private static long callId = 0L;
    /**
     * Collects quads drawn with their original atlas UVs against the atlas; it is not pooled, so
     * each draw empties it explicitly.
     */
    private static final QuadGroup ATLAS_GROUP = new QuadGroup(null);

    /**
     * Deletes every standalone and page texture and forgets all slots and pooled groups. callId
     * returns to 0 only together with the pools, so no surviving group can carry a matching old
     * stamp.
     */
    public static void clearTextures() {
        for (SpriteTexture texture : SPRITE_TEXTURES.values()) {
            if (texture.textureId > 0) {
                GL11.glDeleteTextures(texture.textureId);
            }
        }
        SPRITE_TEXTURES.clear();
        for (int i = 0; i < VOLUME_PAGES.size(); ++i) {
            VolumeTexturePage page = VOLUME_PAGES.get(i);
            if (page.textureId > 0) {
                GL11.glDeleteTextures(page.textureId);
            }
        }
        VOLUME_PAGES.clear();
        SPRITE_VOLUME_SLOTS.clear();
        VOLUME_GROUP_POOL.clear();
        ACTIVE_VOLUME_GROUPS.clear();
        GROUP_POOL.clear();
        ACTIVE_GROUPS.clear();
        ATLAS_GROUP.size = 0;
        callId = 0L;
    }

    /**
     * Returns false, having made no GL call, when the batch is not eligible, the buffer does not
     * hold exactly 8 ints per vertex or the block atlas is not found; returns true once the quads
     * are drawn. Each vertex has position at ints 0-2, U and V at 3-4, colour at 5, normal at 6
     * and brightness at 7, matching the pointer offsets in drawGroupRange.
     */
    public static boolean drawMultiTexture(int[] rawBuffer, int rawBufferIndex, int vertexCount, boolean hasTexture,
                                           boolean hasBrightness, boolean hasColor, boolean hasNormals, int drawMode) {
        if (!shouldUseMultiTexture(hasTexture, drawMode, vertexCount)) {
            return false;
        }
        // The buffer must be filled to exactly 8 ints per vertex, e.g. 24 vertices need
        // rawBufferIndex 192.
        if (rawBuffer == null || rawBufferIndex <= 0 || rawBufferIndex != vertexCount * 8) {
            return false;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.func_110434_K() == null) {
            return false;
        }
        Object textureObject = minecraft.func_110434_K().func_110581_b(TextureMap.field_110575_b);
        if (!(textureObject instanceof TextureMap)) {
            return false;
        }
        TextureMap textureMap = (TextureMap) textureObject;
        int atlasTextureId = textureMap.func_110552_b();

        // New stamp for this call; the active lists and the atlas group start empty, while pooled
        // groups are reset lazily below.
        long thisCallId = ++callId;
        List<QuadGroup> groups = ACTIVE_GROUPS;
        List<VolumePageGroup> volumeGroups = ACTIVE_VOLUME_GROUPS;
        groups.clear();
        volumeGroups.clear();
        ATLAS_GROUP.size = 0;

        // Each quad spans 32 ints (4 vertices × 8); a vertex count not divisible by 4 drops its
        // trailing vertices.
        int quadCount = vertexCount / 4;
        for (int quad = 0; quad < quadCount; ++quad) {
            int firstIndex = quad * 32;
            // Stops before any drawing if a quad would read past the filled part; groups filled so
            // far are reset by the next call's stamp.
            if (firstIndex + 31 >= rawBufferIndex) {
                return false;
            }
            // Averages the four corner UVs (U at ints 3, 11, 19 and 27, V one further along), so
            // the lookup point falls inside the quad even when its corners sit on a sprite border,
            // e.g. corners at U 0.5 and 0.515625 give 0.5078125.
            double centerU = ((double) Float.intBitsToFloat(rawBuffer[firstIndex + 3]) +
                    Float.intBitsToFloat(rawBuffer[firstIndex + 11]) +
                    Float.intBitsToFloat(rawBuffer[firstIndex + 19]) +
                    Float.intBitsToFloat(rawBuffer[firstIndex + 27])) * 0.25D;
            double centerV = ((double) Float.intBitsToFloat(rawBuffer[firstIndex + 4]) +
                    Float.intBitsToFloat(rawBuffer[firstIndex + 12]) +
                    Float.intBitsToFloat(rawBuffer[firstIndex + 20]) +
                    Float.intBitsToFloat(rawBuffer[firstIndex + 28])) * 0.25D;
            // A null lookup keeps atlas sampling; a found sprite goes to its page group when it
            // has a 3D slot, otherwise to a per-sprite 2D group.
            TextureAtlasSprite sprite = MipmapHooks.findBlockSpriteByUV(centerU, centerV);
            if (sprite == null) {
                ATLAS_GROUP.addQuad(quad);
            } else {
                SpriteVolumeSlot volumeSlot = SPRITE_VOLUME_SLOTS.get(sprite);
                if (volumeSlot != null) {
                    VolumePageGroup volumeGroup = VOLUME_GROUP_POOL.get(volumeSlot.page);
                    if (volumeGroup == null) {
                        volumeGroup = new VolumePageGroup(volumeSlot.page);
                        VOLUME_GROUP_POOL.put(volumeSlot.page, volumeGroup);
                    }
                    // First use of this pooled group in the current call: empty it and list it
                    // once, so each page or sprite appears a single time in the active list
                    // however many quads it gets.
                    if (volumeGroup.touchedAtCall != thisCallId) {
                        volumeGroup.size = 0;
                        volumeGroup.touchedAtCall = thisCallId;
                        volumeGroups.add(volumeGroup);
                    }
                    volumeGroup.addQuad(quad, volumeSlot);
                } else {
                    QuadGroup group = GROUP_POOL.get(sprite);
                    if (group == null) {
                        group = new QuadGroup(sprite);
                        GROUP_POOL.put(sprite, group);
                    }
                    if (group.touchedAtCall != thisCallId) {
                        group.size = 0;
                        group.touchedAtCall = thisCallId;
                        groups.add(group);
                    }
                    group.addQuad(quad);
                }
            }
        }

        // Saves the current bindings so the finally block can restore them even if a draw throws;
        // the 3D binding is queried only when a page will be bound.
        int previousTexture2D = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        int previousTexture3D = 0;
        if (!volumeGroups.isEmpty()) {
            previousTexture3D = GL11.glGetInteger(GL12.GL_TEXTURE_BINDING_3D);
        }
        try {
            // 2D texturing is off and 3D on while page groups draw, each bound page reading the U,
            // V and R coordinates built in drawVolumeGroupRange.
            if (!volumeGroups.isEmpty()) {
                GL11.glDisable(GL11.GL_TEXTURE_2D);
                GL11.glEnable(GL12.GL_TEXTURE_3D);
                for (int i = 0; i < volumeGroups.size(); ++i) {
                    VolumePageGroup volumeGroup = volumeGroups.get(i);
                    GL11.glBindTexture(GL12.GL_TEXTURE_3D, volumeGroup.page.textureId);
                    drawVolumeGroup(rawBuffer, volumeGroup, hasBrightness, hasColor, hasNormals);
                }
                GL11.glBindTexture(GL12.GL_TEXTURE_3D, previousTexture3D);
                GL11.glDisable(GL12.GL_TEXTURE_3D);
                GL11.glEnable(GL11.GL_TEXTURE_2D);
            }

            // A sprite group without a standalone texture merges its quads into ATLAS_GROUP, which
            // is why the atlas draw comes last.
            for (int i = 0; i < groups.size(); ++i) {
                QuadGroup group = groups.get(i);
                SpriteTexture texture = getSpriteTexture(group.sprite);
                if (texture == null) {
                    ATLAS_GROUP.addAll(group);
                } else {
                    GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.textureId);
                    drawGroup(rawBuffer, group, true, hasBrightness, hasColor, hasNormals);
                }
            }
            if (ATLAS_GROUP.size > 0) {
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, atlasTextureId);
                drawGroup(rawBuffer, ATLAS_GROUP, false, hasBrightness, hasColor, hasNormals);
            }
        } finally {
            // Repeats the 3D cleanup so an exception mid-draw still leaves 2D texturing enabled
            // and the saved bindings restored.
            if (!volumeGroups.isEmpty()) {
                GL11.glBindTexture(GL12.GL_TEXTURE_3D, previousTexture3D);
                GL11.glDisable(GL12.GL_TEXTURE_3D);
                GL11.glEnable(GL11.GL_TEXTURE_2D);
            }
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, previousTexture2D);
        }
        return true;
    }

    /**
     * Builds the sprite-only texture drawMultiTexture uses, or rebuilds it when the normalized mip
     * level changed. A 3D page slot is tried first; a standalone 2D texture is made only when the
     * 3D path is unavailable or prepareVolumeSlot refuses the sprite. Nothing happens while the
     * fix is off, for a null sprite, missing base pixels, or a pixel count other than width ×
     * height.
     */
    public static void prepareSpriteTexture(TextureAtlasSprite sprite, int mipLevel) {
        if (!isTerrainFixEnabled()) {
            return;
        }
        if (sprite == null) {
            return;
        }
        mipLevel = MipmapHooks.normalizeMipLevel(mipLevel);

        SpriteVolumeSlot existingVolume = SPRITE_VOLUME_SLOTS.get(sprite);
        if (existingVolume != null && existingVolume.mipLevel == mipLevel) {
            return;
        }
        if (existingVolume != null) {
            SPRITE_VOLUME_SLOTS.remove(sprite);
        }

        // On success the new 3D slot replaces any older standalone texture, so the sprite does not
        // keep both.
        if (isVolumePathAvailable() && prepareVolumeSlot(sprite, mipLevel)) {
            SpriteTexture oldTexture = SPRITE_TEXTURES.remove(sprite);
            if (oldTexture != null && oldTexture.textureId > 0) {
                GL11.glDeleteTextures(oldTexture.textureId);
            }
            return;
        }

        // Reached only when the 3D path is off or refused the sprite; a texture already at this
        // mip level is kept.
        SpriteTexture existing = SPRITE_TEXTURES.get(sprite);
        if (existing != null && existing.mipLevel == mipLevel) {
            return;
        }
        if (existing != null) {
            GL11.glDeleteTextures(existing.textureId);
            SPRITE_TEXTURES.remove(sprite);
        }

        int[] pixels = MipmapHooks.getBasePixelsForSprite(sprite);
        if (pixels == null) {
            return;
        }

        int width = sprite.func_94211_a();
        int height = sprite.func_94216_b();
        if (width <= 0 || height <= 0 || pixels.length != width * height) {
            return;
        }

        // Allocate, bind, upload and clamp the new texture, then restore the previous binding; if
        // a step throws, finally deletes the half-made texture and the exception reaches the
        // caller with no map entry added.
        int textureId = GL11.glGenTextures();
        int previousTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        boolean success = false;
        try {
            MipmapHooks.allocateTextureMipmap(textureId, mipLevel, width, height);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureId);
            MipmapHooks.uploadStandaloneMipmaps(pixels, width, height, mipLevel);
            // Clamping keeps samples at the sprite's edges from wrapping round to its opposite
            // side.
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
            success = true;
        } finally {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, previousTexture);
            if (!success) {
                GL11.glDeleteTextures(textureId);
            }
        }

        if (success) {
            SPRITE_TEXTURES.put(sprite, new SpriteTexture(textureId, mipLevel));
        }
    }

    /**
     * Probes once and caches the answer: needs an OpenGL 1.2 context and a positive
     * GL_MAX_3D_TEXTURE_SIZE, kept in max3DTextureSize for the page checks. Any Throwable during
     * the probe is logged and leaves the path off for good.
     */
    private static boolean isVolumePathAvailable() {
        if (volumeSupportChecked) {
            return volumePathAvailable;
        }

        volumeSupportChecked = true;
        try {
            if (!GLContext.getCapabilities().OpenGL12) {
                return false;
            }
            max3DTextureSize = GL11.glGetInteger(GL12.GL_MAX_3D_TEXTURE_SIZE);
            volumePathAvailable = max3DTextureSize > 0;
            if (volumePathAvailable) {
                System.out.println("[Bug Fix] MSAA terrain 3D texture paging enabled; max3D=" + max3DTextureSize);
            }
        } catch (Throwable throwable) {
            volumePathAvailable = false;
            System.out.println("[Bug Fix] MSAA terrain 3D texture paging unavailable");
            throwable.printStackTrace();
        }
        return volumePathAvailable;
    }

    /**
     * Places the sprite in the next free layer of a matching page and uploads its whole mip chain.
     * Returns false, so the caller falls back to 2D, for missing or mismatched pixels, a side
     * above the 3D limit, a base level larger than the upload buffer, or a sprite that vanishes
     * before the top level, e.g. 8×8 at mip level 4 since 8 >> 4 is 0.
     */
    private static boolean prepareVolumeSlot(TextureAtlasSprite sprite, int mipLevel) {
        int[] pixels = MipmapHooks.getBasePixelsForSprite(sprite);
        if (pixels == null) {
            return false;
        }
        int width = sprite.func_94211_a();
        int height = sprite.func_94216_b();
        if (width <= 0 || height <= 0 || pixels.length != width * height ||
                width > max3DTextureSize || height > max3DTextureSize ||
                (long) width * height > TEXTURE_UPLOAD_BUFFER_SIZE) {
            return false;
        }
        if ((width >> mipLevel) <= 0 || (height >> mipLevel) <= 0) {
            return false;
        }

        VolumeTexturePage page = findOrCreateVolumePage(width, height, mipLevel);
        if (page == null) {
            return false;
        }

        // The layer is claimed only after a successful upload, so a failed upload leaves nextLayer
        // unchanged and the layer free for the next sprite.
        int layer = page.nextLayer;
        SpriteVolumeSlot slot = new SpriteVolumeSlot(sprite, page, layer, mipLevel);
        // Upload errors are logged and turned into false instead of thrown; the previous 3D
        // binding is restored either way.
        int previousTexture = GL11.glGetInteger(GL12.GL_TEXTURE_BINDING_3D);
        boolean success = false;
        try {
            GL11.glBindTexture(GL12.GL_TEXTURE_3D, page.textureId);
            uploadVolumeSlot(slot, pixels);
            success = true;
        } catch (Throwable throwable) {
            System.out.println("[Bug Fix] Could not upload MSAA 3D sprite: " + sprite.func_94215_i());
            throwable.printStackTrace();
        } finally {
            GL11.glBindTexture(GL12.GL_TEXTURE_3D, previousTexture);
        }

        if (!success) {
            return false;
        }

        ++page.nextLayer;
        SPRITE_VOLUME_SLOTS.put(sprite, slot);
        return true;
    }

    /**
     * Reuses the first page with the same width, height and mip level that still has a free layer;
     * otherwise allocates one, returning null when a slab is too deep or too large or allocation
     * fails.
     */
    private static VolumeTexturePage findOrCreateVolumePage(int width, int height, int mipLevel) {
        for (int i = 0; i < VOLUME_PAGES.size(); ++i) {
            VolumeTexturePage page = VOLUME_PAGES.get(i);
            if (page.width == width && page.height == height && page.mipLevel == mipLevel &&
                    page.nextLayer < page.capacity) {
                return page;
            }
        }

        // Each sprite occupies a slab of 2^mipLevel slices so the depth survives mip reduction.
        int baseSlabDepth = 1 << mipLevel;
        // The base level stacks capacity slabs of 2^mipLevel slices, so depth limits capacity to
        // max3DTextureSize / 2^mipLevel, e.g. 2048 / 16 = 128 at mip level 4; 0 means not even one
        // slab fits.
        int maxCapacityByDepth = max3DTextureSize / baseSlabDepth;
        if (maxCapacityByDepth <= 0) {
            return null;
        }

        long bytesPerSlot = getVolumeBytesPerSlot(width, height, mipLevel);
        if (bytesPerSlot <= 0L || bytesPerSlot > VOLUME_SLOT_MAX_BYTES) {
            return null;
        }
        // For 16×16 sprites at mip level 4 under a 2048 limit: 18,724 bytes per slot gives
        // 16,777,216 / 18,724 = 896 by memory, 128 by depth and 256 by the sprite cap, so capacity
        // is 128. The floor of 1 gives a one-slot page when a slot exceeds the target size.
        int maxCapacityByMemory = (int) Math.max(1L, VOLUME_PAGE_TARGET_BYTES / bytesPerSlot);
        int capacity = Math.min(VOLUME_PAGE_MAX_SPRITES, Math.min(maxCapacityByDepth, maxCapacityByMemory));
        if (capacity <= 0) {
            return null;
        }

        int textureId = GL11.glGenTextures();
        int previousTexture = GL11.glGetInteger(GL12.GL_TEXTURE_BINDING_3D);
        boolean success = false;
        try {
            GL11.glBindTexture(GL12.GL_TEXTURE_3D, textureId);
            // Limits sampling to levels 0..mipLevel and picks the nearest texel within a level,
            // along R too, so each lookup lands in one slice of one sprite's slab; only the blend
            // between levels is linear, and only when there is more than one.
            GL11.glTexParameteri(GL12.GL_TEXTURE_3D, GL12.GL_TEXTURE_MAX_LEVEL, mipLevel);
            GL11.glTexParameterf(GL12.GL_TEXTURE_3D, GL12.GL_TEXTURE_MIN_LOD, 0.0F);
            GL11.glTexParameterf(GL12.GL_TEXTURE_3D, GL12.GL_TEXTURE_MAX_LOD, mipLevel);
            GL11.glTexParameterf(GL12.GL_TEXTURE_3D, GL14.GL_TEXTURE_LOD_BIAS, 0.0F);
            GL11.glTexParameteri(GL12.GL_TEXTURE_3D, GL11.GL_TEXTURE_MIN_FILTER,
                    mipLevel > 0 ? GL11.GL_NEAREST_MIPMAP_LINEAR : GL11.GL_NEAREST);
            GL11.glTexParameteri(GL12.GL_TEXTURE_3D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
            GL11.glTexParameteri(GL12.GL_TEXTURE_3D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
            GL11.glTexParameteri(GL12.GL_TEXTURE_3D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
            GL11.glTexParameteri(GL12.GL_TEXTURE_3D, GL12.GL_TEXTURE_WRAP_R, GL12.GL_CLAMP_TO_EDGE);

            // Each level is width >> level by height >> level by capacity × 2^(mipLevel − level)
            // texels with no data, keeping a slab of 2^(mipLevel − level) slices per sprite and
            // one slice at the top level. For 16×16 at mip 4 and capacity 128 the depths are 2048,
            // 1024, 512, 256 and 128.
            for (int level = 0; level <= mipLevel; ++level) {
                int levelWidth = width >> level;
                int levelHeight = height >> level;
                int slabDepth = 1 << (mipLevel - level);
                int levelDepth = capacity * slabDepth;
                GL12.glTexImage3D(GL12.GL_TEXTURE_3D, level, GL11.GL_RGBA,
                        levelWidth, levelHeight, levelDepth, 0,
                        GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, (IntBuffer) null);
            }
            success = true;
        } catch (Throwable throwable) {
            System.out.println("[Bug Fix] Could not allocate MSAA 3D texture page");
            throwable.printStackTrace();
        } finally {
            GL11.glBindTexture(GL12.GL_TEXTURE_3D, previousTexture);
            if (!success) {
                GL11.glDeleteTextures(textureId);
            }
        }

        if (!success) {
            return null;
        }

        // New pages start at layer 0 and join VOLUME_PAGES for later lookups.
        VolumeTexturePage page = new VolumeTexturePage(textureId, width, height, mipLevel, capacity);
        VOLUME_PAGES.add(page);
        return page;
    }

    /**
     * Sums one slab's texels over all levels at 4 bytes each. For 16×16 at mip level 4: 256×16 +
     * 64×8 + 16×4 + 4×2 + 1×1 = 4,681 texels, 18,724 bytes.
     */
    private static long getVolumeBytesPerSlot(int width, int height, int mipLevel) {
        long texels = 0L;
        for (int level = 0; level <= mipLevel; ++level) {
            int levelWidth = width >> level;
            int levelHeight = height >> level;
            int slabDepth = 1 << (mipLevel - level);
            texels += (long) levelWidth * levelHeight * slabDepth;
        }
        return texels * 4L;
    }

    /**
     * Needs the page texture bound to GL_TEXTURE_3D; writes each level into the sprite's slab
     * starting at z = layer × 2^(mipLevel − level), skipping levels that MipmapHooks.getMipmaps
     * leaves null. Serves both the first upload and animation frames.
     */
    private static void uploadVolumeSlot(SpriteVolumeSlot slot, int[] pixels) {
        int[][] mipmaps = MipmapHooks.getMipmaps(pixels, slot.page.width, slot.mipLevel);
        for (int level = 0; level <= slot.mipLevel; ++level) {
            int[] levelPixels = mipmaps[level];
            if (levelPixels == null) {
                continue;
            }
            int levelWidth = slot.page.width >> level;
            int levelHeight = slot.page.height >> level;
            int pixelsPerSlice = levelWidth * levelHeight;
            int slabDepth = 1 << (slot.mipLevel - level);
            int zOffset = slot.layer * slabDepth;
            // Slice copies that fit the staging buffer at once, at least one; a 16×16 level gives
            // 4,194,304 / 256 = 16,384, so a whole 16-slice slab goes up in one call. Layer 3 at
            // level 1 of a mip-4 page covers slices 24 to 31.
            int slicesPerUpload = Math.max(1, TEXTURE_UPLOAD_BUFFER_SIZE / pixelsPerSlice);

            // The same image is repeated across every slice of the sprite's slab.
            for (int uploaded = 0; uploaded < slabDepth; ) {
                int slices = Math.min(slicesPerUpload, slabDepth - uploaded);
                // clear then flip leaves position 0 and the limit at the ints written, which is
                // slices × pixelsPerSlice when each level array holds one slice.
                TEXTURE_UPLOAD_BUFFER.clear();
                for (int slice = 0; slice < slices; ++slice) {
                    TEXTURE_UPLOAD_BUFFER.put(levelPixels, 0, levelPixels.length);
                }
                TEXTURE_UPLOAD_BUFFER.flip();
                GL12.glTexSubImage3D(GL12.GL_TEXTURE_3D, level, 0, 0, zOffset + uploaded,
                        levelWidth, levelHeight, slices,
                        GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, TEXTURE_UPLOAD_BUFFER);
                uploaded += slices;
            }
        }
    }

    /**
     * Splits a page group into chunks of at most MAX_VOLUME_QUADS_PER_DRAW quads so each chunk
     * fits the shared draw buffer.
     */
    private static void drawVolumeGroup(int[] source, VolumePageGroup group, boolean hasBrightness,
                                        boolean hasColor, boolean hasNormals) {
        if (group.size <= 0) {
            return;
        }
        for (int start = 0; start < group.size; ) {
            int end = Math.min(start + MAX_VOLUME_QUADS_PER_DRAW, group.size);
            drawVolumeGroupRange(source, group, hasBrightness, hasColor, hasNormals, start, end);
            start = end;
        }
    }

    /**
     * Rewrites each quad into 9-int vertices: position copied, U and V rescaled to the sprite's
     * 0..1 range, the slot's R inserted, then colour, normal and brightness copied. Conversion
     * factors are recomputed only when the slot differs from the previous quad's, so runs of one
     * sprite reuse them.
     */
    private static void drawVolumeGroupRange(int[] source, VolumePageGroup group,
                                             boolean hasBrightness, boolean hasColor, boolean hasNormals,
                                             int startQuad, int endQuad) {
        DRAW_INT_BUFFER.clear();
        SpriteVolumeSlot previousSlot = null;
        boolean convertU = false;
        boolean convertV = false;
        double minU = 0.0D;
        double minV = 0.0D;
        double atlasWidth = 0.0D;
        double atlasHeight = 0.0D;
        double iconWidth = 0.0D;
        double iconHeight = 0.0D;

        for (int groupIndex = startQuad; groupIndex < endQuad; ++groupIndex) {
            int sourceIndex = group.quads[groupIndex] * 32;
            SpriteVolumeSlot slot = group.slots[groupIndex];
            TextureAtlasSprite sprite = slot.sprite;
            if (slot != previousSlot) {
                MipmapHooks.SpriteAtlasLocation location = MipmapHooks.getSpriteAtlasLocation(sprite);
                iconWidth = sprite == null ? 0.0D : sprite.func_94211_a();
                iconHeight = sprite == null ? 0.0D : sprite.func_94216_b();
                convertU = location != null && iconWidth > 0.0D;
                convertV = location != null && iconHeight > 0.0D;
                if (convertU) {
                    minU = sprite.func_94209_e();
                    atlasWidth = location.atlasWidth;
                }
                if (convertV) {
                    minV = sprite.func_94206_g();
                    atlasHeight = location.atlasHeight;
                }
                previousSlot = slot;
            }

            float r = slot.r;
            for (int vertex = 0; vertex < 4; ++vertex) {
                int vertexIndex = sourceIndex + vertex * 8;
                DRAW_INT_BUFFER.put(source, vertexIndex, 3);

                double atlasU = Float.intBitsToFloat(source[vertexIndex + 3]);
                double atlasV = Float.intBitsToFloat(source[vertexIndex + 4]);
                // Atlas-to-local mapping (atlasU − minU) × atlasWidth / iconWidth: a 1024-wide
                // atlas, a 16-wide sprite at minU 0.5 and atlasU 0.515625 give 0.015625 × 1024 /
                // 16 = 1.0. Without an atlas location or with zero size the atlas value passes
                // through unchanged.
                float localU = (float) (convertU ? (atlasU - minU) * atlasWidth / iconWidth : atlasU);
                float localV = (float) (convertV ? (atlasV - minV) * atlasHeight / iconHeight : atlasV);
                DRAW_INT_BUFFER.put(Float.floatToRawIntBits(localU));
                DRAW_INT_BUFFER.put(Float.floatToRawIntBits(localV));
                DRAW_INT_BUFFER.put(Float.floatToRawIntBits(r));
                DRAW_INT_BUFFER.put(source, vertexIndex + 5, 3);
            }
        }

        // Trims the byte view to the bytes written; each pointer below sets its offset on its own
        // view's position.
        int intCount = DRAW_INT_BUFFER.position();
        DRAW_BYTE_BUFFER.position(0);
        DRAW_BYTE_BUFFER.limit(intCount * 4);

        // Offsets in the 36-byte vertex: U, V and R at float 3, colour at byte 24, normal at byte
        // 28, and brightness at short 16, i.e. byte 32.
        DRAW_FLOAT_BUFFER.position(3);
        GL11.glTexCoordPointer(3, 4 * VOLUME_VERTEX_INTS, DRAW_FLOAT_BUFFER);
        GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);

        // The brightness array is set up between OpenGlHelper.func_77472_b calls with
        // field_77476_b and field_77478_a, and torn down after the draw with the same pair, so
        // each client array enabled here is disabled again after the draw.
        if (hasBrightness) {
            OpenGlHelper.func_77472_b(OpenGlHelper.field_77476_b);
            DRAW_SHORT_BUFFER.position(16);
            GL11.glTexCoordPointer(2, 4 * VOLUME_VERTEX_INTS, DRAW_SHORT_BUFFER);
            GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            OpenGlHelper.func_77472_b(OpenGlHelper.field_77478_a);
        }

        if (hasColor) {
            DRAW_BYTE_BUFFER.position(6 * 4);
            GL11.glColorPointer(4, true, 4 * VOLUME_VERTEX_INTS, DRAW_BYTE_BUFFER);
            GL11.glEnableClientState(GL11.GL_COLOR_ARRAY);
        }

        if (hasNormals) {
            DRAW_BYTE_BUFFER.position(7 * 4);
            GL11.glNormalPointer(4 * VOLUME_VERTEX_INTS, DRAW_BYTE_BUFFER);
            GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);
        }

        DRAW_FLOAT_BUFFER.position(0);
        GL11.glVertexPointer(3, 4 * VOLUME_VERTEX_INTS, DRAW_FLOAT_BUFFER);
        GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        GL11.glDrawArrays(GL11.GL_QUADS, 0, (endQuad - startQuad) * 4);

        GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
        GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        if (hasBrightness) {
            OpenGlHelper.func_77472_b(OpenGlHelper.field_77476_b);
            GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            OpenGlHelper.func_77472_b(OpenGlHelper.field_77478_a);
        }
        if (hasColor) {
            GL11.glDisableClientState(GL11.GL_COLOR_ARRAY);
        }
        if (hasNormals) {
            GL11.glDisableClientState(GL11.GL_NORMAL_ARRAY);
        }
    }

    /**
     * A null sprite yields no texture, which makes drawMultiTexture merge the group into the atlas
     * draw.
     */
    private static SpriteTexture getSpriteTexture(TextureAtlasSprite sprite) {
        if (sprite == null) {
            return null;
        }
        return SPRITE_TEXTURES.get(sprite);
    }

    /**
     * Splits a 2D group into chunks of at most MAX_QUADS_PER_DRAW quads, which at 32 ints each
     * fill the draw buffer exactly.
     */
    private static void drawGroup(int[] source, QuadGroup group, boolean localUV, boolean hasBrightness,
                                  boolean hasColor, boolean hasNormals) {
        if (group.size <= 0) {
            return;
        }
        for (int start = 0; start < group.size; ) {
            int end = Math.min(start + MAX_QUADS_PER_DRAW, group.size);
            drawGroupRange(source, group, localUV, hasBrightness, hasColor, hasNormals, start, end);
            start = end;
        }
    }

    /**
     * Packs quads keeping the 8-int layout. With localUV, U and V are rescaled to the group
     * sprite's 0..1 range using factors computed once, since the group holds one sprite; otherwise
     * all 32 ints are copied verbatim for atlas sampling.
     */
    private static void drawGroupRange(int[] source, QuadGroup group, boolean localUV,
                                       boolean hasBrightness, boolean hasColor, boolean hasNormals,
                                       int startQuad, int endQuad) {
        DRAW_INT_BUFFER.clear();
        if (localUV) {
            TextureAtlasSprite sprite = group.sprite;
            MipmapHooks.SpriteAtlasLocation location = MipmapHooks.getSpriteAtlasLocation(sprite);
            double iconWidth = sprite == null ? 0.0D : sprite.func_94211_a();
            double iconHeight = sprite == null ? 0.0D : sprite.func_94216_b();
            boolean convertU = location != null && iconWidth > 0.0D;
            boolean convertV = location != null && iconHeight > 0.0D;
            double minU = convertU ? sprite.func_94209_e() : 0.0D;
            double minV = convertV ? sprite.func_94206_g() : 0.0D;
            double atlasWidth = convertU ? location.atlasWidth : 0.0D;
            double atlasHeight = convertV ? location.atlasHeight : 0.0D;

            for (int groupIndex = startQuad; groupIndex < endQuad; ++groupIndex) {
                int sourceIndex = group.quads[groupIndex] * 32;
                for (int vertex = 0; vertex < 4; ++vertex) {
                    int vertexIndex = sourceIndex + vertex * 8;
                    DRAW_INT_BUFFER.put(source, vertexIndex, 3);
                    double atlasU = Float.intBitsToFloat(source[vertexIndex + 3]);
                    float localU = (float) (convertU ? (atlasU - minU) * atlasWidth / iconWidth : atlasU);
                    DRAW_INT_BUFFER.put(Float.floatToRawIntBits(localU));
                    double atlasV = Float.intBitsToFloat(source[vertexIndex + 4]);
                    float localV = (float) (convertV ? (atlasV - minV) * atlasHeight / iconHeight : atlasV);
                    DRAW_INT_BUFFER.put(Float.floatToRawIntBits(localV));
                    DRAW_INT_BUFFER.put(source, vertexIndex + 5, 3);
                }
            }
        } else {
            for (int groupIndex = startQuad; groupIndex < endQuad; ++groupIndex) {
                DRAW_INT_BUFFER.put(source, group.quads[groupIndex] * 32, 32);
            }
        }

        int intCount = DRAW_INT_BUFFER.position();
        DRAW_BYTE_BUFFER.position(0);
        DRAW_BYTE_BUFFER.limit(intCount * 4);

        // Offsets in the 32-byte vertex: U and V at float 3, colour at byte 20, normal at byte 24,
        // brightness as two shorts at short 14, i.e. byte 28.
        DRAW_FLOAT_BUFFER.position(3);
        GL11.glTexCoordPointer(2, 32, DRAW_FLOAT_BUFFER);
        GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);

        if (hasBrightness) {
            OpenGlHelper.func_77472_b(OpenGlHelper.field_77476_b);
            DRAW_SHORT_BUFFER.position(14);
            GL11.glTexCoordPointer(2, 32, DRAW_SHORT_BUFFER);
            GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            OpenGlHelper.func_77472_b(OpenGlHelper.field_77478_a);
        }

        if (hasColor) {
            DRAW_BYTE_BUFFER.position(5 * 4);
            GL11.glColorPointer(4, true, 32, DRAW_BYTE_BUFFER);
            GL11.glEnableClientState(GL11.GL_COLOR_ARRAY);
        }

        if (hasNormals) {
            DRAW_BYTE_BUFFER.position(6 * 4);
            GL11.glNormalPointer(32, DRAW_BYTE_BUFFER);
            GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);
        }

        DRAW_FLOAT_BUFFER.position(0);
        GL11.glVertexPointer(3, 32, DRAW_FLOAT_BUFFER);
        GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        GL11.glDrawArrays(GL11.GL_QUADS, 0, (endQuad - startQuad) * 4);

        GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
        GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        if (hasBrightness) {
            OpenGlHelper.func_77472_b(OpenGlHelper.field_77476_b);
            GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            OpenGlHelper.func_77472_b(OpenGlHelper.field_77478_a);
        }
        if (hasColor) {
            GL11.glDisableClientState(GL11.GL_COLOR_ARRAY);
        }
        if (hasNormals) {
            GL11.glDisableClientState(GL11.GL_NORMAL_ARRAY);
        }
    }

    /**
     * Pushes an animation frame into the sprite's 3D slot or standalone texture, whichever exists,
     * and restores the previous binding; the frame must be exactly width × height pixels. Sprites
     * with neither, and every call while the fix is off, are skipped.
     */
    public static void updateAnimatedSprite(TextureAtlasSprite sprite, int[] pixels) {
        if (!isTerrainFixEnabled()) {
            return;
        }
        if (sprite == null || pixels == null) {
            return;
        }
        int width = sprite.func_94211_a();
        int height = sprite.func_94216_b();
        if (width <= 0 || height <= 0 || pixels.length != width * height) {
            return;
        }

        SpriteVolumeSlot volumeSlot = SPRITE_VOLUME_SLOTS.get(sprite);
        if (volumeSlot != null) {
            int previousTexture = GL11.glGetInteger(GL12.GL_TEXTURE_BINDING_3D);
            try {
                GL11.glBindTexture(GL12.GL_TEXTURE_3D, volumeSlot.page.textureId);
                // The slot's own mip level and page size drive the upload, so every level of the
                // slab is rewritten from this frame.
                uploadVolumeSlot(volumeSlot, pixels);
            } finally {
                GL11.glBindTexture(GL12.GL_TEXTURE_3D, previousTexture);
            }
            return;
        }

        SpriteTexture texture = SPRITE_TEXTURES.get(sprite);
        if (texture == null) {
            return;
        }

        int previousTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        try {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.textureId);
            MipmapHooks.uploadStandaloneMipmaps(pixels, width, height, texture.mipLevel);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        } finally {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, previousTexture);
        }
    }

    /**
     * Standalone 2D texture of one sprite; prepareSpriteTexture compares mipLevel to decide
     * whether to rebuild.
     */
    private static final class SpriteTexture {
        final int textureId;
        final int mipLevel;

        SpriteTexture(int textureId, int mipLevel) {
            this.textureId = textureId;
            this.mipLevel = mipLevel;
        }
    }

    /**
     * Indices of quads in buffer order that share one sprite; only quads[0..size) is valid, and a
     * null sprite marks the atlas group.
     */
    private static final class QuadGroup {
        final TextureAtlasSprite sprite;
        int[] quads = new int[64];
        int size = 0;
        long touchedAtCall = -1L;

        QuadGroup(TextureAtlasSprite sprite) {
            this.sprite = sprite;
        }

        void addQuad(int quad) {
            ensureCapacity(size + 1);
            quads[size++] = quad;
        }

        /**
         * Appends another group's quads after this one's; drawMultiTexture uses it to move a
         * sprite group without a texture into the atlas group.
         */
        void addAll(QuadGroup other) {
            ensureCapacity(size + other.size);
            System.arraycopy(other.quads, 0, quads, size, other.size);
            size += other.size;
        }

        /**
         * Doubles until the request fits, e.g. 64 to 256 for 200 entries, copying only the size
         * valid entries.
         */
        private void ensureCapacity(int required) {
            if (required <= quads.length) {
                return;
            }
            int newLength = quads.length * 2;
            while (newLength < required) {
                newLength *= 2;
            }
            int[] replacement = new int[newLength];
            System.arraycopy(quads, 0, replacement, 0, size);
            quads = replacement;
        }
    }

    /**
     * A 3D texture holding up to capacity sprites of one width, height and mip level; nextLayer
     * counts claimed layers and only grows until clearTextures drops the page.
     */
    private static final class VolumeTexturePage {
        final int textureId;
        final int width;
        final int height;
        final int mipLevel;
        final int capacity;
        int nextLayer = 0;

        VolumeTexturePage(int textureId, int width, int height, int mipLevel, int capacity) {
            this.textureId = textureId;
            this.width = width;
            this.height = height;
            this.mipLevel = mipLevel;
            this.capacity = capacity;
        }
    }

    /**
     * Where a sprite sits in a page: layer indexes its slab and r is sent with every vertex of its
     * quads. For layer 3 of a 128-layer mip-4 page, r = 3.5 / 128 = 0.02734375, slice 56 of slices
     * 48 to 63 at the base level and slice 3 at the top.
     */
    private static final class SpriteVolumeSlot {
        final TextureAtlasSprite sprite;
        final VolumeTexturePage page;
        final int layer;
        final int mipLevel;
        final float r;

        SpriteVolumeSlot(TextureAtlasSprite sprite, VolumeTexturePage page, int layer, int mipLevel) {
            this.sprite = sprite;
            this.page = page;
            this.layer = layer;
            this.mipLevel = mipLevel;
            // R coordinate at the centre of this sprite's slab within the page depth
            this.r = (layer + 0.5F) / (float) page.capacity;
        }
    }

    /**
     * Quads of one 3D page with a parallel array of their slots, so one draw can mix sprites
     * sharing the page; valid entries of both arrays are [0, size).
     */
    private static final class VolumePageGroup {
        final VolumeTexturePage page;
        int[] quads = new int[64];
        SpriteVolumeSlot[] slots = new SpriteVolumeSlot[64];
        int size = 0;
        long touchedAtCall = -1L;

        VolumePageGroup(VolumeTexturePage page) {
            this.page = page;
        }

        void addQuad(int quad, SpriteVolumeSlot slot) {
            ensureCapacity(size + 1);
            quads[size] = quad;
            slots[size] = slot;
            ++size;
        }

        /**
         * Grows both arrays together by doubling so quad and slot at the same index stay paired.
         */
        private void ensureCapacity(int required) {
            if (required <= quads.length) {
                return;
            }
            int newLength = quads.length * 2;
            while (newLength < required) {
                newLength *= 2;
            }
            int[] replacementQuads = new int[newLength];
            SpriteVolumeSlot[] replacementSlots = new SpriteVolumeSlot[newLength];
            System.arraycopy(quads, 0, replacementQuads, 0, size);
            System.arraycopy(slots, 0, replacementSlots, 0, size);
            quads = replacementQuads;
            slots = replacementSlots;
        }
    }
}
