/*
 * Keeps a per-section copy of the pass-1 geometry that WorldRenderer sections build, turns each
 * copy into a vertex buffer plus a re-sortable index buffer, and draws sections and their quads
 * farthest-first each frame. Callers bracket each section rebuild with beginPass and endPass and
 * feed every draw in between to captureDraw; endPass then turns a valid capture into GPU buffers
 * through finishSection. At render time prepareAndRender or prepareAndRenderOptiFine interpolate
 * the camera, re-sort quad indices for the sections that need it, order the sections far to near,
 * and draw each one indexed or, when nothing was captured, through its pass-1 display list. All
 * state is static and the public methods are synchronized on the class; methods that create, draw
 * or free buffers need the current GL context. When shouldUseTranslucentSort is false, all
 * captured data is freed and sections draw through their display lists in the incoming order.
 */
package com.example.bugfix.core;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderList;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBVertexBufferObject;
import org.lwjgl.opengl.ContextCapabilities;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLContext;

public final class TranslucentSortHooks {
    private TranslucentSortHooks() {
    }

    /**
     * Keyed by reference identity, so WorldRenderer equals and hashCode play no part; an entry
     * exists only for a section whose current pass-1 rebuild produced at least one accepted draw.
     */
    private static final Map<WorldRenderer, CapturedData> capturedData =
            new IdentityHashMap<>();

    /**
     * Section between beginPass and endPass; captureDraw appends only to this renderer, and only
     * while activePass is 1 and activeCaptureInvalid is false.
     */
    private static WorldRenderer activeRenderer;
    private static int activePass = -1;
    /**
     * Set by any malformed or mismatched draw, or by invalidateRenderer on the active section;
     * once set, the rest of the pass is ignored and endPass throws the capture away.
     */
    private static boolean activeCaptureInvalid;

    /**
     * Integer.MIN_VALUE is a sentinel no floored camera coordinate reaches in practice, so the
     * first frame after a reset always counts as a block change.
     */
    private static int lastCameraBlockX = Integer.MIN_VALUE;
    private static int lastCameraBlockY = Integer.MIN_VALUE;
    private static int lastCameraBlockZ = Integer.MIN_VALUE;
    /**
     * Position in the renderer list where the round-robin resort in prepareAndRenderInternal
     * resumes next frame; it wraps to 0 when it runs past the list size.
     */
    private static int resortCursor;
    /**
     * Scratch arrays reused across frames; they only grow, and clearAll shrinks them back to
     * empty.
     */
    private static double[] sectionDistanceBuffer = new double[0];
    private static WorldRenderer[] sectionRendererBuffer = new WorldRenderer[0];
    /**
     * Reused list that prepareAndRenderOptiFine fills with the sections it accepts, so no list is
     * allocated per frame.
     */
    private static final ArrayList<WorldRenderer> optiFineRendererBuffer = new ArrayList<>();

    /**
     * Everything kept for one captured section: the staged vertex ints, the GL buffer names,
     * per-quad centres and the current back-to-front quad order. Each vertex takes 8 ints (32
     * bytes): position floats at ints 0 to 2, texture coords at 12 bytes, colour at 20, normal at
     * 24, brightness at 28.
     */
    public static final class CapturedData {
        /**
         * Staging copy of the captured vertex ints; it may be longer than rawBufferLength, and
         * finishSection sets it to null after upload.
         */
        public int[] rawBuffer;
        public int rawBufferLength;
        public int vertexCount;
        /**
         * Set by finishSection as vertexCount / 4, for example 1024 vertices give 256 quads.
         */
        public int quadCount;

        /**
         * Vertex layout flags taken from the first draw; every later draw in the same pass must
         * match them or the capture is marked invalid.
         */
        public boolean hasTexture;
        public boolean hasBrightness;
        public boolean hasColor;
        public boolean hasNormals;

        /**
         * GL buffer names; 0 means no buffer is held, which destroy relies on to avoid deleting
         * twice.
         */
        public int vertexVbo;
        public int indexVbo;
        /**
         * True only after finishSection uploaded both buffers; every render and resort path checks
         * it before touching the buffers.
         */
        public boolean gpuReady;

        /**
         * Quad centres in the same coordinates as the captured vertex positions, indexed by quad
         * number.
         */
        public float[] centerX;
        public float[] centerY;
        public float[] centerZ;
        /**
         * Permutation of quad numbers in draw order, farthest first after a sort; distances is
         * indexed by quad number, not by position in order.
         */
        public int[] order;
        public double[] distances;

        /**
         * Scratch buffer of quadCount * 4 ints, refilled by uploadIndices on every resort.
         */
        public IntBuffer indexBuffer;

        /**
         * Set when the buffers are first built so the next render sorts this section regardless of
         * distance or movement.
         */
        public boolean needsInitialSort;
        public boolean hasSortPosition;
        /**
         * World-space camera position of the last sort, compared against the current camera to
         * decide whether a resort is due; meaningful only when hasSortPosition is true.
         */
        public double lastSortX;
        public double lastSortY;
        public double lastSortZ;

        /**
         * Frees the GL buffers and marks the data unusable for drawing; it issues GL calls, so it
         * needs the current GL context. Centre, order and distance arrays are left as they are.
         */
        public void destroy() {
            if (vertexVbo > 0) {
                ARBVertexBufferObject.glDeleteBuffersARB(vertexVbo);
                vertexVbo = 0;
            }
            if (indexVbo > 0) {
                ARBVertexBufferObject.glDeleteBuffersARB(indexVbo);
                indexVbo = 0;
            }
            gpuReady = false;
            indexBuffer = null;
        }
    }

    /**
     * True only when the Minecraft instance and its field_71474_y settings object both exist and
     * that object's field_74347_j is false; every entry point checks this first.
     */
    private static boolean shouldUseTranslucentSort() {
        Minecraft mc = Minecraft.func_71410_x();
        return mc != null
                && mc.field_71474_y != null
                && !mc.field_71474_y.field_74347_j;
    }

