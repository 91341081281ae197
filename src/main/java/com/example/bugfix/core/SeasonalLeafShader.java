/*
 * Draws leaf geometry through a GLSL 1.20 program that recolors each fragment by biome and leaf
 * type, blends it toward a snowy gray by a per-biome snow amount, and then applies fog. On its
 * first call, begin builds the program and a 256x1 RGBA lookup texture. On each call it refills
 * that texture when markLookupDirty has flagged it, binds the texture on unit 2 and makes the
 * program current. end unbinds the program and restores whatever unit 2 held before begin. All
 * state is static and shared, and a false return from begin leaves the program unbound.
 */
package com.example.bugfix.core;

import java.nio.ByteBuffer;

import net.minecraft.world.ColorizerFoliage;
import net.minecraft.world.biome.BiomeGenBase;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GLContext;

public final class SeasonalLeafShader
{
    /**
     * Handle of the linked program, which stays 0 until begin has created it.
     */
    private static int program = 0;
    private static int lookupTexture = 0;
    /**
     * attempted makes setup run only once; failed is set when OpenGL 2.0 is missing or the program
     * won't build, and then every later begin returns false at once.
     */
    private static boolean attempted = false;
    private static boolean failed = false;
    /**
     * Texture that was bound on unit 2 when begin last ran; end binds it back.
     */
    private static int oldTexture2Binding = 0;
    // One RGBA pixel per biome id: foliage color in rgb, snow amount in alpha.
    private static final ByteBuffer lookupPixels = BufferUtils.createByteBuffer(256 * 4);
    /**
     * Starts true so the first begin fills the lookup texture, which setup allocates with no data.
     */
    private static boolean lookupDirty = true;
    /**
     * Uniform locations are -1 when the program has no active uniform of that name, and every
     * upload skips a negative location.
     */
    private static int leafTextureLocation = -1;
    private static int lightmapTextureLocation = -1;
    private static int seasonLookupLocation = -1;
    private static int pineTintLocation = -1;
    private static int birchTintLocation = -1;
    private static int fogModeLocation = -1;
    /**
     * Last tint colors sent to the program, or -1 before the first send.
     */
    private static int lastPineTint = -1;
    private static int lastBirchTint = -1;

    /**
     * Only sets the flag; the rebuild reads biome colors and snow amounts on the next begin, with
     * its GL context current.
     */
    public static void markLookupDirty()
    { lookupDirty = true; }

    private SeasonalLeafShader()
    { }

