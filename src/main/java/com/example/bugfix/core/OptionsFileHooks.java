package com.example.bugfix.core;

import java.io.PrintWriter;
import java.lang.reflect.Field;

/**
 * options.txt rows for the four options the transformer adds to GameSettings: their defaults come from the hooks,
 * each "key:value" line read back seeds its field and its hook, and saving writes them after the first line.
 */
public final class OptionsFileHooks {
    private static final String[] KEYS = {"mipmapLevels", "msaaSamples", "msaaTerrainFix", "biomeBlendRadius"};

    private OptionsFileHooks() {
    }

    /** Head of loadOptions: each added field starts at its hook's current value. */
    public static void loadDefaults(Object settings) {
        set(settings, "mipmapLevels", MipmapHooks.getRequestedMipLevel());
        set(settings, "msaaSamples", MSAAHooks.getRequestedSamples());
        set(settings, "msaaTerrainFix", MSAATerrainHooks.isTerrainFixEnabled());
        set(settings, "biomeBlendRadius", BiomeBlendHooks.getRequestedBiomeBlendRadius());
    }

    /** After loadOptions splits a line: a known key's value goes to its field and its hook; a bad value is left out. */
    public static void loadOption(String line, String separator, Object settings) {
        String[] option = line.split(separator);
        if (BugFixConfig.fixMSAA) {
            MSAATerrainHooks.loadTerrainFixOption(settings, option);
        }
        if (option.length < 2) {
            return;
        }
        int value;
        try {
            value = Integer.parseInt(option[1].trim());
        } catch (NumberFormatException exception) {
            return;
        }
        if ("mipmapLevels".equals(option[0]) && set(settings, option[0], MipmapHooks.normalizeMipLevel(value))) {
            MipmapHooks.setRequestedMipLevel(value);
        } else if ("msaaSamples".equals(option[0]) && set(settings, option[0], MSAAHooks.normalizeSamples(value))) {
            MSAAHooks.setRequestedSamples(value);
        } else if ("biomeBlendRadius".equals(option[0])
                && set(settings, option[0], BiomeBlendHooks.normalizeBiomeBlendRadius(value))) {
            BiomeBlendHooks.setRequestedBiomeBlendRadius(value);
        }
    }

    /** After saveOptions writes its first line: each added field as a "key:value" line. */
    public static void saveOptions(PrintWriter writer, String firstLine, Object settings) {
        for (String key : KEYS) {
            try {
                writer.println(key + ":" + settings.getClass().getField(key).get(settings));
            } catch (NoSuchFieldException exception) {
                // the option's fix is off: the transformer added no field
            } catch (IllegalAccessException exception) {
                throw new RuntimeException("Could not save GameSettings." + key, exception);
            }
        }
    }

    private static boolean set(Object settings, String key, Object value) {
        try {
            Field field = settings.getClass().getField(key);
            field.set(settings, value);
            return true;
        } catch (NoSuchFieldException exception) {
            return false;
        } catch (IllegalAccessException exception) {
            throw new RuntimeException("Could not set GameSettings." + key, exception);
        }
    }
}