    /**
     * Frees every captured section, ends any pass in progress and resets the block sentinel and
     * resort cursor, so the next sorted frame starts as if new. The scratch arrays are kept;
     * clearAll drops those too.
     */
    private static void discardCapturedData() {
        for (CapturedData data : capturedData.values()) {
            if (data != null) {
                data.destroy();
            }
        }

        capturedData.clear();
        activeRenderer = null;
        activePass = -1;
        activeCaptureInvalid = false;
        lastCameraBlockX = Integer.MIN_VALUE;
        lastCameraBlockY = Integer.MIN_VALUE;
        lastCameraBlockZ = Integer.MIN_VALUE;
        resortCursor = 0;
    }

    /**
     * Starts tracking one section's rebuild. Any pass number is recorded, but captureDraw only
     * accepts draws while the pass is 1.
     */
    public static synchronized void beginPass(WorldRenderer renderer, int pass) {
        if (!shouldUseTranslucentSort()) {
            if (!capturedData.isEmpty()) {
                // Sorting is off, so captured buffers are freed at once rather than left to go
                // stale while display lists are drawn.
                discardCapturedData();
            }
            return;
        }

        activeRenderer = renderer;
        activePass = pass;
        activeCaptureInvalid = false;

        // A pass-1 rebuild replaces the section's geometry, so the old buffers are freed and the
        // new capture starts empty; a section whose new pass draws nothing ends with no entry and
        // falls back to its display list.
        if (pass == 1) {
            CapturedData old = capturedData.remove(renderer);
            if (old != null) {
                old.destroy();
            }
        }
    }

    /**
     * Appends one draw of rawBufferIndex ints to the active section's capture. Only GL_QUADS with
     * whole quads and exactly 8 ints per vertex are accepted: for example 256 vertices must come
     * with 2048 ints. Anything else invalidates the whole pass rather than storing a partial copy.
     */
    public static synchronized void captureDraw(
            int[] rawBuffer,
            int rawBufferIndex,
            int vertexCount,
            boolean hasTexture,
            boolean hasBrightness,
            boolean hasColor,
            boolean hasNormals,
            int drawMode
    ) {
        if (!shouldUseTranslucentSort()) {
            return;
        }

        if (activeRenderer == null || activePass != 1) {
            return;
        }

        if (activeCaptureInvalid) {
            return;
        }

        // An empty draw carries no geometry and is skipped without invalidating the pass.
        if (rawBufferIndex == 0 && vertexCount == 0) {
            return;
        }

        if (rawBuffer == null
                || rawBufferIndex <= 0
                || vertexCount <= 0
                || vertexCount % 4 != 0
                || rawBufferIndex != vertexCount * 8
                || drawMode != GL11.GL_QUADS) {
            activeCaptureInvalid = true;
            return;
        }

        CapturedData data = capturedData.get(activeRenderer);
        if (data == null) {
            data = new CapturedData();

            // The first draw sets the capacity to at least 65536 ints, so small sections fit
            // without regrowth; a 2048-int draw still gets 65536.
            int initialCapacity = Math.max(rawBufferIndex, 65536);
            data.rawBuffer = new int[initialCapacity];
            System.arraycopy(rawBuffer, 0, data.rawBuffer, 0, rawBufferIndex);
            data.rawBufferLength = rawBufferIndex;
            data.vertexCount = vertexCount;
            data.hasTexture = hasTexture;
            data.hasBrightness = hasBrightness;
            data.hasColor = hasColor;
            data.hasNormals = hasNormals;

            capturedData.put(activeRenderer, data);
            return;
        }

        // All draws are stored in one interleaved buffer drawn with one set of array pointers, so
        // a layout change mid-pass cannot be represented.
        if (data.hasTexture != hasTexture
                || data.hasBrightness != hasBrightness
                || data.hasColor != hasColor
                || data.hasNormals != hasNormals) {
            activeCaptureInvalid = true;
            return;
        }

        int requiredLength = data.rawBufferLength + rawBufferIndex;

        // Grows by doubling until the new data fits: with capacity 65536 and 70000 ints needed,
        // the loop gives 131072.
        if (requiredLength > data.rawBuffer.length) {
            int newCapacity = data.rawBuffer.length;
            while (newCapacity < requiredLength) {
                newCapacity = Math.max(newCapacity << 1, requiredLength);
            }
            data.rawBuffer = Arrays.copyOf(data.rawBuffer, newCapacity);
        }

        System.arraycopy(
                rawBuffer,
                0,
                data.rawBuffer,
                data.rawBufferLength,
                rawBufferIndex
        );

        data.rawBufferLength = requiredLength;
        data.vertexCount += vertexCount;
    }

    /**
     * Ends the pass for renderer; a call for a different section than the active one is ignored
     * and leaves the active pass untouched. A valid capture is built into GPU buffers, and an
     * invalid or unbuildable one is freed and removed.
     */
    public static synchronized void endPass(WorldRenderer renderer) {
        // Even with sorting off, the pass state is cleared so a stale active renderer cannot
        // receive later draws.
        if (!shouldUseTranslucentSort()) {
            activeRenderer = null;
            activePass = -1;
            activeCaptureInvalid = false;
            return;
        }

        if (activeRenderer != renderer) {
            return;
        }

        if (activePass == 1) {
            CapturedData data = capturedData.get(renderer);

            if (data != null) {
                if (activeCaptureInvalid) {
                    data.destroy();
                    capturedData.remove(renderer);
                } else if (!finishSection(data)) {
                    data.destroy();
                    capturedData.remove(renderer);
                }
            }
        }

        activeRenderer = null;
        activePass = -1;
        activeCaptureInvalid = false;
    }

