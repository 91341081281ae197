/*
 * Shows a small options screen with one button per enabled rendering fix plus Done. Clicks go to
 * the matching hook class, which also supplies each button's label. Buttons are rebuilt from the
 * config flags on every init. The button ids link the layout, the click dispatch and the hover
 * tooltips, so an id changed in one place must change in the others. Done or Escape returns to the
 * screen given to the constructor.
 */
package com.example.bugfix.core;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

public class BugFixVideoOptionsGui extends GuiScreen {

    private final GuiScreen parent;

    public BugFixVideoOptionsGui(GuiScreen parent) {
        this.parent = parent;
    }

    @Override
    public void func_73866_w_() {
        // Clearing first keeps a repeated init, for example after a resize, from stacking
        // duplicate buttons.
        field_73887_h.clear();

        // Buttons stack 24 pixels apart, starting a quarter of the height down plus 30. With
        // height 240 and all flags on, they sit at 90, 114, 138 and 162, and Done sits at 198.
        int y = field_73881_g / 4 + 30;

        if (BugFixConfig.fixMipmapping) {
            field_73887_h.add(new GuiButton(201, field_73880_f / 2 - 100, y,
                    200, 20, MipmapHooks.getMipmapButtonText()));
            y += 24;
        }

        if (BugFixConfig.fixBiomeBlend) {
            field_73887_h.add(new GuiButton(202, field_73880_f / 2 - 100, y,
                    200, 20, BiomeBlendHooks.getBiomeBlendButtonText()));
            y += 24;
        }

        if (BugFixConfig.fixMSAA) {
            field_73887_h.add(new GuiButton(203, field_73880_f / 2 - 100, y,
                    200, 20, MSAAHooks.getMSAAButtonText()));
            y += 24;

            field_73887_h.add(new GuiButton(204, field_73880_f / 2 - 100, y,
                    200, 20, MSAATerrainHooks.getTerrainFixButtonText()));
            // The larger step leaves a gap before Done when the MSAA pair is shown.
            y += 36;
        }

        field_73887_h.add(new GuiButton(200, field_73880_f / 2 - 100, y,
                200, 20, "Done"));
    }

    @Override
    protected void func_73875_a(GuiButton button) {
        // Each branch re-checks its flag, so a button whose flag is off does nothing when clicked.
        if (button.field_73741_f == 201 && BugFixConfig.fixMipmapping) {
            MipmapHooks.handleMipmapButtonClick(button);
        } else if (button.field_73741_f == 202 && BugFixConfig.fixBiomeBlend) {
            BiomeBlendHooks.handleBiomeBlendButtonClick(button);
        } else if (button.field_73741_f == 203 && BugFixConfig.fixMSAA) {
            MSAAHooks.handleMSAAButtonClick(button);
        } else if (button.field_73741_f == 204 && BugFixConfig.fixMSAA) {
            MSAATerrainHooks.handleTerrainFixButtonClick(button);
        } else if (button.field_73741_f == 200) {
            Minecraft.func_71410_x().func_71373_a(parent);
        }
    }

    @Override
    protected void func_73869_a(char character, int keyCode) {
        // Key code 1 is Escape; it returns to the parent instead of taking the default handling.
        if (keyCode == 1) {
            Minecraft.func_71410_x().func_71373_a(parent);
        } else {
            super.func_73869_a(character, keyCode);
        }
    }

    private void drawTooltip(String[] lines, int mouseX, int mouseY) {
        if (lines == null || lines.length == 0) return;

        int textWidth = 0;
        for (String line : lines) {
            int width = field_73886_k.func_78256_a(line);
            if (width > textWidth) {
                textWidth = width;
            }
        }

        int x = mouseX + 12;
        int y = mouseY - 12;
        // The tooltip sits 12 pixels right of and above the cursor, and flips to the cursor's left
        // when it would run past the screen width. Its height is 10 pixels per line.
        if (x + textWidth + 8 > field_73880_f) {
            x = mouseX - textWidth - 12;
        }
        int height = lines.length * 10;

        func_73733_a(x - 4, y - 4, x + textWidth + 4, y + height + 4,
                -1073741824, -1073741824);

        for (int i = 0; i < lines.length; i++) {
            field_73886_k.func_78261_a(lines[i], x, y + i * 10, 16777215);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_73873_v_();
        func_73732_a(field_73886_k, "Bug Fix Options", field_73880_f / 2, 40,
                16777215);

        super.func_73863_a(mouseX, mouseY, partialTicks);

        // Only the two MSAA buttons have tooltips, so nothing is hit-tested when that flag is off.
        if (!BugFixConfig.fixMSAA) return;

        for (Object obj : field_73887_h) {
            GuiButton button = (GuiButton) obj;
            // The hit test uses a fixed 200 by 20 box, which matches only because every button
            // here is created at that size. The first button that matches ends the loop.
            if (mouseX < button.field_73746_c || mouseX >= button.field_73746_c + 200 ||
                    mouseY < button.field_73743_d || mouseY >= button.field_73743_d + 20) continue;

            if (button.field_73741_f == 203) {
                drawTooltip(new String[]{"Takes effect after restarting the game."},
                        mouseX, mouseY);
                return;
            } else if (button.field_73741_f == 204) {
                drawTooltip(new String[]{"Prevents texture-atlas grid artifacts with MSAA.",
                                "Uses isolated terrain textures.",
                                "May impact performance and increase GPU memory usage.",
                                "Takes effect after restarting the game."},
                        mouseX, mouseY);
                return;
            }
        }
    }
}
