/*
 * Diverts exposed leaf blocks in seasonal biomes out of normal terrain meshing into a separate GL
 * display list per renderer, then draws those lists each frame. beginSeasonalRebuild opens a build
 * context, renderNormalTerrainBlock sends each qualifying leaf to recordSeasonalLeaf, and
 * rebuildSeasonalList compiles the recorded leaves and registers a SeasonalInfo before clearing
 * the context. During pass 0, recordVisibleRenderer queues live infos, and
 * renderCurrentTerrainBatch draws those not needing the snow shader. The rest are deferred to
 * renderSeasonalLists, which draws them with the lightmap and SeasonalLeafShader. All of this
 * state is static and unsynchronized, so each step relies on the shared fields left by the step
 * before it.
 */
package com.example.bugfix.core;

import com.example.bugfix.beta.AlphaBiome;

import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.RenderList;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.biome.BiomeGenBase;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

public final class SeasonalLeafRenderHooks {
    /**
     * Identity-keyed so each renderer object maps to its latest compiled info. Entries are dropped
     * when that renderer starts a rebuild or when getLiveInfo finds them stale.
     */
    private static final IdentityHashMap<WorldRenderer, SeasonalInfo> activeRenderers = new IdentityHashMap<WorldRenderer, SeasonalInfo>();

    private static WorldRenderer buildRenderer = null;
    private static IBlockAccess buildAccess = null;
    /**
     * Holds one packed local position per recorded leaf as (y << 8) | (z << 4) | x. Its size of
     * 4096 is 16 cubed, one slot per block of the volume, and it runs parallel to buildBiomeIds
     * and buildLeafTypes up to buildCount.
     */
    private static final short[] buildPositions = new short[4096];
    private static final byte[] buildBiomeIds = new byte[4096];
    private static final byte[] buildLeafTypes = new byte[4096];
    /**
     * Per-column biome cache for the 16x16 footprint, indexed (localZ << 4) | localX. A column
     * counts as filled only while its flag in buildColumnBiomeValid is true.
     */
    private static final BiomeGenBase[] buildColumnBiomes = new BiomeGenBase[256];
    private static final boolean[] buildColumnBiomeValid = new boolean[256];
    private static IBlockAccess buildBiomeAccess;
    private static int buildCount = 0;
    /**
     * Together these four words form a 256-bit set of the biome ids seen in this build; for
     * example, id 70 sets bit 6 of buildBiomeMask1.
     */
    private static long buildBiomeMask0 = 0L;
    private static long buildBiomeMask1 = 0L;
    private static long buildBiomeMask2 = 0L;
    private static long buildBiomeMask3 = 0L;
    /**
     * Infos of visible renderers gathered for the current pass-0 batch. The array doubles when
     * full and is nulled as it is consumed.
     */
    private static SeasonalInfo[] currentBatch = new SeasonalInfo[64];
    private static int currentBatchCount = 0;
    /**
     * Infos that need the snow shader, deferred from terrain batches until renderSeasonalLists
     * runs.
     */
    private static SeasonalInfo[] snowyVisible = new SeasonalInfo[64];
    private static int snowyVisibleCount = 0;
    /**
     * Four grouping slots. A renderer that fits none of them once all four are taken is drawn at
     * once by addToRenderLists.
     */
    private static final RenderList[] seasonalRenderLists = new RenderList[]{
        new RenderList(),
        new RenderList(),
        new RenderList(),
        new RenderList()
    };

    private SeasonalLeafRenderHooks() {
    }

    /**
     * Resets every build field so records from an earlier section cannot leak in. A null renderer
     * passes 0 to SnowyLeavesHooks.
     */
    public static void beginSeasonalRebuild(WorldRenderer worldRenderer) {
        buildRenderer = worldRenderer;
        buildBiomeAccess = null;
        Arrays.fill(buildColumnBiomeValid, false);
        SnowyLeavesHooks.beginLeafExposureRebuild(worldRenderer == null ? 0 : worldRenderer.field_78920_d);
        buildAccess = null;
        buildCount = 0;
        buildBiomeMask0 = 0L;
        buildBiomeMask1 = 0L;
        buildBiomeMask2 = 0L;
        buildBiomeMask3 = 0L;
    }