    /**
     * Builds the GPU side of a finished capture and returns false, leaving cleanup to endPass, if
     * the layout checks fail, the vertex buffer object extension is missing or buffer names cannot
     * be made. On success the vertex data is static and only the index buffer is rewritten later.
     */
    private static boolean finishSection(CapturedData data) {
        if (data.rawBuffer == null
                || data.vertexCount <= 0
                || data.vertexCount % 4 != 0
                || data.rawBufferLength != data.vertexCount * 8) {
            return false;
        }

        ContextCapabilities caps = GLContext.getCapabilities();

        if (!caps.GL_ARB_vertex_buffer_object) {
            return false;
        }

        data.quadCount = data.vertexCount / 4;

        // Centres must be computed before rawBuffer is released below, since they are read from
        // it.
        buildQuadCenters(data);

        IntBuffer bufferNames = BufferUtils.createIntBuffer(2);
        ARBVertexBufferObject.glGenBuffersARB(bufferNames);

        data.vertexVbo = bufferNames.get(0);
        data.indexVbo = bufferNames.get(1);

        // glGenBuffersARB returns 0 or less on failure here; destroy then frees whichever name was
        // valid.
        if (data.vertexVbo <= 0 || data.indexVbo <= 0) {
            data.destroy();
            return false;
        }

        IntBuffer vertexInts = BufferUtils.createIntBuffer(data.rawBufferLength);
        vertexInts.put(data.rawBuffer, 0, data.rawBufferLength);
        vertexInts.flip();

        ARBVertexBufferObject.glBindBufferARB(
                ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB,
                data.vertexVbo
        );
        ARBVertexBufferObject.glBufferDataARB(
                ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB,
                vertexInts,
                ARBVertexBufferObject.GL_STATIC_DRAW_ARB
        );

        // The order starts as the identity, 0 to quadCount - 1, so the first index upload draws
        // quads in captured order until the initial sort runs.
        data.order = new int[data.quadCount];
        data.distances = new double[data.quadCount];
        data.indexBuffer = BufferUtils.createIntBuffer(data.quadCount * 4);

        for (int i = 0; i < data.quadCount; i++) {
            data.order[i] = i;
        }

        uploadIndices(data);

        // Both targets are unbound so later client-side array calls elsewhere do not read from
        // these buffers.
        ARBVertexBufferObject.glBindBufferARB(
                ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB,
                0
        );
        ARBVertexBufferObject.glBindBufferARB(
                ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB,
                0
        );

        data.gpuReady = true;
        data.needsInitialSort = true;

        // The raw int capture buffer is only needed while constructing the VBO.
        data.rawBuffer = null;

        return true;
    }

    /**
     * Each quad spans 32 ints (4 vertices of 8), and its centre is the mean of the four positions;
     * corners with x 0, 1, 1 and 0 give a centre x of 0.5.
     */
    private static void buildQuadCenters(CapturedData data) {
        data.centerX = new float[data.quadCount];
        data.centerY = new float[data.quadCount];
        data.centerZ = new float[data.quadCount];

        for (int quad = 0; quad < data.quadCount; quad++) {
            int base = quad * 32;

            float x0 = Float.intBitsToFloat(data.rawBuffer[base]);
            float y0 = Float.intBitsToFloat(data.rawBuffer[base + 1]);
            float z0 = Float.intBitsToFloat(data.rawBuffer[base + 2]);

            float x1 = Float.intBitsToFloat(data.rawBuffer[base + 8]);
            float y1 = Float.intBitsToFloat(data.rawBuffer[base + 9]);
            float z1 = Float.intBitsToFloat(data.rawBuffer[base + 10]);

            float x2 = Float.intBitsToFloat(data.rawBuffer[base + 16]);
            float y2 = Float.intBitsToFloat(data.rawBuffer[base + 17]);
            float z2 = Float.intBitsToFloat(data.rawBuffer[base + 18]);

            float x3 = Float.intBitsToFloat(data.rawBuffer[base + 24]);
            float y3 = Float.intBitsToFloat(data.rawBuffer[base + 25]);
            float z3 = Float.intBitsToFloat(data.rawBuffer[base + 26]);

            data.centerX[quad] = (x0 + x1 + x2 + x3) * 0.25F;
            data.centerY[quad] = (y0 + y1 + y2 + y3) * 0.25F;
            data.centerZ[quad] = (z0 + z1 + z2 + z3) * 0.25F;
        }
    }

    /**
     * Rewrites the element buffer from the current order, four consecutive vertex indices per
     * quad: order [2, 0, 1] uploads 8 to 11, then 0 to 3, then 4 to 7. Nothing happens when
     * indexBuffer is null, which destroy leaves behind.
     */
    private static void uploadIndices(CapturedData data) {
        IntBuffer indices = data.indexBuffer;
        if (indices == null) {
            return;
        }

        // clear resets position and limit so the buffer is refilled from the start; flip after the
        // loop limits the upload to exactly quadCount * 4 ints.
        indices.clear();

        for (int sortedPosition = 0; sortedPosition < data.quadCount; sortedPosition++) {
            int quad = data.order[sortedPosition];
            int vertex = quad * 4;

            indices.put(vertex);
            indices.put(vertex + 1);
            indices.put(vertex + 2);
            indices.put(vertex + 3);
        }

        indices.flip();

        ARBVertexBufferObject.glBindBufferARB(
                ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB,
                data.indexVbo
        );
        // GL_DYNAMIC_DRAW_ARB suits this buffer because each resort replaces its whole contents.
        ARBVertexBufferObject.glBufferDataARB(
                ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB,
                indices,
                ARBVertexBufferObject.GL_DYNAMIC_DRAW_ARB
        );
        ARBVertexBufferObject.glBindBufferARB(
                ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB,
                0
        );
    }

