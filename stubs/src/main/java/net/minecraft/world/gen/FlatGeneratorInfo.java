// Stand-in for Minecraft 1.6.4's FlatGeneratorInfo (MCP class name, SRG member names): the flat world's generator
// settings "version;layers;biome;features", e.g. "2;7,2x3,2;1;village": layers bottom up, each "[countx]id[:meta]".
package net.minecraft.world.gen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.world.biome.BiomeGenBase;

public class FlatGeneratorInfo {
    /** Layers bottom up: {block id, metadata, count}. */
    private final List<int[]> field_82655_a = new ArrayList<int[]>();
    /** Features by name, with their options. */
    private final Map<String, Map<String, String>> field_82653_b = new LinkedHashMap<String, Map<String, String>>();
    private int field_82654_c = 1;

    /** getBiome */
    public int func_82648_a() {
        return this.field_82654_c;
    }

    /** getWorldFeatures */
    public Map<String, Map<String, String>> func_82644_b() {
        return this.field_82653_b;
    }

    /** getFlatLayers: {block id, metadata, count}, bottom up. */
    public List<int[]> func_82650_c() {
        return this.field_82655_a;
    }

    /** createFlatGeneratorFromString: the settings read from the text; the default ones when it does not parse. */
    public static FlatGeneratorInfo func_82651_a(String text) {
        try {
            String[] parts = text.split(";", -1);
            // Text must have at least two parts here, so a bare layer list such as "7,2x3,2" gives
            // the default; Minecraft reads such text as version 0 layers.
            if (parts.length < 2 || Integer.parseInt(parts[0]) > 2) {
                return func_82649_e();
            }
            FlatGeneratorInfo info = new FlatGeneratorInfo();
            int height = 0;
            for (String layer : parts[1].split(",")) {
                String[] counted = layer.split("x", 2);
                int count = counted.length == 2 ? Integer.parseInt(counted[0]) : 1;
                String[] block = counted[counted.length - 1].split(":", 2);
                int id = Integer.parseInt(block[0]);
                int meta = block.length == 2 ? Integer.parseInt(block[1]) : 0;
                height += count;
                if (count < 1 || height > 256 || id < 0 || id > 255 || id != 0 && Block.field_71973_m[id] == null
                        || meta < 0 || meta > 15) {
                    return func_82649_e();
                }
                info.field_82655_a.add(new int[] {id, meta, count});
            }
            if (parts.length > 2 && BiomeGenBase.field_76773_a[Integer.parseInt(parts[2])] != null) {
                info.field_82654_c = Integer.parseInt(parts[2]);
            }
            for (String feature : (parts.length > 3 ? parts[3] : "village").split(",")) {
                int open = feature.indexOf('(');
                Map<String, String> options = new LinkedHashMap<String, String>();
                if (open >= 0 && feature.endsWith(")")) {
                    for (String option : feature.substring(open + 1, feature.length() - 1).split(" ")) {
                        String[] pair = option.split("=", 2);
                        if (pair.length == 2) {
                            options.put(pair[0], pair[1]);
                        }
                    }
                }
                if (!feature.isEmpty()) {
                    info.field_82653_b.put(open >= 0 ? feature.substring(0, open) : feature, options);
                }
            }
            return info;
        } catch (RuntimeException e) {
            return func_82649_e();
        }
    }

    /** getDefaultFlatGenerator: bedrock, two dirt, grass; plains; a village. */
    public static FlatGeneratorInfo func_82649_e() {
        return func_82651_a("2;7,2x3,2;1;village");
    }
}