    /**
     * A list is recompiled even when nothing was recorded, so the previous contents are always
     * replaced. Renderers without a seasonal list id only clear the context when they own it.
     */
    public static void rebuildSeasonalList(WorldRenderer worldRenderer) {
        if (worldRenderer == null || !(worldRenderer instanceof SeasonalWorldRendererAccess)) {
            if (worldRenderer == buildRenderer) {
                clearBuildContext();
            }
            return;
        }

        // Removed before compiling, so an empty or failed build leaves no registration that points
        // at stale geometry.
        activeRenderers.remove(worldRenderer);
        int listId = ((SeasonalWorldRendererAccess) worldRenderer).bugfix$getSeasonalListId();
        // A build counts only if it belongs to this renderer, latched an access object and
        // recorded at least one leaf.
        boolean validBuild = worldRenderer == buildRenderer && buildAccess != null && buildCount > 0;
        GL11.glNewList(listId, GL11.GL_COMPILE);
        try {
            if (validBuild) {
                GL11.glPushMatrix();
                try {
                    GL11.glTranslatef(worldRenderer.field_78932_i, worldRenderer.field_78929_j, worldRenderer.field_78930_k);
                    // Translating to -8, scaling, then translating back scales by 1.000001 about
                    // the local point (8, 8, 8), so the centre stays fixed and the leaves grow
                    // very slightly outward.
                    float expand = 1.000001F;
                    GL11.glTranslatef(-8.0F, -8.0F, -8.0F);
                    GL11.glScalef(expand, expand, expand);
                    GL11.glTranslatef(8.0F, 8.0F, 8.0F);

                    // Built on the access latched during recording, so neighbour lookups while
                    // drawing see the same world view.
                    RenderBlocks renderBlocks = new RenderBlocks(buildAccess);
                    Tessellator tessellator = Tessellator.field_78398_a;
                    tessellator.func_78382_b();
                    // Passes the negated origin fields here, and the zero call after the loop
                    // restores the shared tessellator for other users.
                    tessellator.func_78373_b(-worldRenderer.field_78923_c, -worldRenderer.field_78920_d, -worldRenderer.field_78921_e);
                    for (int i = 0; i < buildCount; i++) {
                        // Unpacks the local offsets; for example, packed 0x1A3 gives y 1, z 10 and
                        // x 3 added to the origin.
                        int packed = buildPositions[i] & 0xFFFF;
                        int x = worldRenderer.field_78923_c + (packed & 15);
                        int z = worldRenderer.field_78921_e + ((packed >> 4) & 15);
                        int y = worldRenderer.field_78920_d + ((packed >> 8) & 15);
                        int biomeId = buildBiomeIds[i] & 0xFF;
                        int leafType = buildLeafTypes[i] & 3;
                        // Biome id and leaf type are encoded in the vertex normal
                        float biomeLowValue = (float) (biomeId & 15) / 15.0F;
                        float biomeHighValue = (float) ((biomeId >> 4) & 15) / 15.0F;
                        float leafTypeValue = (float) leafType / 3.0F;

                        tessellator.func_78375_b(biomeLowValue, biomeHighValue, leafTypeValue);
                        renderBlocks.func_78612_b(Block.field_71952_K, x, y, z);
                    }
                    tessellator.func_78381_a();
                    tessellator.func_78373_b(0.0D, 0.0D, 0.0D);
                } finally {
                    GL11.glPopMatrix();
                }
            }
        } finally {
            GL11.glEndList();
        }

        // Only a valid build is registered; an empty list stays compiled but is never queued.
        if (validBuild) {
            activeRenderers.put(worldRenderer, new SeasonalInfo(worldRenderer, listId, buildBiomeMask0, buildBiomeMask1, buildBiomeMask2, buildBiomeMask3));
        }
        if (worldRenderer == buildRenderer) {
            clearBuildContext();
        }
    }