    /**
     * Draws one section from its two buffers, enabling only the client arrays its flags name, with
     * offsets into the 32-byte interleaved vertex. Every enabled array is disabled again and both
     * buffers are unbound at the end, so the GL client state is left as it was found apart from
     * the active texture unit, which ends on field_77478_a.
     */
    private static void drawIndexedSection(CapturedData data) {
        ARBVertexBufferObject.glBindBufferARB(
                ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB,
                data.vertexVbo
        );
        ARBVertexBufferObject.glBindBufferARB(
                ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB,
                data.indexVbo
        );

        if (data.hasTexture) {
            OpenGlHelper.func_77472_b(OpenGlHelper.field_77478_a);
            GL11.glTexCoordPointer(2, GL11.GL_FLOAT, 32, 12L);
            GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        }

        if (data.hasBrightness) {
            // Brightness coordinates go on the texture unit named field_77476_b; switching back to
            // field_77478_a afterwards keeps later texture-coordinate calls on that unit.
            OpenGlHelper.func_77472_b(OpenGlHelper.field_77476_b);
            GL11.glTexCoordPointer(2, GL11.GL_SHORT, 32, 28L);
            GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            OpenGlHelper.func_77472_b(OpenGlHelper.field_77478_a);
        }

        if (data.hasColor) {
            GL11.glColorPointer(4, GL11.GL_UNSIGNED_BYTE, 32, 20L);
            GL11.glEnableClientState(GL11.GL_COLOR_ARRAY);
        }

        if (data.hasNormals) {
            GL11.glNormalPointer(GL11.GL_BYTE, 32, 24L);
            GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);
        }

