// Stand-in for Minecraft 1.6.4's GuiCreateFlatWorld (MCP class name): the flat-world customisation screen that
// GuiCreateWorld's customise button opens; Done (id 0) hands the options back, Cancel (id 1) keeps the old ones.
package net.minecraft.client.gui;

public class GuiCreateFlatWorld extends GuiScreen {
    public final GuiCreateWorld createWorldGui;
    public String generatorOptions;

    public GuiCreateFlatWorld(GuiCreateWorld parent, String generatorOptions) {
        this.createWorldGui = parent;
        this.generatorOptions = generatorOptions;
    }

    @Override
    public void func_73866_w_() {
        field_73887_h.clear();
        field_73887_h.add(new GuiButton(0, field_73880_f / 2 - 155, field_73881_g - 28, 150, 20, "Done"));
        field_73887_h.add(new GuiButton(1, field_73880_f / 2 + 5, field_73881_g - 28, 150, 20, "Cancel"));
    }

    @Override
    protected void func_73875_a(GuiButton button) {
        if (button.field_73741_f == 0) {
            createWorldGui.field_82290_a = generatorOptions;
        }
        if ((button.field_73741_f == 0 || button.field_73741_f == 1) && field_73882_e != null) {
            field_73882_e.func_71373_a(createWorldGui);
        }
    }
}