    /**
     * Returns true when the leaf was captured for the seasonal list and so skipped by normal
     * meshing. Otherwise it returns the normal render call's result.
     */
    public static boolean renderNormalTerrainBlock(RenderBlocks renderBlocks, Block block, int x, int y, int z) {
        if (renderBlocks == null || block == null) {
            return false;
        }

        if (block == Block.field_71952_K && renderBlocks.field_78669_a != null) {
            BiomeGenBase biome = getBuildColumnBiome(renderBlocks.field_78669_a, x, z);
            if (biome != null) {
                // The Alpha winter biome counts only while the beta world type is enabled.
                boolean seasonalBiome = biome.func_76746_c() || (BugFixConfig.enableBetaWorldType && biome == AlphaBiome.ALPHA_WINTER);
                if (seasonalBiome && SnowyLeavesHooks.isSeasonalLeafExposed(renderBlocks.field_78669_a, x, y, z)) {
                    int meta = renderBlocks.field_78669_a.func_72805_g(x, y, z) & 3;
                    // If recording is refused (full, outside the volume, or a different access),
                    // the leaf falls through to normal rendering, so it is never dropped.
                    if (recordSeasonalLeaf(renderBlocks.field_78669_a, x, y, z, biome.field_76756_M & 0xFF, meta)) {
                        return true;
                    }
                }
            }
        }

        return renderBlocks.func_78612_b(block, x, y, z);
    }

    /**
     * Columns outside the active renderer's 16x16 footprint, or lookups with no build running, go
     * straight to the access and are not cached.
     */
    private static BiomeGenBase getBuildColumnBiome(IBlockAccess access, int x, int z) {
        WorldRenderer worldRenderer = buildRenderer;
        if (worldRenderer == null
            || x < worldRenderer.field_78923_c || x >= worldRenderer.field_78923_c + 16
            || z < worldRenderer.field_78921_e || z >= worldRenderer.field_78921_e + 16) {
            return access.func_72807_a(x, z);
        }
        // The cache is tied to one access object; a different one discards all cached columns.
        if (buildBiomeAccess != access) {
            buildBiomeAccess = access;
            Arrays.fill(buildColumnBiomeValid, false);
        }
        int columnIndex = (z - worldRenderer.field_78921_e) << 4 | (x - worldRenderer.field_78923_c);
        if (!buildColumnBiomeValid[columnIndex]) {
            buildColumnBiomes[columnIndex] = access.func_72807_a(x, z);
            buildColumnBiomeValid[columnIndex] = true;
        }
        return buildColumnBiomes[columnIndex];
    }

    /**
     * The first successful call latches its access into buildAccess. Later calls with another
     * access are refused, so every recorded leaf belongs to one world view.
     */
    private static boolean recordSeasonalLeaf(IBlockAccess access, int x, int y, int z, int biomeId, int leafType) {
        WorldRenderer worldRenderer = buildRenderer;
        if (worldRenderer == null || access == null || buildCount >= buildPositions.length) {
            return false;
        }
        if (x < worldRenderer.field_78923_c || x >= worldRenderer.field_78923_c + 16
            || y < worldRenderer.field_78920_d || y >= worldRenderer.field_78920_d + 16
            || z < worldRenderer.field_78921_e || z >= worldRenderer.field_78921_e + 16) {
            return false;
        }
        if (buildAccess == null) {
            buildAccess = access;
        } else if (buildAccess != access) {
            return false;
        }

        int packed = (y - worldRenderer.field_78920_d) << 8
            | (z - worldRenderer.field_78921_e) << 4
            | (x - worldRenderer.field_78923_c);
        buildPositions[buildCount] = (short) packed;
        buildBiomeIds[buildCount] = (byte) biomeId;
        buildLeafTypes[buildCount] = (byte) leafType;
        buildCount++;
        // The high two bits of the id choose the word and the low six the bit; id 200 gives 200 >>
        // 6 = 3 and bit 8. Ids arrive masked to 0..255, so default only ever receives 3.
        long bit = 1L << (biomeId & 63);
        switch (biomeId >> 6) {
            case 0:
                buildBiomeMask0 |= bit;
                break;
            case 1:
                buildBiomeMask1 |= bit;
                break;
            case 2:
                buildBiomeMask2 |= bit;
                break;
            default:
                buildBiomeMask3 |= bit;
                break;
        }
        return true;
    }

