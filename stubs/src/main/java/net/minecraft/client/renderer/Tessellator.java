// Stand-in for Minecraft 1.6.4's Tessellator (MCP class name, SRG member names): only what Bug Fix uses.
// Vertices are kept in the raw buffer, 8 ints each: x, y, z, u, v (float bits), colour (RGBA bytes, red lowest),
// normal (x, y, z bytes), brightness (two shorts). draw() hands them to GL as client arrays, then resets.
package net.minecraft.client.renderer;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

/**
 * Collects one batch of vertices between a start call and draw; draw hands them to GL as
 * interleaved client arrays in parts, then resets the batch.
 */
public class Tessellator {
    /** instance */
    public static final Tessellator field_78398_a = new Tessellator();
    private static final int PART_VERTICES = 0x200000 >> 5;

    /** rawBuffer */
    public int[] field_78405_h = new int[65536];
    /** vertexCount */
    public int field_78406_i;
    /** drawMode */
    public int field_78409_u;
    /** rawBufferIndex */
    public int field_78412_r;
    public boolean isDrawing;
    /** hasTexture */
    public boolean field_78400_o;
    /** hasBrightness */
    public boolean field_78414_p;
    /** hasColor */
    public boolean field_78399_n;
    /** hasNormals */
    public boolean field_78413_q;
    public double textureU;
    public double textureV;
    public int brightness;
    public int color;
    public int normal;
    public double xOffset;
    public double yOffset;
    public double zOffset;

    /**
     * draw: Forge's loop hands the batch to GL (with a context) in parts of at most PART_VERTICES; at its exit a large
     * buffer is shrunk and the batch reset. Returns the number of bytes it held.
     */
    public int func_78381_a() {
        if (!isDrawing) {
            throw new IllegalStateException("Not tesselating!");
        }
        isDrawing = false;
        int offset = 0;
        while (offset < field_78406_i) {
            int vertices = Math.min(field_78406_i - offset, PART_VERTICES);
            // Unlike Minecraft, whose draw always calls GL, this stub only counts a batch and then
            // drops it when no display exists.
            if (Display.isCreated()) {
                ByteBuffer bytesBuffer = BufferUtils.createByteBuffer(vertices * 32);
                bytesBuffer.asIntBuffer().put(field_78405_h, offset * 8, vertices * 8);
                drawArray(bytesBuffer, vertices);
            }
            offset += vertices;
        }
        if (field_78405_h.length > 0x20000) {
            field_78405_h = new int[0x10000];
        }
        int bytes = field_78412_r * 4;
        reset();
        return bytes;
    }

    private void drawArray(ByteBuffer buffer, int vertices) {
        if (field_78400_o) {
            buffer.position(12);
            GL11.glTexCoordPointer(2, 32, buffer.asFloatBuffer());
            GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        }
        if (field_78399_n) {
            buffer.position(20);
            GL11.glColorPointer(4, true, 32, buffer);
            GL11.glEnableClientState(GL11.GL_COLOR_ARRAY);
        }
        if (field_78413_q) {
            buffer.position(24);
            GL11.glNormalPointer(32, buffer);
            GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);
        }
        // Brightness is stored for each vertex but never given to GL here, whereas Minecraft's
        // draw points the lightmap texture unit at it when brightness is set.
        buffer.position(0);
        GL11.glVertexPointer(3, 32, buffer.asFloatBuffer());
        GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        GL11.glDrawArrays(field_78409_u, 0, vertices);
        GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
        GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        GL11.glDisableClientState(GL11.GL_COLOR_ARRAY);
        GL11.glDisableClientState(GL11.GL_NORMAL_ARRAY);
    }

    private void reset() {
        field_78406_i = 0;
        field_78412_r = 0;
    }

    /** startDrawingQuads */
    public void func_78382_b() {
        func_78371_b(7);
    }

    /** startDrawing */
    public void func_78371_b(int drawMode) {
        if (isDrawing) {
            throw new IllegalStateException("Already tesselating!");
        }
        isDrawing = true;
        reset();
        field_78409_u = drawMode;
        field_78400_o = false;
        field_78414_p = false;
        field_78399_n = false;
        field_78413_q = false;
    }

    /** setBrightness */
    public void func_78380_c(int brightness) {
        this.field_78414_p = true;
        this.brightness = brightness;
    }

    /** setColorOpaque_F */
    public void func_78386_a(float red, float green, float blue) {
        setColorRGBA((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), 255);
    }

    /** setColorRGBA_F */
    public void func_78369_a(float red, float green, float blue, float alpha) {
        setColorRGBA((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }

    public void setColorRGBA(int red, int green, int blue, int alpha) {
        field_78399_n = true;
        // Red is always the lowest byte in this stub; Minecraft uses this order only on
        // little-endian platforms and reverses it otherwise.
        color = clamp(alpha) << 24 | clamp(blue) << 16 | clamp(green) << 8 | clamp(red);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /** addVertexWithUV */
    public void func_78374_a(double x, double y, double z, double u, double v) {
        field_78400_o = true;
        textureU = u;
        textureV = v;
        addVertex(x, y, z);
    }

    public void addVertex(double x, double y, double z) {
        if (field_78412_r + 8 > field_78405_h.length) {
            field_78405_h = Arrays.copyOf(field_78405_h, field_78405_h.length * 2);
        }
        int[] buffer = field_78405_h;
        int i = field_78412_r;
        buffer[i] = Float.floatToRawIntBits((float) (x + xOffset));
        buffer[i + 1] = Float.floatToRawIntBits((float) (y + yOffset));
        buffer[i + 2] = Float.floatToRawIntBits((float) (z + zOffset));
        buffer[i + 3] = field_78400_o ? Float.floatToRawIntBits((float) textureU) : 0;
        buffer[i + 4] = field_78400_o ? Float.floatToRawIntBits((float) textureV) : 0;
        buffer[i + 5] = field_78399_n ? color : 0;
        buffer[i + 6] = field_78413_q ? normal : 0;
        buffer[i + 7] = field_78414_p ? brightness : 0;
        field_78412_r += 8;
        field_78406_i++;
    }

    /** setNormal */
    public void func_78375_b(float x, float y, float z) {
        field_78413_q = true;
        normal = ((byte) (x * 127.0F) & 255) | ((byte) (y * 127.0F) & 255) << 8 | ((byte) (z * 127.0F) & 255) << 16;
    }

    /** setTranslation */
    public void func_78373_b(double x, double y, double z) {
        xOffset = x;
        yOffset = y;
        zOffset = z;
    }
}
