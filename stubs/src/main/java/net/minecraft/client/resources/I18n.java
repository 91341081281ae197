// Stand-in for Minecraft 1.6.4's I18n (MCP class name, SRG member names): only what Bug Fix uses.
// Strings come from FML's LanguageRegistry; a key without a string stays the key.
package net.minecraft.client.resources;

import cpw.mods.fml.common.registry.LanguageRegistry;

public class I18n {
    private I18n() {
    }

    /** getString */
    public static String func_135053_a(String key) {
        String value = LanguageRegistry.instance().getStringLocalization(key);
        return value == null || value.isEmpty() ? key : value;
    }
}