    /**
     * Starting a terrain pass discards any snowy infos a previous frame never drew.
     */
    public static void beginTerrainPass() {
        clearSnowyVisible();
        currentBatchCount = 0;
    }

    /**
     * Resets only the count; old slots are overwritten or nulled later.
     */
    public static void beginRenderBatch(int pass) {
        currentBatchCount = 0;
    }

    /**
     * Appends to the caller's list and also queues the renderer's seasonal info, returning the
     * list's own add result.
     */
    public static boolean addVisibleRenderer(List list, Object renderer, int pass) {
        boolean added = list.add(renderer);
        recordVisibleRenderer(renderer, pass);
        return added;
    }

    /**
     * Only pass 0 draws seasonal leaves. Infos that need the snow shader move to snowyVisible, and
     * all others are drawn at once through the render lists.
     */
    public static void renderCurrentTerrainBatch(int pass, double partialTicks) {
        if (pass != 0 || currentBatchCount == 0) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.field_71451_h == null || minecraft.func_110434_K() == null) {
            clearCurrentBatch();
            return;
        }

        EntityLivingBase viewer = minecraft.field_71451_h;
        // Interpolates each camera axis from field_70142_S-style previous values toward the
        // current ones; with previous 10, current 12 and partialTicks 0.25 this gives 10.5.
        double cameraX = viewer.field_70142_S + (viewer.field_70165_t - viewer.field_70142_S) * partialTicks;
        double cameraY = viewer.field_70137_T + (viewer.field_70163_u - viewer.field_70137_T) * partialTicks;
        double cameraZ = viewer.field_70136_U + (viewer.field_70161_v - viewer.field_70136_U) * partialTicks;
        resetSeasonalRenderLists();
        int renderListCount = 0;
        for (int i = 0; i < currentBatchCount; i++) {
            SeasonalInfo info = currentBatch[i];
            // Slots are nulled while consumed, so the array keeps no references after the batch.
            currentBatch[i] = null;
            if (info == null || !info.matchesCurrentPosition()) {
                continue;
            }
            if (info.needsSnowShader()) {
                ensureSnowyVisibleCapacity();
                snowyVisible[snowyVisibleCount++] = info;
            } else {
                renderListCount = addToRenderLists(info, renderListCount, cameraX, cameraY, cameraZ);
            }
        }
        currentBatchCount = 0;

        // Lists filled above are left unused if the atlas cannot be bound, and the next call
        // resets them.
        if (renderListCount == 0 || !bindBlockAtlas(minecraft)) {
            return;
        }

