/*
 * Holds the multisample count chosen in the settings screen and creates the LWJGL display with it.
 * normalizeSamples keeps requestedSamples to 0, 2, 4 or 8, and the button handlers change it.
 * activeSamples is written only by createDisplay and records what the created display really uses;
 * isMSAAActive and the headwear pair read it. Changing the request does not touch activeSamples;
 * only a later createDisplay call does.
 */
package com.example.bugfix.core;

import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraftforge.client.ForgeHooksClient;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.PixelFormat;

/**
 * MSAA configuration and display creation.
 */
public final class MSAAHooks
{
    private static int requestedSamples = 0;
    private static int activeSamples = 0;

    private MSAAHooks()
    {
    }

    /**
     * Any value other than 2, 4 or 8, for example 16 or -1, becomes 0, meaning off.
     */
    public static int normalizeSamples(int samples)
    {
        return samples == 2 || samples == 4 || samples == 8 ? samples : 0;
    }

    public static void setRequestedSamples(int samples)
    {
        requestedSamples = normalizeSamples(samples);
    }

    public static int getRequestedSamples()
    {
        return requestedSamples;
    }

    public static String getMSAAButtonText()
    {
        return requestedSamples == 0 ? "MSAA: OFF" : "MSAA: " + requestedSamples + "x";
    }

    /**
     * Steps through 0, 2, 4, 8 and back to 0; default also catches any other value. The request is
     * stored before the button label is refreshed, so the label shows the new count.
     */
    public static int cycleSamples(GuiButton button)
    {
        int newSamples;
        switch (requestedSamples)
        {
            case 0:
                newSamples = 2;
                break;
            case 2:
                newSamples = 4;
                break;
            case 4:
                newSamples = 8;
                break;
            default:
                newSamples = 0;
                break;
        }

        setRequestedSamples(newSamples);
        if (button != null) button.field_73744_e = getMSAAButtonText();
        return newSamples;
    }

    /**
     * requestedSamples changes even when no game instance or settings object exists. The count is
     * written through a public field named msaaSamples, found by reflection. If that lookup or
     * write fails, a RuntimeException is thrown before func_74303_b is called.
     */
    public static void handleMSAAButtonClick(GuiButton button)
    {
        int newSamples = cycleSamples(button);
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.field_71474_y == null) return;

        try
        {
            Field field = minecraft.field_71474_y.getClass().getField("msaaSamples");
            field.setInt(minecraft.field_71474_y, newSamples);
        }
        catch (Exception ex)
        {
            throw new RuntimeException("Could not update GameSettings.msaaSamples", ex);
        }

        minecraft.field_71474_y.func_74303_b();
    }

    /**
     * Tries the requested count first. On LWJGLException it creates the display again without
     * samples, and a failure of that second attempt propagates. activeSamples is set only after a
     * create call returns.
     */
    public static void createDisplay(PixelFormat pixelFormat) throws LWJGLException
    {
        int samples = requestedSamples;
        if (samples <= 0)
        {
            Display.create(pixelFormat);
            activeSamples = 0;
            return;
        }

        try
        {
            Display.create(pixelFormat.withSamples(samples));
            activeSamples = samples;
            System.out.println("[Bug Fix] Created display with " + samples + "x MSAA");
        }
        catch (LWJGLException ex)
        {
            System.out.println("[Bug Fix] WARNING: " + samples + "x MSAA is unavailable; retrying without MSAA");
            Display.create(pixelFormat);
            activeSamples = 0;
        }
    }

    /**
     * Turns off ImageIO's disk cache, then asks for 24 depth bits and 8 stencil bits. If both the
     * multisampled and the plain attempt with stencil fail, the whole sequence repeats without
     * stencil. Forge's stencil count is then set to match the format that succeeded.
     */
    public static void createDisplay() throws LWJGLException
    {
        ImageIO.setUseCache(false);

        PixelFormat basePixelFormat = new PixelFormat().withDepthBits(24);
        try
        {
            createDisplay(basePixelFormat.withStencilBits(8));
            setForgeStencilBits(8);
        }
        catch (LWJGLException ex)
        {
            createDisplay(basePixelFormat);
            setForgeStencilBits(0);
        }
    }

    /**
     * stencilBits is a static field, hence the null target. A failure is only logged, so display
     * creation carries on.
     */
    private static void setForgeStencilBits(int stencilBits)
    {
        try
        {
            Field stencilBitsField = ForgeHooksClient.class.getDeclaredField("stencilBits");
            stencilBitsField.setAccessible(true);
            stencilBitsField.setInt(null, stencilBits);
        }
        catch (Exception ex)
        {
            System.out.println("[Bug Fix] WARNING: Could not update Forge stencilBits");
        }
    }

    public static boolean isMSAAActive()
    {
        return activeSamples > 0;
    }

    /**
     * Turns multisampling off only when the display has it; endPlayerHeadwear must follow to turn
     * it back on.
     */
    public static void beginPlayerHeadwear()
    {
        if (isMSAAActive()) GL11.glDisable(GL13.GL_MULTISAMPLE);
    }

    public static void endPlayerHeadwear()
    {
        if (isMSAAActive()) GL11.glEnable(GL13.GL_MULTISAMPLE);
    }
}