        GL11.glVertexPointer(3, GL11.GL_FLOAT, 32, 0L);
        GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);

        // Indices are read from the bound element buffer, so the last argument is a byte offset of
        // 0 rather than a client pointer.
        GL11.glDrawElements(
                GL11.GL_QUADS,
                data.quadCount * 4,
                GL11.GL_UNSIGNED_INT,
                0L
        );

        GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);

        if (data.hasTexture) {
            OpenGlHelper.func_77472_b(OpenGlHelper.field_77478_a);
            GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        }

        if (data.hasBrightness) {
            OpenGlHelper.func_77472_b(OpenGlHelper.field_77476_b);
            GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            OpenGlHelper.func_77472_b(OpenGlHelper.field_77478_a);
        }

        if (data.hasColor) {
            GL11.glDisableClientState(GL11.GL_COLOR_ARRAY);
        }

        if (data.hasNormals) {
            GL11.glDisableClientState(GL11.GL_NORMAL_ARRAY);
        }

        ARBVertexBufferObject.glBindBufferARB(
                ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB,
                0
        );
        ARBVertexBufferObject.glBindBufferARB(
                ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB,
                0
        );
    }

    /**
     * Re-sorts one section for a camera given in world space by moving the camera into the
     * section's coordinates with field_78923_c, field_78920_d and field_78921_e, then uploads the
     * new index order. Returns false without changes when the section has no usable buffers or
     * arrays.
     */
    private static boolean resortRenderer(
            WorldRenderer renderer,
            CapturedData data,
            double cameraX,
            double cameraY,
            double cameraZ
    ) {
        if (renderer == null
                || data == null
                || !data.gpuReady
                || data.centerX == null
                || data.order == null
                || data.distances == null) {
            return false;
        }

        double localCameraX = cameraX - renderer.field_78923_c;
        double localCameraY = cameraY - renderer.field_78920_d;
        double localCameraZ = cameraZ - renderer.field_78921_e;

        for (int quad = 0; quad < data.quadCount; quad++) {
            double dx = data.centerX[quad] - localCameraX;
            double dy = data.centerY[quad] - localCameraY;
            double dz = data.centerZ[quad] - localCameraZ;

            // Squared distances keep the same order as true distances and avoid a square root per
            // quad.
            data.distances[quad] = dx * dx + dy * dy + dz * dz;
            // The order is reset to the identity before each sort, so every sort starts from
            // scratch instead of from the last permutation.
            data.order[quad] = quad;
        }

        if (data.quadCount > 1) {
            sortOrder(data.order, data.distances, 0, data.quadCount - 1);
        }

        uploadIndices(data);

        // The world-space camera, not the local one, is stored because the movement checks in
        // prepareAndRenderInternal compare world positions.
        data.lastSortX = cameraX;
        data.lastSortY = cameraY;
        data.lastSortZ = cameraZ;
        data.hasSortPosition = true;
        data.needsInitialSort = false;

        return true;
    }

    /**
     * Same as resortRenderer, except the camera is shifted only by the global chunk offsets on X
     * and Z and Y is used unchanged, matching the translation applied before drawing in that mode.
     */
    private static boolean resortRendererOptiFine(
            WorldRenderer renderer,
            CapturedData data,
            double cameraX,
            double cameraY,
            double cameraZ,
            int globalChunkOffsetX,
            int globalChunkOffsetZ
    ) {
        if (renderer == null
                || data == null
                || !data.gpuReady
                || data.centerX == null
                || data.order == null
                || data.distances == null) {
            return false;
        }

        double localCameraX = cameraX - globalChunkOffsetX;
        double localCameraY = cameraY;
        double localCameraZ = cameraZ - globalChunkOffsetZ;

        for (int quad = 0; quad < data.quadCount; quad++) {
            double dx = data.centerX[quad] - localCameraX;
            double dy = data.centerY[quad] - localCameraY;
            double dz = data.centerZ[quad] - localCameraZ;

            data.distances[quad] = dx * dx + dy * dy + dz * dz;
            data.order[quad] = quad;
        }

        if (data.quadCount > 1) {
            sortOrder(data.order, data.distances, 0, data.quadCount - 1);
        }

        uploadIndices(data);

        data.lastSortX = cameraX;
        data.lastSortY = cameraY;
        data.lastSortZ = cameraZ;
        data.hasSortPosition = true;
        data.needsInitialSort = false;

        return true;
    }

    /**
     * In-place quicksort of the order array between left and right inclusive, by the distances of
     * the quads it names, largest first: distances [1, 9, 4] give order [1, 2, 0]. Equal distances
     * may end up in either order.
     */
    private static void sortOrder(
            int[] order,
            double[] distances,
            int left,
            int right
    ) {
        int i = left;
        int j = right;
        double pivot = distances[order[(left + right) >>> 1]];

        while (i <= j) {
            // Strict comparisons against the pivot stop both scans at the pivot value itself,
            // which keeps i and j inside the range without explicit bounds checks.
            while (distances[order[i]] > pivot) {
                i++;
            }

            while (distances[order[j]] < pivot) {
                j--;
            }

            if (i <= j) {
                int temp = order[i];
                order[i] = order[j];
                order[j] = temp;

                i++;
                j--;
            }
        }

        if (left < j) {
            sortOrder(order, distances, left, j);
        }

        if (i < right) {
            sortOrder(order, distances, i, right);
        }
    }

    /**
     * Fallback that draws each section's pass-1 display list in the order given, skipping nulls
     * and sections whose list lookup returns a negative value. With optiFine set, one camera
     * translation is pushed for all lists; otherwise each list goes through the RenderList with
     * the section's field_78918_f, field_78919_g and field_78931_h and the camera position.
     */
    private static void renderIncomingOrder(
            List<WorldRenderer> renderers,
            RenderList renderList,
            double cameraX,
            double cameraY,
            double cameraZ,
            boolean optiFine,
            int globalChunkOffsetX,
            int globalChunkOffsetZ
    ) {
        if (optiFine) {
            GL11.glPushMatrix();
            GL11.glTranslatef(
                    (float) -(cameraX - globalChunkOffsetX),
                    (float) -cameraY,
                    (float) -(cameraZ - globalChunkOffsetZ)
            );
        }

        // The finally block pops the matrix pushed above even if a draw throws, keeping the GL
        // matrix stack balanced.
        try {
            for (int i = 0; i < renderers.size(); i++) {
                WorldRenderer renderer = renderers.get(i);

                if (renderer == null) {
                    continue;
                }

                int list = renderer.func_78909_a(1);

                if (list >= 0) {
                    if (optiFine) {
                        GL11.glCallList(list);
                    } else {
                        renderList.func_78421_b();
                        renderList.func_78422_a(
                                renderer.field_78918_f,
                                renderer.field_78919_g,
                                renderer.field_78931_h,
                                cameraX,
                                cameraY,
                                cameraZ
                        );
                        renderList.func_78420_a(list);
                        renderList.func_78419_a();
                    }
                }
            }
        } finally {
            if (optiFine) {
                GL11.glPopMatrix();
            }
        }
    }

    /**
     * Entry point for the path that draws through a RenderList, with no chunk offsets.
     */
    public static synchronized void prepareAndRender(
            List<WorldRenderer> renderers,
            RenderList renderList,
            double partialTicks
    ) {
        prepareAndRenderInternal(
                renderers,
                renderList,
                partialTicks,
                false,
                0,
                0
        );
    }

    /**
     * Does one frame of pass-1 drawing: interpolates the camera, derives the position to sort
     * from, re-sorts quads in three stages, orders sections far to near and draws them. Without
     * optiFine a RenderList is required and every captured section must implement
     * TranslucentWorldRendererAccess, otherwise the cast in the draw loop throws.
     */
    private static synchronized void prepareAndRenderInternal(
            List<WorldRenderer> renderers,
            RenderList renderList,
            double partialTicks,
            boolean optiFine,
            int globalChunkOffsetX,
            int globalChunkOffsetZ
    ) {
        if (renderers == null || renderers.isEmpty()) {
            return;
        }

        if (!optiFine && renderList == null) {
            return;
        }

        Entity camera = Minecraft.func_71410_x().field_71451_h;
        if (camera == null) {
            return;
        }

        // Linear interpolation between the previous and current tick positions: previous x 10,
        // current x 11 and partialTicks 0.25 give 10.25.
        double cameraX = camera.field_70142_S
                + (camera.field_70165_t - camera.field_70142_S) * partialTicks;
        double cameraY = camera.field_70137_T
                + (camera.field_70163_u - camera.field_70137_T) * partialTicks;
        double cameraZ = camera.field_70136_U
                + (camera.field_70161_v - camera.field_70136_U) * partialTicks;

        if (!shouldUseTranslucentSort()) {
            if (!capturedData.isEmpty()) {
                discardCapturedData();
            }

            renderIncomingOrder(
                    renderers,
                    renderList,
                    cameraX,
                    cameraY,
                    cameraZ,
                    optiFine,
                    globalChunkOffsetX,
                    globalChunkOffsetZ
            );
            return;
        }

        double sortCameraX = cameraX;
        double sortCameraY = cameraY;
        double sortCameraZ = cameraZ;

        Minecraft mc = Minecraft.func_71410_x();

        // In third-person views the camera is pulled back from the eye (and turned
        // around in view 2), so the sort position is rebuilt from the view direction
        // and shortened to the closest ray-traced hit.
        if (mc.field_71474_y.field_74320_O > 0 && !mc.field_71474_y.field_74325_U) {
            double eyeX = cameraX;
            double eyeY = cameraY - (camera.field_70129_M - 1.62F);
            double eyeZ = cameraZ;

            float yaw = camera.field_70177_z;
            float pitch = camera.field_70125_A;

            if (mc.field_71474_y.field_74320_O == 2) {
                pitch += 180.0F;
            }

            float yawRadians = yaw / 180.0F * (float) Math.PI;
            float pitchRadians = pitch / 180.0F * (float) Math.PI;

            double directionX = -MathHelper.func_76126_a(yawRadians)
                    * MathHelper.func_76134_b(pitchRadians);
            double directionZ = MathHelper.func_76134_b(yawRadians)
                    * MathHelper.func_76134_b(pitchRadians);
            double directionY = -MathHelper.func_76126_a(pitchRadians);

            // The sort position starts 4 blocks behind the eye along the view direction and is
            // pulled in to the nearest hit found by the eight rays below.
            double distance = 4.0D;

            for (int i = 0; i < 8; i++) {
                // Bits 0, 1 and 2 of i pick -0.1 or +0.1 on each axis, so the eight rays start at
                // the corners of a small cube around the eye; i = 5 gives offsets +0.1, -0.1 and
                // +0.1.
                float rayX = (float) ((i & 1) * 2 - 1) * 0.1F;
                float rayY = (float) ((i >> 1 & 1) * 2 - 1) * 0.1F;
                float rayZ = (float) ((i >> 2 & 1) * 2 - 1) * 0.1F;

                Vec3 start = Vec3.func_72443_a(
                        eyeX + rayX,
                        eyeY + rayY,
                        eyeZ + rayZ
                );

                Vec3 end = Vec3.func_72443_a(
                        eyeX - directionX * distance + rayX + rayZ,
                        eyeY - directionY * distance + rayY,
                        eyeZ - directionZ * distance + rayZ
                );

                MovingObjectPosition hit =
                        mc.field_71441_e.func_72933_a(start, end);

                if (hit != null) {
                    // Distance is measured from the eye centre, not from the ray's offset start,
                    // so it compares directly with the 4-block limit.
                    double hitDistance = hit.field_72307_f.func_72438_d(
                            Vec3.func_72443_a(eyeX, eyeY, eyeZ)
                    );

                    if (hitDistance < distance) {
                        distance = hitDistance;
                    }
                }
            }

            sortCameraX = eyeX - directionX * distance;
            sortCameraY = eyeY - directionY * distance;
            sortCameraZ = eyeZ - directionZ * distance;
        }

        int cameraBlockX = MathHelper.func_76128_c(sortCameraX);
        int cameraBlockY = MathHelper.func_76128_c(sortCameraY);
        int cameraBlockZ = MathHelper.func_76128_c(sortCameraZ);

        // Floored camera cells; any change of cell on any axis counts, and the first frame after a
        // reset always does because of the Integer.MIN_VALUE sentinel.
        boolean blockChanged =
                cameraBlockX != lastCameraBlockX
                        || cameraBlockY != lastCameraBlockY
                        || cameraBlockZ != lastCameraBlockZ;

        // Stage one: sections built since the last frame are sorted now, whatever their distance,
        // so they never draw in captured order.
        for (int i = 0; i < renderers.size(); i++) {
            WorldRenderer renderer = renderers.get(i);
            CapturedData data = capturedData.get(renderer);

            if (data == null || !data.gpuReady) {
                continue;
            }

            if (data.needsInitialSort) {
                if (optiFine) {
                    resortRendererOptiFine(
                            renderer,
                            data,
                            sortCameraX,
                            sortCameraY,
                            sortCameraZ,
                            globalChunkOffsetX,
                            globalChunkOffsetZ
                    );
                } else {
                    resortRenderer(
                            renderer,
                            data,
                            sortCameraX,
                            sortCameraY,
                            sortCameraZ
                    );
                }
            }
        }

        // Stage two applies to sections whose centre lies within 32 blocks of the sort position;
        // both limits are squared, 1024 and 0.00390625, because they are compared with squared
        // lengths.
        double nearbySq = 32.0D * 32.0D;
        double nearbyResortMovementSq = 0.0625D * 0.0625D;

        for (int i = 0; i < renderers.size(); i++) {
            WorldRenderer renderer = renderers.get(i);
            CapturedData data = capturedData.get(renderer);

            if (data == null || !data.gpuReady) {
                continue;
            }

            double sectionX = renderer.field_78923_c + 8.0D - sortCameraX;
            double sectionY = renderer.field_78920_d + 8.0D - sortCameraY;
            double sectionZ = renderer.field_78921_e + 8.0D - sortCameraZ;
            double centerDistanceSq =
                    sectionX * sectionX + sectionY * sectionY + sectionZ * sectionZ;

            // Distant sections are skipped here and left to the round-robin stage below.
            if (centerDistanceSq > nearbySq) {
                continue;
            }

            double moveX = sortCameraX - data.lastSortX;
            double moveY = sortCameraY - data.lastSortY;
            double moveZ = sortCameraZ - data.lastSortZ;
            double moveSq = moveX * moveX + moveY * moveY + moveZ * moveZ;

            // A nearby section is re-sorted if it was never sorted, if the camera moved more than
            // 0.0625 blocks since its last sort, or if the camera entered a new block with any
            // movement at all.
            if (!data.hasSortPosition
                    || moveSq > nearbyResortMovementSq
                    || (blockChanged && (moveX != 0.0D || moveY != 0.0D || moveZ != 0.0D))) {
                if (optiFine) {
                    resortRendererOptiFine(
                            renderer,
                            data,
                            sortCameraX,
                            sortCameraY,
                            sortCameraZ,
                            globalChunkOffsetX,
                            globalChunkOffsetZ
                    );
                } else {
                    resortRenderer(
                            renderer,
                            data,
                            sortCameraX,
                            sortCameraY,
                            sortCameraZ
                    );
                }
            }
        }

        // The stored cell is updated only after stage two has read blockChanged, so all nearby
        // sections see the same value this frame.
        if (blockChanged) {
            lastCameraBlockX = cameraBlockX;
            lastCameraBlockY = cameraBlockY;
            lastCameraBlockZ = cameraBlockZ;
        }

        // Stage three re-sorts at most max(size / 8, 15) sections per frame, continuing from
        // resortCursor, whenever the camera moved more than 1 block since their last sort. With
        // 200 renderers that is 25 per frame and a full sweep every 8 frames; with 10 renderers
        // the cursor wraps within one frame, but a repeated section is skipped because its stored
        // position now equals the camera.
        int resortCount = Math.max(renderers.size() / 8, 15);

        for (int i = 0; i < resortCount; i++) {
            if (resortCursor >= renderers.size()) {
                resortCursor = 0;
            }

            WorldRenderer renderer = renderers.get(resortCursor++);
            CapturedData data = capturedData.get(renderer);

            if (data == null || !data.gpuReady) {
                continue;
            }

            double dx = sortCameraX - data.lastSortX;
            double dy = sortCameraY - data.lastSortY;
            double dz = sortCameraZ - data.lastSortZ;
            double moveSq = dx * dx + dy * dy + dz * dz;

            if (!data.hasSortPosition || moveSq > 1.0D) {
                if (optiFine) {
                    resortRendererOptiFine(
                            renderer,
                            data,
                            sortCameraX,
                            sortCameraY,
                            sortCameraZ,
                            globalChunkOffsetX,
                            globalChunkOffsetZ
                    );
                } else {
                    resortRenderer(
                            renderer,
                            data,
                            sortCameraX,
                            sortCameraY,
                            sortCameraZ
                    );
                }
            }
        }

        // The list is copied into a reusable array so sorting does not reorder the caller's list.
        int orderedRendererCount = renderers.size();

        if (sectionRendererBuffer.length < orderedRendererCount) {
            sectionRendererBuffer = new WorldRenderer[orderedRendererCount];
        }

        for (int i = 0; i < orderedRendererCount; i++) {
            sectionRendererBuffer[i] = renderers.get(i);
        }

        WorldRenderer[] orderedRenderers = sectionRendererBuffer;

        if (sectionDistanceBuffer.length < orderedRendererCount) {
            sectionDistanceBuffer = new double[orderedRendererCount];
        }

        // Distances are computed once per section and kept beside the array so the comparator does
        // not recompute them.
        for (int i = 0; i < orderedRendererCount; i++) {
            sectionDistanceBuffer[i] = getSectionDistanceSq(
                    orderedRenderers[i],
                    sortCameraX,
                    sortCameraY,
                    sortCameraZ
            );
        }

        if (orderedRendererCount > 1) {
            sortSectionsFarToNear(
                    orderedRenderers,
                    sectionDistanceBuffer,
                    sortCameraX,
                    sortCameraY,
                    sortCameraZ,
                    0,
                    orderedRendererCount - 1
            );
        }

        // With optiFine one translation covers all sections, because that path draws vertices
        // already placed relative to the global chunk offsets.
        if (optiFine) {
            GL11.glPushMatrix();
            GL11.glTranslatef(
                    (float) -(cameraX - globalChunkOffsetX),
                    (float) -cameraY,
                    (float) -(cameraZ - globalChunkOffsetZ)
            );
        }

        for (int i = 0; i < orderedRendererCount; i++) {
            WorldRenderer renderer = orderedRenderers[i];

            if (renderer == null) {
                continue;
            }

            CapturedData data = capturedData.get(renderer);

            if (data != null && data.gpuReady) {
                if (optiFine) {
                    drawIndexedSection(data);
                } else {
                    // Non-optiFine drawing moves to the section's position relative to the camera,
                    // then applies the section's own translation through bugfix$applyGLTranslation
                    // before drawing its buffers.
                    TranslucentWorldRendererAccess access =
                            (TranslucentWorldRendererAccess) renderer;

                    GL11.glPushMatrix();
                    GL11.glTranslatef(
                            (float) (renderer.field_78918_f - cameraX),
                            (float) (renderer.field_78919_g - cameraY),
                            (float) (renderer.field_78931_h - cameraZ)
                    );

                    GL11.glPushMatrix();
                    access.bugfix$applyGLTranslation();

                    // Scale very slightly around the section centre.
                    GL11.glTranslatef(-8.0F, -8.0F, -8.0F);
                    GL11.glScalef(1.000001F, 1.000001F, 1.000001F);
                    GL11.glTranslatef(8.0F, 8.0F, 8.0F);

                    drawIndexedSection(data);

                    GL11.glPopMatrix();
                    GL11.glPopMatrix();
                }
            } else {
                // A section with no usable captured buffers is drawn from its pass-1 display list
                // in the same far-to-near slot, so it still blends in order with its neighbours.
                int vanillaList = renderer.func_78909_a(1);

                if (vanillaList >= 0) {
                    if (optiFine) {
                        GL11.glCallList(vanillaList);
                    } else {
                        renderList.func_78421_b();
                        renderList.func_78422_a(
                                renderer.field_78918_f,
                                renderer.field_78919_g,
                                renderer.field_78931_h,
                                cameraX,
                                cameraY,
                                cameraZ
                        );
                        renderList.func_78420_a(vanillaList);
                        renderList.func_78419_a();
                    }
                }
            }

        }

        if (optiFine) {
            GL11.glPopMatrix();
        }
    }

    /**
     * Squared distance from the camera to the section's centre, taking the section origin plus 8
     * on each axis as the centre of a 16-block cube.
     */
    private static double getSectionDistanceSq(
            WorldRenderer renderer,
            double cameraX,
            double cameraY,
            double cameraZ
    ) {
        double dx = renderer.field_78923_c + 8.0D - cameraX;
        double dy = renderer.field_78920_d + 8.0D - cameraY;
        double dz = renderer.field_78921_e + 8.0D - cameraZ;

        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * In-place quicksort of renderers between left and right inclusive using
     * compareSectionsFarToNear. The distances array is swapped in step so each distance stays
     * beside its renderer; the pivot's renderer and distance are copied before the loop, so swaps
     * do not change what is compared against.
     */
    private static void sortSectionsFarToNear(
            WorldRenderer[] renderers,
            double[] distances,
            double cameraX,
            double cameraY,
            double cameraZ,
            int left,
            int right
    ) {
        int i = left;
        int j = right;
        int pivotIndex = (left + right) >>> 1;
        WorldRenderer pivot = renderers[pivotIndex];
        double pivotDistance = distances[pivotIndex];

        while (i <= j) {
            // The comparator can report the pivot as equal to other sections, so these scans carry
            // explicit bounds to stay inside the range.
            while (i <= right && compareSectionsFarToNear(
                    renderers[i],
                    distances[i],
                    pivot,
                    pivotDistance,
                    cameraX,
                    cameraY,
                    cameraZ
            ) < 0) {
                i++;
            }

            while (j >= left && compareSectionsFarToNear(
                    renderers[j],
                    distances[j],
                    pivot,
                    pivotDistance,
                    cameraX,
                    cameraY,
                    cameraZ
            ) > 0) {
                j--;
            }

            if (i <= j) {
                WorldRenderer temporaryRenderer = renderers[i];
                renderers[i] = renderers[j];
                renderers[j] = temporaryRenderer;

                double temporaryDistance = distances[i];
                distances[i] = distances[j];
                distances[j] = temporaryDistance;

                i++;
                j--;
            }
        }

        if (left < j) {
            sortSectionsFarToNear(
                    renderers,
                    distances,
                    cameraX,
                    cameraY,
                    cameraZ,
                    left,
                    j
            );
        }

        if (i < right) {
            sortSectionsFarToNear(
                    renderers,
                    distances,
                    cameraX,
                    cameraY,
                    cameraZ,
                    i,
                    right
            );
        }
    }

    /**
     * Returns a negative value when first should be drawn before second: the farther section
     * first, then, at equal distance, the one containing the camera on fewer axes, so a section
     * holding the camera draws last. Remaining ties go to lower x, then y, then z, so different
     * sections never compare equal.
     */
    private static int compareSectionsFarToNear(
            WorldRenderer first,
            double firstDistance,
            WorldRenderer second,
            double secondDistance,
            double cameraX,
            double cameraY,
            double cameraZ
    ) {
        if (first == second) {
            return 0;
        }

        if (firstDistance > secondDistance) {
            return -1;
        }

        if (firstDistance < secondDistance) {
            return 1;
        }

        int firstInside = getCameraInsideAxisCount(first, cameraX, cameraY, cameraZ);
        int secondInside = getCameraInsideAxisCount(second, cameraX, cameraY, cameraZ);

        if (firstInside < secondInside) {
            return -1;
        }

        if (firstInside > secondInside) {
            return 1;
        }

        if (first.field_78923_c != second.field_78923_c) {
            return first.field_78923_c < second.field_78923_c ? -1 : 1;
        }

        if (first.field_78920_d != second.field_78920_d) {
            return first.field_78920_d < second.field_78920_d ? -1 : 1;
        }

        if (first.field_78921_e != second.field_78921_e) {
            return first.field_78921_e < second.field_78921_e ? -1 : 1;
        }

        return 0;
    }

    /**
     * Counts the axes, 0 to 3, on which the camera lies in the section's half-open range [origin,
     * origin + 16); a camera x of 20 is inside a section starting at 16 but not one starting at 4.
     */
    private static int getCameraInsideAxisCount(
            WorldRenderer renderer,
            double cameraX,
            double cameraY,
            double cameraZ
    ) {
        int count = 0;

        if (cameraX >= renderer.field_78923_c && cameraX < renderer.field_78923_c + 16.0D) {
            count++;
        }

        if (cameraY >= renderer.field_78920_d && cameraY < renderer.field_78920_d + 16.0D) {
            count++;
        }

        if (cameraZ >= renderer.field_78921_e && cameraZ < renderer.field_78921_e + 16.0D) {
            count++;
        }

        return count;
    }

    /**
     * Frees a section's buffers when it is discarded elsewhere. If that section is being captured
     * right now, the rest of its pass is ignored so no partial data is stored for it.
     */
    public static synchronized void invalidateRenderer(WorldRenderer renderer) {
        if (renderer == null) {
            return;
        }

        CapturedData data = capturedData.remove(renderer);
        if (data != null) {
            data.destroy();
        }

        if (activeRenderer == renderer) {
            activeCaptureInvalid = true;
        }
    }

    /**
     * Full reset: frees all captured sections and releases the scratch arrays and list, which
     * discardCapturedData alone keeps.
     */
    public static synchronized void clearAll() {
        discardCapturedData();
        sectionRendererBuffer = new WorldRenderer[0];
        sectionDistanceBuffer = new double[0];
        optiFineRendererBuffer.clear();
    }

    /**
     * Entry point for the optiFine path over sortedWorldRenderers from startIndex up to but not
     * including endIndex; an out-of-range or empty range returns 0 at once. Returns how many
     * sections were handed on for drawing, or 0 when none passed the filter.
     */
    public static synchronized int prepareAndRenderOptiFine(
            WorldRenderer[] sortedWorldRenderers,
            int startIndex,
            int endIndex,
            boolean occlusionEnabled,
            double partialTicks,
            int globalChunkOffsetX,
            int globalChunkOffsetZ
    ) {
        if (sortedWorldRenderers == null
                || startIndex < 0
                || endIndex > sortedWorldRenderers.length
                || startIndex >= endIndex) {
            return 0;
        }

        optiFineRendererBuffer.clear();

        List<WorldRenderer> renderers = optiFineRendererBuffer;

        for (int i = startIndex; i < endIndex; i++) {
            WorldRenderer renderer = sortedWorldRenderers[i];

            if (renderer == null) {
                continue;
            }

            // Sections are skipped when field_78928_m[1] is true, when field_78927_l is false,
            // when occlusion is on and field_78936_t is false, or when they have no pass-1 list.
            if (renderer.field_78928_m[1]) {
                continue;
            }

            if (!renderer.field_78927_l) {
                continue;
            }

            if (occlusionEnabled && !renderer.field_78936_t) {
                continue;
            }

            if (renderer.func_78909_a(1) < 0) {
                continue;
            }

            renderers.add(renderer);
        }

        if (renderers.isEmpty()) {
            return 0;
        }

        Minecraft mc = Minecraft.func_71410_x();

        // The lightmap stays enabled while the sections are drawn.
        mc.field_71460_t.func_78463_b(partialTicks);

        try {
            prepareAndRenderInternal(
                    renderers,
                    null,
                    partialTicks,
                    true,
                    globalChunkOffsetX,
                    globalChunkOffsetZ
            );
        } finally {
            mc.field_71460_t.func_78483_a(partialTicks);
        }

        return renderers.size();
    }
}