        drawRenderLists(renderListCount);
    }

    /**
     * Draws the deferred snowy infos under the lightmap and seasonal shader. Its camera values
     * come from the same interpolation as the terrain batch.
     */
    public static void renderSeasonalLists(float partialTicks) {
        if (snowyVisibleCount == 0) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.field_71451_h == null || minecraft.func_110434_K() == null) {
            clearSnowyVisible();
            return;
        }

        EntityLivingBase viewer = minecraft.field_71451_h;
        double cameraX = viewer.field_70142_S + (viewer.field_70165_t - viewer.field_70142_S) * partialTicks;
        double cameraY = viewer.field_70137_T + (viewer.field_70163_u - viewer.field_70137_T) * partialTicks;
        double cameraZ = viewer.field_70136_U + (viewer.field_70161_v - viewer.field_70136_U) * partialTicks;
        resetSeasonalRenderLists();
        int renderListCount = 0;
        for (int i = 0; i < snowyVisibleCount; i++) {
            SeasonalInfo info = snowyVisible[i];
            snowyVisible[i] = null;
            if (info == null || !info.matchesCurrentPosition()) {
                continue;
            }
            renderListCount = addToRenderLists(info, renderListCount, cameraX, cameraY, cameraZ);
        }
        snowyVisibleCount = 0;
        if (renderListCount == 0) {
            return;
        }

        // These flags let the finally block undo only the steps that actually completed, including
        // when binding the atlas returns early.
        boolean lightmapActive = false;
        boolean shaderActive = false;
        try {
            minecraft.field_71460_t.func_78463_b(partialTicks);
            lightmapActive = true;
            if (!bindBlockAtlas(minecraft)) {
                return;
            }
            shaderActive = SeasonalLeafShader.begin();
            drawRenderLists(renderListCount);
        } finally {
            if (shaderActive) {
                SeasonalLeafShader.end();
            }
            if (lightmapActive) {
                minecraft.field_71460_t.func_78483_a(partialTicks);
            }
        }
    }

    /**
     * Returns false when the texture manager's object is not a TextureMap, including null.
     * Otherwise it binds that atlas on texture unit 0.
     */
    private static boolean bindBlockAtlas(Minecraft minecraft) {
        Object blockTextureObject = minecraft.func_110434_K().func_110581_b(TextureMap.field_110575_b);
        if (!(blockTextureObject instanceof TextureMap)) {
            return false;
        }
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, ((TextureMap) blockTextureObject).func_110552_b());
        return true;
    }

    /**
     * Groups renderers by their field_78918_f, field_78919_g and field_78931_h values through
     * func_78418_a. Once all four slots are taken, an unmatched renderer's list is called directly
     * with a camera-relative translation, and the count is returned unchanged.
     */
    private static int addToRenderLists(SeasonalInfo info, int renderListCount, double cameraX, double cameraY, double cameraZ) {
        WorldRenderer renderer = info.renderer;
        int group = -1;
        for (int i = 0; i < renderListCount; i++) {
            if (seasonalRenderLists[i].func_78418_a(renderer.field_78918_f, renderer.field_78919_g, renderer.field_78931_h)) {
                group = i;
                break;
            }
        }
        if (group < 0) {
            if (renderListCount >= seasonalRenderLists.length) {
                GL11.glPushMatrix();
                try {
                    GL11.glTranslatef((float) (renderer.field_78918_f - cameraX), (float) (renderer.field_78919_g - cameraY), (float) (renderer.field_78931_h - cameraZ));
                    GL11.glCallList(info.listId);
                } finally {
                    GL11.glPopMatrix();
                }
                return renderListCount;
            }
            group = renderListCount++;
            seasonalRenderLists[group].func_78422_a(renderer.field_78918_f, renderer.field_78919_g, renderer.field_78931_h, cameraX, cameraY, cameraZ);
        }
        seasonalRenderLists[group].func_78420_a(info.listId);
        return renderListCount;
    }

    private static void resetSeasonalRenderLists() {
        for (int i = 0; i < seasonalRenderLists.length; i++) {
            seasonalRenderLists[i].func_78421_b();
        }
    }

    private static void drawRenderLists(int renderListCount) {
        for (int i = 0; i < renderListCount; i++) {
            seasonalRenderLists[i].func_78419_a();
        }
    }

    /**
     * A stale entry is removed as soon as it is looked up, so the registry trims itself during
     * rendering.
     */
    private static SeasonalInfo getLiveInfo(WorldRenderer worldRenderer) {
        SeasonalInfo info = activeRenderers.get(worldRenderer);
        if (info == null) {
            return null;
        }
        if (info.matchesCurrentPosition()) {
            return info;
        }
        activeRenderers.remove(worldRenderer);
        return null;
    }

    /**
     * Drops every registration, build record, queued batch and render-list group.
     */
    public static void clearRegistry() {
        activeRenderers.clear();
        clearBuildContext();
        clearCurrentBatch();
        clearSnowyVisible();
        resetSeasonalRenderLists();
    }

    /**
     * Passes 0 to SnowyLeavesHooks, the same value beginSeasonalRebuild uses for a null renderer.
     */
    private static void clearBuildContext() {
        SnowyLeavesHooks.beginLeafExposureRebuild(0);
        buildBiomeAccess = null;
        Arrays.fill(buildColumnBiomeValid, false);
        buildRenderer = null;
        buildAccess = null;
        buildCount = 0;
        buildBiomeMask0 = 0L;
        buildBiomeMask1 = 0L;
        buildBiomeMask2 = 0L;
        buildBiomeMask3 = 0L;
    }

    private static void clearCurrentBatch() {
        for (int i = 0; i < currentBatchCount; i++) {
            currentBatch[i] = null;
        }
        currentBatchCount = 0;
    }

    private static void clearSnowyVisible() {
        for (int i = 0; i < snowyVisibleCount; i++) {
            snowyVisible[i] = null;
        }
        snowyVisibleCount = 0;
    }

    private static void ensureCurrentBatchCapacity() {
        if (currentBatchCount < currentBatch.length) {
            return;
        }
        // Doubles the capacity, for example from 64 to 128 slots, keeping existing entries in
        // place.
        SeasonalInfo[] replacement = new SeasonalInfo[currentBatch.length * 2];
        System.arraycopy(currentBatch, 0, replacement, 0, currentBatch.length);
        currentBatch = replacement;
    }

    private static void ensureSnowyVisibleCapacity() {
        if (snowyVisibleCount < snowyVisible.length) {
            return;
        }
        SeasonalInfo[] replacement = new SeasonalInfo[snowyVisible.length * 2];
        System.arraycopy(snowyVisible, 0, replacement, 0, snowyVisible.length);
        snowyVisible = replacement;
    }

    /**
     * Snapshot of a renderer's origin fields and list id taken at compile time, plus the biome
     * masks recorded for that build.
     */
    private static final class SeasonalInfo {
        private final WorldRenderer renderer;
        private final int listId;
        private final int x;
        private final int y;
        private final int z;
        private final long biomeMask0;
        private final long biomeMask1;
        private final long biomeMask2;
        private final long biomeMask3;

        private SeasonalInfo(WorldRenderer renderer, int listId, long biomeMask0, long biomeMask1, long biomeMask2, long biomeMask3) {
            this.renderer = renderer;
            this.listId = listId;
            this.x = renderer.field_78923_c;
            this.y = renderer.field_78920_d;
            this.z = renderer.field_78921_e;
            this.biomeMask0 = biomeMask0;
            this.biomeMask1 = biomeMask1;
            this.biomeMask2 = biomeMask2;
            this.biomeMask3 = biomeMask3;
        }

        /**
         * Becomes false once the renderer's origin fields or its seasonal list id differ from the
         * snapshot, which marks compiled geometry as describing another place.
         */
        private boolean matchesCurrentPosition() {
            return renderer != null
                && renderer.field_78923_c == x
                && renderer.field_78920_d == y
                && renderer.field_78921_e == z
                && renderer instanceof SeasonalWorldRendererAccess
                && ((SeasonalWorldRendererAccess) renderer).bugfix$getSeasonalListId() == listId;
        }

        /**
         * The snow decision depends only on which biome ids the build recorded, as given by
         * SnowyLeavesHooks.
         */
        private boolean needsSnowShader() {
            return SnowyLeavesHooks.hasVisibleFoliageSnow(biomeMask0, biomeMask1, biomeMask2, biomeMask3);
        }
    }

    /**
     * Queues only pass-0 WorldRenderers whose registered info is still live.
     */
    public static void recordVisibleRenderer(Object renderer, int pass) {
        if (pass != 0 || !(renderer instanceof WorldRenderer)) {
            return;
        }
        SeasonalInfo info = getLiveInfo((WorldRenderer) renderer);
        if (info == null) {
            return;
        }
        ensureCurrentBatchCapacity();
        currentBatch[currentBatchCount++] = info;
    }
}
