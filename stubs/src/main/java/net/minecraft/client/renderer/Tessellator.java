// Stand-in for Minecraft 1.6.4's Tessellator (MCP class name, SRG member names): only what Bug Fix uses.
// Vertices are kept in the raw buffer, 8 ints each: x, y, z, u, v (float bits), colour (RGBA bytes, red lowest),
// normal (x, y, z bytes), brightness (two shorts). draw() hands nothing to GL: it just resets.
package net.minecraft.client.renderer;

import java.util.Arrays;

public class Tessellator {
    /** instance */
    public static final Tessellator field_78398_a = new Tessellator();

    /** rawBuffer */
    public int[] field_78405_h = new int[65536];
    /** vertexCount */
    public int field_78406_i;
    /** drawMode */
    public int field_78409_u;
    public int rawBufferIndex;
    public boolean isDrawing;
    public boolean hasTexture;
    public boolean hasBrightness;
    public boolean hasColor;
    public boolean hasNormals;
    public double textureU;
    public double textureV;
    public int brightness;
    public int color;
    public int normal;
    public double xOffset;
    public double yOffset;
    public double zOffset;

    /** draw: returns the number of bytes the batch held. */
    public int func_78381_a() {
        if (!isDrawing) {
            throw new IllegalStateException("Not tesselating!");
        }
        isDrawing = false;
        int bytes = rawBufferIndex * 4;
        reset();
        return bytes;
    }

    private void reset() {
        field_78406_i = 0;
        rawBufferIndex = 0;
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
        hasTexture = false;
        hasBrightness = false;
        hasColor = false;
        hasNormals = false;
    }

    /** setBrightness */
    public void func_78380_c(int brightness) {
        this.hasBrightness = true;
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
        hasColor = true;
        color = clamp(alpha) << 24 | clamp(blue) << 16 | clamp(green) << 8 | clamp(red);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /** addVertexWithUV */
    public void func_78374_a(double x, double y, double z, double u, double v) {
        hasTexture = true;
        textureU = u;
        textureV = v;
        addVertex(x, y, z);
    }

    public void addVertex(double x, double y, double z) {
        if (rawBufferIndex + 8 > field_78405_h.length) {
            field_78405_h = Arrays.copyOf(field_78405_h, field_78405_h.length * 2);
        }
        int[] buffer = field_78405_h;
        int i = rawBufferIndex;
        buffer[i] = Float.floatToRawIntBits((float) (x + xOffset));
        buffer[i + 1] = Float.floatToRawIntBits((float) (y + yOffset));
        buffer[i + 2] = Float.floatToRawIntBits((float) (z + zOffset));
        buffer[i + 3] = hasTexture ? Float.floatToRawIntBits((float) textureU) : 0;
        buffer[i + 4] = hasTexture ? Float.floatToRawIntBits((float) textureV) : 0;
        buffer[i + 5] = hasColor ? color : 0;
        buffer[i + 6] = hasNormals ? normal : 0;
        buffer[i + 7] = hasBrightness ? brightness : 0;
        rawBufferIndex += 8;
        field_78406_i++;
    }

    /** setNormal */
    public void func_78375_b(float x, float y, float z) {
        hasNormals = true;
        normal = ((byte) (x * 127.0F) & 255) | ((byte) (y * 127.0F) & 255) << 8 | ((byte) (z * 127.0F) & 255) << 16;
    }

    /** setTranslation */
    public void func_78373_b(double x, double y, double z) {
        xOffset = x;
        yOffset = y;
        zOffset = z;
    }
}