    /**
     * Returns true with the program current and the lookup texture bound on unit 2, and end must
     * follow.
     */
    public static boolean begin()
    {
        if (failed)
        { return false; }

        if (!attempted)
        {
            // Set before any check so that a failure below is not retried every frame.
            attempted = true;

            if (!GLContext.getCapabilities().OpenGL20)
            {
                failed = true;
                System.err.println("[Bug Fix] WARNING: OpenGL 2.0 shaders unavailable for seasonal leaves");
                return false;
            }

            program = createProgram();
            if (program == 0)
            {
                failed = true;
                return false;
            }

            // Set up uniform locations and texture unit bindings
            leafTextureLocation = GL20.glGetUniformLocation(program, "leafTexture");
            lightmapTextureLocation = GL20.glGetUniformLocation(program, "lightmapTexture");
            seasonLookupLocation = GL20.glGetUniformLocation(program, "seasonLookup");
            pineTintLocation = GL20.glGetUniformLocation(program, "pineTint");
            birchTintLocation = GL20.glGetUniformLocation(program, "birchTint");
            fogModeLocation = GL20.glGetUniformLocation(program, "fogMode");

            // glUniform1i writes to the current program, so the program is bound briefly to point
            // each sampler at its texture unit: 0 for leaves, 1 for the lightmap and 2 for the
            // lookup.
            GL20.glUseProgram(program);
            if (leafTextureLocation >= 0)
            { GL20.glUniform1i(leafTextureLocation, 0); }
            if (lightmapTextureLocation >= 0)
            { GL20.glUniform1i(lightmapTextureLocation, 1); }
            if (seasonLookupLocation >= 0)
            { GL20.glUniform1i(seasonLookupLocation, 2); }
            GL20.glUseProgram(0);

            // Allocates storage only, since the pixels come from updateLookupTexture; nearest
            // filtering and clamping keep each biome's texel from blending with its neighbors.
            lookupTexture = GL11.glGenTextures();
            GL13.glActiveTexture(GL13.GL_TEXTURE2);
            int previousTexture2Binding = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, lookupTexture);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP);
            GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, 256, 1, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (ByteBuffer)null);
            // Restores unit 2 so setup leaves the caller's bindings as they were, and leaves unit
            // 0 active.
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, previousTexture2Binding);
            GL13.glActiveTexture(GL13.GL_TEXTURE0);
        }

        GL13.glActiveTexture(GL13.GL_TEXTURE2);
        // Saved before updateLookupTexture rebinds unit 2, so end can restore the caller's
        // texture.
        oldTexture2Binding = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);

        if (lookupDirty)
        {
            updateLookupTexture();
            lookupDirty = false;
        }

        GL13.glActiveTexture(GL13.GL_TEXTURE2);
        // Rebound on every call because end puts the caller's texture back on unit 2.
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, lookupTexture);
        GL13.glActiveTexture(GL13.GL_TEXTURE0);

        // The fog mode is read on each call because GL fog state can change between draws, and the
        // shader's fog branches depend on it.
        GL20.glUseProgram(program);

        // Set fog mode
        if (fogModeLocation >= 0)
        { GL20.glUniform1i(fogModeLocation, GL11.glGetInteger(GL11.GL_FOG_MODE)); }

        // A tint is uploaded only when it differs from the last one sent, because uniform values
        // persist in the program between uses.
        int pineTint = ColorizerFoliage.func_77466_a();
        int birchTint = ColorizerFoliage.func_77469_b();

        if (pineTint != lastPineTint)
        {
            lastPineTint = pineTint;
            setColorUniform(pineTintLocation, pineTint);
        }

        if (birchTint != lastBirchTint)
        {
            lastBirchTint = birchTint;
            setColorUniform(birchTintLocation, birchTint);
        }

        return true;
    }

    public static void end()
    {
        // Unit 2 is made active only to restore its binding, and then unit 0 is made active again.
        GL20.glUseProgram(0);
        GL13.glActiveTexture(GL13.GL_TEXTURE2);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, oldTexture2Binding);
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
    }

    private static void updateLookupTexture()
    {
        // Resets position and limit so the 256 entries of four bytes each refill the 1024-byte
        // buffer from the start.
        lookupPixels.clear();

        for (int biomeId = 0; biomeId < 256; ++biomeId)
        {
            // Ids past the end of BiomeGenBase.field_76773_a, or with a null entry, fall back to
            // 16777215, which splits into 255 for each channel.
            BiomeGenBase biome = biomeId < BiomeGenBase.field_76773_a.length ? BiomeGenBase.field_76773_a[biomeId] : null;
            int foliageColor = 16777215;

            if (biome != null)
            { foliageColor = biome.func_76726_l(); }

            // The color is packed as 0xRRGGBB, so for 0x4A7F2C the shifts give red 74, green 127
            // and blue 44.
            int red = (foliageColor >> 16) & 255;
            int green = (foliageColor >> 8) & 255;
            int blue = foliageColor & 255;
            // Snow is clamped to 0..1 and then scaled with rounding: 0.5 gives (int)(127.5 + 0.5)
            // = 128, and 1.0 gives 255.
            float snowAmount = SnowyLeavesHooks.getFoliageSnowForBiome(biomeId);
            if (snowAmount < 0.0F)
            { snowAmount = 0.0F; }
            else if (snowAmount > 1.0F)
            { snowAmount = 1.0F; }

            int snowByte = (int)(snowAmount * 255.0F + 0.5F);
            lookupPixels.put((byte)red).put((byte)green).put((byte)blue).put((byte)snowByte);
        }

        // flip sets the limit to the 1024 bytes written and the position to 0; without it,
        // glTexSubImage2D would see no remaining data.
        lookupPixels.flip();
        GL13.glActiveTexture(GL13.GL_TEXTURE2);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, lookupTexture);
        GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, 256, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, lookupPixels);
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
    }

    /**
     * Unpacks a 0xRRGGBB color into three 0..1 floats for a vec3 uniform, so 255 in red becomes
     * 1.0; the program must be current.
     */
    private static void setColorUniform(final int location, final int color)
    {
        if (location < 0)
        { return; }

        float red = (float)((color >> 16) & 255) / 255.0F;
        float green = (float)((color >> 8) & 255) / 255.0F;
        float blue = (float)(color & 255) / 255.0F;
        GL20.glUniform3f(location, red, green, blue);
    }

    /**
     * The fragment shader divides the vertex color by the chosen tint, flooring each tint channel
     * at 1/255 so it never divides by zero, and averages the three ratios into a shade clamped to
     * 0..1. The snowy color is gray at 1.8 times that shade and is mixed in by the lookup alpha,
     * so alpha 0 keeps the vertex color and 255 replaces it. Fragments whose texture alpha is
     * below 0.1 are discarded. Fog uses exp(-density*d) for mode 2048, exp(-(density*d)^2) for
     * 2049 and the linear scale for any other mode, clamped to 0..1.
     */
    private static int createProgram()
    {
        // The vertex normal carries the biome id nibbles and leaf type for the fragment shader.
        final String vertexSource = ""
            + "#version 120\n"
            + "varying vec4 leafVertexColor;\n"
            + "varying vec3 seasonalData;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = ftransform();\n"
            + "    gl_TexCoord[0] = gl_TextureMatrix[0] * gl_MultiTexCoord0;\n"
            + "    gl_TexCoord[1] = gl_TextureMatrix[1] * gl_MultiTexCoord1;\n"
            + "    leafVertexColor = gl_Color;\n"
            + "    seasonalData = gl_Normal.xyz;\n"
            + "    gl_FogFragCoord = abs((gl_ModelViewMatrix * gl_Vertex).z);\n"
            + "}\n";
        // The normal's x and y hold the low and high nibbles of the biome id scaled by 1/15, and z
        // holds the leaf type scaled by 1/3. For id 37, x = 5/15 and y = 2/15 round back to 5 and
        // 2, giving 5 + 2*16 = 37, which is sampled at 37.5/256, the center of texel 37. Type 1
        // uses pineTint, type 2 uses birchTint, and any other type uses the lookup rgb.
        final String fragmentSource = ""
            + "#version 120\n"
            + "uniform sampler2D leafTexture;\n"
            + "uniform sampler2D lightmapTexture;\n"
            + "uniform sampler2D seasonLookup;\n"
            + "uniform vec3 pineTint;\n"
            + "uniform vec3 birchTint;\n"
            + "uniform int fogMode;\n"
            + "varying vec4 leafVertexColor;\n"
            + "varying vec3 seasonalData;\n"
            + "void main()\n"
            + "{\n"
            + "    vec4 leaf = texture2D(leafTexture, gl_TexCoord[0].st);\n"
            + "\n"
            + "    if (leaf.a < 0.1)\n"
            + "    {\n"
            + "        discard;\n"
            + "    }\n"
            + "\n"
            + "    float lowValue = clamp(seasonalData.x, 0.0, 1.0);\n"
            + "    float highValue = clamp(seasonalData.y, 0.0, 1.0);\n"
            + "    float typeValue = clamp(seasonalData.z, 0.0, 1.0);\n"
            + "\n"
            + "    float lowNibble = floor(lowValue * 15.0 + 0.5);\n"
            + "    float highNibble = floor(highValue * 15.0 + 0.5);\n"
            + "    float biomeId = lowNibble + highNibble * 16.0;\n"
            + "    float leafType = floor(typeValue * 3.0 + 0.5);\n"
            + "\n"
            + "    vec4 seasonal = texture2D(\n"
            + "        seasonLookup,\n"
            + "        vec2((biomeId + 0.5) / 256.0, 0.5)\n"
            + "    );\n"
            + "\n"
            + "    vec3 baseTint = seasonal.rgb;\n"
            + "\n"
            + "    if (leafType > 0.5 && leafType < 1.5)\n"
            + "    {\n"
            + "        baseTint = pineTint;\n"
            + "    }\n"
            + "    else if (leafType > 1.5 && leafType < 2.5)\n"
            + "    {\n"
            + "        baseTint = birchTint;\n"
            + "    }\n"
            + "\n"
            + "    vec3 safeTint = max(baseTint, vec3(1.0 / 255.0));\n"
            + "    vec3 shadeParts = leafVertexColor.rgb / safeTint;\n"
            + "    float shade = clamp(\n"
            + "        (shadeParts.r + shadeParts.g + shadeParts.b) / 3.0,\n"
            + "        0.0,\n"
            + "        1.0\n"
            + "    );\n"
            + "\n"
            + "    vec3 snowyVertexColor = vec3(1.8 * shade);\n"
            + "    vec3 seasonalVertexColor = mix(\n"
            + "        leafVertexColor.rgb,\n"
            + "        snowyVertexColor,\n"
            + "        seasonal.a\n"
            + "    );\n"
            + "\n"
            + "    vec3 lightmap = texture2D(\n"
            + "        lightmapTexture,\n"
            + "        gl_TexCoord[1].st\n"
            + "    ).rgb;\n"
            + "\n"
            + "    vec4 outputColor = vec4(\n"
            + "        leaf.rgb * seasonalVertexColor * lightmap,\n"
            + "        leaf.a * leafVertexColor.a\n"
            + "    );\n"
            + "\n"
            + "    float fogFactor;\n"
            + "\n"
            + "    if (fogMode == 2048)\n"
            + "    {\n"
            + "        fogFactor = exp(-gl_Fog.density * gl_FogFragCoord);\n"
            + "    }\n"
            + "    else if (fogMode == 2049)\n"
            + "    {\n"
            + "        float fogDistance = gl_Fog.density * gl_FogFragCoord;\n"
            + "        fogFactor = exp(-(fogDistance * fogDistance));\n"
            + "    }\n"
            + "    else\n"
            + "    {\n"
            + "        fogFactor = (gl_Fog.end - gl_FogFragCoord) * gl_Fog.scale;\n"
            + "    }\n"
            + "\n"
            + "    fogFactor = clamp(fogFactor, 0.0, 1.0);\n"
            + "\n"
            + "    outputColor.rgb = mix(\n"
            + "        gl_Fog.color.rgb,\n"
            + "        outputColor.rgb,\n"
            + "        fogFactor\n"
            + "    );\n"
            + "\n"
            + "    gl_FragColor = outputColor;\n"
            + "}\n";

        // Returns 0 if either stage fails to compile or the link fails, and the shader objects are
        // deleted on every path once the program no longer needs them.
        int newProgram = 0;
        int vertexShader = compileShader(GL20.GL_VERTEX_SHADER, vertexSource, "vertex");
        if (vertexShader != 0)
        {
            int fragmentShader = compileShader(GL20.GL_FRAGMENT_SHADER, fragmentSource, "fragment");
            if (fragmentShader != 0)
            {
                newProgram = GL20.glCreateProgram();
                GL20.glAttachShader(newProgram, vertexShader);
                GL20.glAttachShader(newProgram, fragmentShader);
                GL20.glLinkProgram(newProgram);

                // On a link failure, the log, capped at 8192 characters, is printed and the
                // program is deleted; on success, the shaders are detached so that deleting them
                // below frees them.
                if (GL20.glGetProgrami(newProgram, GL20.GL_LINK_STATUS) == 0)
                {
                    System.err.println("[Bug Fix] WARNING: Seasonal leaf shader link failed:");
                    System.err.println(GL20.glGetProgramInfoLog(newProgram, 8192));
                    GL20.glDeleteProgram(newProgram);
                    newProgram = 0;
                }
                else
                {
                    GL20.glDetachShader(newProgram, vertexShader);
                    GL20.glDetachShader(newProgram, fragmentShader);
                }

                GL20.glDeleteShader(fragmentShader);
            }

            // Runs whether or not the fragment stage compiled, so a failed fragment compile does
            // not leave the vertex shader behind.
            GL20.glDeleteShader(vertexShader);
        }

        return newProgram;
    }

    /**
     * Returns the compiled shader handle, or 0 after printing the log and deleting the shader if
     * compilation failed; name is used only in the message.
     */
    private static int compileShader(final int type, final String source, final String name)
    {
        final int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);

        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == 0)
        {
            System.err.println("[Bug Fix] WARNING: Seasonal leaf " + name + " shader compile failed:");
            System.err.println(GL20.glGetShaderInfoLog(shader, 8192));
            GL20.glDeleteShader(shader);
            return 0;
        }

        return shader;
    }
}
