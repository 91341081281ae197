// Stand-in for Minecraft 1.6.4's GuiCreateWorld (MCP class name, SRG member names): only what Bug Fix uses,
// the world-type and customise buttons of the "more world options" page.
package net.minecraft.client.gui;

import net.minecraft.client.resources.I18n;
import net.minecraft.world.WorldType;

public class GuiCreateWorld extends GuiScreen {
    public final GuiScreen parentScreen;
    /** worldTypeId: index into WorldType.worldTypes */
    public int field_73916_E;
    /** generatorOptionsToUse */
    public String field_82290_a = "";
    /** moreOptions */
    public boolean field_73931_t;
    public boolean generateStructures = true;
    public GuiButton buttonMoreOptions;
    public GuiButton buttonGenerateStructures;
    public GuiButton buttonWorldType;
    /** buttonCustomize */
    public GuiButton field_82289_B;

    public GuiCreateWorld(GuiScreen parent) {
        this.parentScreen = parent;
    }

    /** initGui */
    @Override
    public void func_73866_w_() {
        field_73887_h.clear();
        int center = field_73880_f / 2;
        // Minecraft's screen also has the name and seed fields and the game-mode, commands and
        // bonus-chest controls, which this stub leaves out.
        field_73887_h.add(new GuiButton(0, center - 155, field_73881_g - 28, 150, 20,
                I18n.func_135053_a("selectWorld.create")));
        field_73887_h.add(new GuiButton(1, center + 5, field_73881_g - 28, 150, 20,
                I18n.func_135053_a("gui.cancel")));
        buttonMoreOptions = new GuiButton(3, center - 75, 187, 150, 20, "");
        buttonGenerateStructures = new GuiButton(4, center - 155, 100, 150, 20, "");
        buttonWorldType = new GuiButton(5, center + 5, 100, 150, 20, "");
        field_82289_B = new GuiButton(8, center + 5, 120, 150, 20, I18n.func_135053_a("selectWorld.customizeType"));
        field_73887_h.add(buttonMoreOptions);
        field_73887_h.add(buttonGenerateStructures);
        field_73887_h.add(buttonWorldType);
        field_73887_h.add(field_82289_B);
        updateButtonText();
        func_82288_a(field_73931_t);
    }

    private void updateButtonText() {
        buttonGenerateStructures.field_73744_e = I18n.func_135053_a("selectWorld.mapFeatures") + " "
                + I18n.func_135053_a(generateStructures ? "options.on" : "options.off");
        WorldType type = WorldType.field_77139_a[field_73916_E];
        buttonWorldType.field_73744_e = I18n.func_135053_a("selectWorld.mapType") + " "
                + (type == null ? "" : I18n.func_135053_a(type.func_77128_b()));
    }

    /** actionPerformed */
    @Override
    public void func_73875_a(GuiButton button) {
        if (!button.field_73742_g) {
            return;
        }
        // No branch handles Create (id 0), so it does nothing here, unlike Minecraft, where it
        // starts the world.
        if (button.field_73741_f == 1) {
            if (field_73882_e != null) {
                field_73882_e.func_71373_a(parentScreen);
            }
        } else if (button.field_73741_f == 3) {
            field_73931_t = !field_73931_t;
            func_82288_a(field_73931_t);
        } else if (button.field_73741_f == 4) {
            generateStructures = !generateStructures;
            updateButtonText();
        } else if (button.field_73741_f == 5) {
            WorldType[] types = WorldType.field_77139_a;
            int next = field_73916_E;
            // Only null slots are skipped; Minecraft also skips types that cannot be created.
            for (int i = 0; i < types.length; i++) {
                next = (next + 1) % types.length;
                if (types[next] != null) {
                    break;
                }
            }
            field_73916_E = next;
            field_82290_a = "";
            updateButtonText();
            func_82288_a(field_73931_t);
        } else if (button.field_73741_f == 8) {
            if (field_73882_e != null) {
                field_73882_e.func_71373_a(new GuiCreateFlatWorld(this, this.field_82290_a));
            }
        }
    }

    /** Shows the "more world options" page or the main page. */
    public void func_82288_a(boolean moreOptions) {
        this.field_73931_t = moreOptions;
        buttonMoreOptions.field_73744_e = I18n.func_135053_a(moreOptions ? "gui.done" : "selectWorld.moreWorldOptions");
        buttonGenerateStructures.field_73748_h = moreOptions;
        buttonWorldType.field_73748_h = moreOptions;
        this.field_82289_B.field_73748_h = moreOptions && WorldType.field_77139_a[this.field_73916_E] == WorldType.field_77138_c;
    }
}
