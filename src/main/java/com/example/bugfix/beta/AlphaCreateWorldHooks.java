/*
 * Static helpers for a world-creation screen: they recognize the alpha world type by its index in
 * WorldType.field_77139_a, claim clicks on button id 8 for that type, and switch that button
 * between a winter-mode label and the localized customize label.
 */
package com.example.bugfix.beta;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.resources.I18n;
import net.minecraft.world.WorldType;

public final class AlphaCreateWorldHooks
{
    private AlphaCreateWorldHooks()
    {
    }

    /**
     * Indexes outside the array return false instead of throwing.
     */
    public static boolean isAlphaWorldType(int worldTypeIndex)
    {
        return worldTypeIndex >= 0 && worldTypeIndex < WorldType.field_77139_a.length
                && AlphaWorldHooks.isAlphaWorldType(WorldType.field_77139_a[worldTypeIndex]);
    }

    public static boolean handleCustomizeClick(GuiButton button, int worldTypeIndex)
    {
        return button != null && button.field_73741_f == 8 && isAlphaWorldType(worldTypeIndex);
    }

    /**
     * Only the exact string alphaWinter=true maps to the empty string. Anything else, including
     * null or other settings, becomes alphaWinter=true, so repeated calls alternate between the
     * two.
     */
    public static String toggleWinterMode(String chunkProviderSettings)
    {
        return "alphaWinter=true".equals(chunkProviderSettings) ? "" : "alphaWinter=true";
    }

    public static void updateCustomizeButton(GuiButton button, boolean showCustomize, int worldTypeIndex, String chunkProviderSettings)
    {
        if (button == null)
        {
            return;
        }

        WorldType worldType = worldTypeIndex >= 0 && worldTypeIndex < WorldType.field_77139_a.length
                ? WorldType.field_77139_a[worldTypeIndex] : null;
        boolean alphaWorldType = AlphaWorldHooks.isAlphaWorldType(worldType);

        // Visibility also requires showCustomize, so the alpha label is set even while the button
        // stays hidden.
        button.field_73748_h = showCustomize && (worldType == WorldType.field_77138_c || alphaWorldType);
        if (alphaWorldType)
        {
            button.field_73744_e = "alphaWinter=true".equals(chunkProviderSettings)
                    ? "Winter Mode: On" : "Winter Mode: Off";
        }
        else
        {
            button.field_73744_e = I18n.func_135053_a("selectWorld.customizeType");
        }
    }
}
