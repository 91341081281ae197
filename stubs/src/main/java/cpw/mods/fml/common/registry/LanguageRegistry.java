// Stand-in for FML 1.6.4's LanguageRegistry: string localizations added by mods (en_US only).
package cpw.mods.fml.common.registry;

import java.util.HashMap;
import java.util.Map;

public class LanguageRegistry {
    private static final LanguageRegistry INSTANCE = new LanguageRegistry();

    private final Map<String, String> strings = new HashMap<String, String>();

    public static LanguageRegistry instance() {
        return INSTANCE;
    }

    public void addStringLocalization(String key, String value) {
        this.strings.put(key, value);
    }

    /** The localization added for the key, or "" when none was. */
    public String getStringLocalization(String key) {
        String value = this.strings.get(key);
        return value == null ? "" : value;
    }
}
