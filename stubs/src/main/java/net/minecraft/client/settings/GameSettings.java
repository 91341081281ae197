// Stand-in for Minecraft 1.6.4's GameSettings (MCP class name, SRG member names): only what Bug Fix uses.
// options.txt holds one "key:value" line per option.
package net.minecraft.client.settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Loads and saves two display flags through options.txt, one "key:value" line each; unknown keys
 * and lines without a colon are ignored.
 */
public class GameSettings {
    /** anaglyph */
    public boolean field_74337_g;
    /** fancyGraphics */
    public boolean field_74347_j = true;
    /** thirdPersonView */
    public int field_74320_O;
    /** debugCamEnable */
    public boolean field_74325_U;

    public File optionsFile;

    /** Reads gameDir/options.txt; with a null folder the options stay in memory only. */
    public GameSettings(File gameDir) {
        this.optionsFile = gameDir == null ? null : new File(gameDir, "options.txt");
        func_74300_a();
    }

    /** loadOptions */
    public void func_74300_a() {
        if (optionsFile == null || !optionsFile.exists()) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(optionsFile));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] option = line.split(":");
                    if (option.length < 2) {
                        continue;
                    }
                    if (option[0].equals("anaglyph3d")) {
                        field_74337_g = option[1].equals("true");
                    }
                    if (option[0].equals("fancyGraphics")) {
                        field_74347_j = option[1].equals("true");
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            System.out.println("Failed to load options: " + e);
        }
    }

    /** saveOptions */
    public void func_74303_b() {
        if (optionsFile == null) {
            return;
        }
        try {
            PrintWriter writer = new PrintWriter(new FileWriter(optionsFile));
            try {
                // Minecraft's saveOptions writes every option, but this stub writes only these
                // two, and since FileWriter overwrites the file, any other line is dropped.
                writer.println("anaglyph3d:" + field_74337_g);
                writer.println("fancyGraphics:" + field_74347_j);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            System.out.println("Failed to save options: " + e);
        }
    }
}
