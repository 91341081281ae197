// The host's part inside the transforming class loader, in place of FML's mod loading and a server's world:
// finds the jar's @Mod classes and sends them FMLInitializationEvent, then opens a
// world from level-type / level-seed / generator-settings, generates the chunks round spawn, lets a player join
// there, ticks it and prints a summary. It names no client class: a dedicated server has none (the client's part is
// ClientFrames).
package launcher;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.registry.TickRegistry;
import cpw.mods.fml.relauncher.Side;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.packet.Packet4UpdateTime;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldType;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeSubscribe;
import net.minecraftforge.event.world.ChunkDataEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/**
 * Both entry points read the side from FMLCommonHandler. loadMods fills MODS and, on the client
 * side, loads the sounds that joinClient later gives the client. run builds a WorldServer whose
 * Anvil chunk loader sits under gameDir/saves/world, registers a ModChunkData listener that counts
 * the chunk tags other than "Level", counts blocks before and after ticking, saves, and on the
 * client side prints ClientFrames' part. Each tick wraps the world tick in the SERVER tick
 * handlers that ask for WORLD, sends the time to connected players when the world's age is a
 * multiple of 20, and then updates the entity tracker.
 */
public final class GameHost {
    public static final List<Object> MODS = new ArrayList<Object>();

    private GameHost() {
    }

    /** FML's part: every class of the jar annotated @Mod is created and sent FMLInitializationEvent. */
    public static void loadMods(File modJar) throws Exception {
        for (String name : findModClasses(modJar)) {
            Object mod = Class.forName(name, true, GameHost.class.getClassLoader()).newInstance();
            MODS.add(mod);
            for (Method method : mod.getClass().getMethods()) {
                // Only handlers that take FMLInitializationEvent are called here; FML also sends
                // the pre- and post-initialization events to @Mod.EventHandler methods.
                if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0] == FMLInitializationEvent.class) {
                    method.invoke(mod, new FMLInitializationEvent());
                }
            }
        }
        if (FMLCommonHandler.instance().getSide().isClient()) {
            ClientFrames.loadSounds();
        }
    }

    private static List<String> findModClasses(File modJar) throws Exception {
        List<String> names = new ArrayList<String>();
        JarFile jar = new JarFile(modJar);
        try {
            for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                JarEntry entry = entries.nextElement();
                if (!entry.getName().endsWith(".class")) {
                    continue;
                }
                ClassNode node = new ClassNode();
                InputStream in = jar.getInputStream(entry);
                try {
                    new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                } finally {
                    in.close();
                }
                if (node.visibleAnnotations != null) {
                    for (AnnotationNode annotation : node.visibleAnnotations) {
                        if (annotation.desc.equals("Lcpw/mods/fml/common/Mod;")) {
                            names.add(node.name.replace('/', '.'));
                        }
                    }
                }
            }
        } finally {
            jar.close();
        }
        return names;
    }

    /** The server's part: opens the world as server.properties would, generates, ticks and prints a summary. */
    public static void run(Map<String, String> options) {
        WorldType type = WorldType.func_77130_a(option(options, "level-type", "default"));
        if (type == null) {
            type = WorldType.field_77137_b;
        }
        String seedText = option(options, "level-seed", "");
        long seed = new Random().nextLong();
        if (!seedText.isEmpty()) {
            try {
                // A level-seed of 0 gives seed 0 here, whereas the dedicated server keeps its
                // random seed when the parsed value is 0.
                seed = Long.parseLong(seedText);
            } catch (NumberFormatException e) {
                seed = seedText.hashCode();
            }
        }
        int radius = Integer.parseInt(option(options, "radius", "3"));
        int ticks = Integer.parseInt(option(options, "ticks", "20"));

        WorldServer world = new WorldServer(new WorldInfo(seed, type, option(options, "generator-settings", ""), true), 0);
        // the save's chunk loader, as a server's save handler gives it: a later start on the same game folder loads the chunks
        File save = new File(option(options, "gameDir", "run"), "saves/world");
        world.field_73059_b.field_73247_e = new AnvilChunkLoader(save);
        ModChunkData modData = new ModChunkData();
        MinecraftForge.EVENT_BUS.register(modData);
        world.createSpawnPosition();
        int spawnX = world.func_72912_H().func_76079_c() >> 4;
        int spawnZ = world.func_72912_H().func_76074_e() >> 4;
        // one ring more, so that every chunk counted is populated and no later population reaches into it
        for (int cx = spawnX - radius - 1; cx <= spawnX + radius + 1; cx++) {
            for (int cz = spawnZ - radius - 1; cz <= spawnZ + radius + 1; cz++) {
                world.func_72964_e(cx, cz);
            }
        }
        EntityPlayerMP player = new EntityPlayerMP(world);
        player.func_70012_b(world.func_72912_H().func_76079_c() + 0.5D, world.func_72912_H().func_76075_d(),
                world.func_72912_H().func_76074_e() + 0.5D, 0.0F, 0.0F);
        boolean client = FMLCommonHandler.instance().getSide().isClient();
        if (client) {
            ClientFrames.joinClient(world, player, new File(option(options, "gameDir", "run")));
        } else {
            world.func_72838_d(player);
        }
        Map<String, Integer> before = countBlocks(world, spawnX, spawnZ, radius);
        for (int i = 0; i < ticks; i++) {
            tick(world);
        }
        Map<String, Integer> after = countBlocks(world, spawnX, spawnZ, radius);

        System.out.println("== World ==");
        System.out.println("side: " + FMLCommonHandler.instance().getSide() + ", world type: " + type.func_77127_a()
                + ", seed: " + seed + ", generator settings: \"" + world.func_72912_H().func_82571_y() + "\"");
        System.out.println("chunk provider: " + world.field_73059_b.field_73246_d.func_73148_d()
                + ", chunk manager: " + world.func_72959_q().getClass().getSimpleName());
        System.out.println("after " + ticks + " ticks: raining " + world.func_72912_H().func_76059_o()
                + ", thundering " + world.func_72912_H().func_76061_m());
        System.out.println("spawn: " + world.func_72912_H().func_76079_c() + " " + world.func_72912_H().func_76075_d() + " "
                + world.func_72912_H().func_76074_e() + ", chunks generated round it: " + (2 * radius + 1) * (2 * radius + 1));
        System.out.println("chunks loaded from " + save + ": " + world.field_73059_b.loadedFromSave + ", generated: "
                + world.field_73059_b.generated + "; chunk data of the mods loaded: " + modData.loaded);
        System.out.println("biomes (columns): " + countBiomes(world, spawnX, spawnZ, radius));
        System.out.println("blocks: " + after);
        for (String kind : after.keySet()) {
            Integer was = before.get(kind);
            int change = after.get(kind) - (was == null ? 0 : was);
            if (change != 0) {
                System.out.println("changed by the ticks: " + kind + " " + (change > 0 ? "+" : "") + change);
            }
        }

        world.field_73059_b.func_73151_a(true, null);
        System.out.println("saved " + world.field_73059_b.field_73245_g.size() + " chunks to " + save
                + "; chunk data of the mods saved: " + modData.saved);

        if (client) {
            ClientFrames.printClient(options, radius);
        }

        System.out.println("== Registered by the mods ==");
        for (Side side : Side.values()) {
            for (ITickHandler handler : TickRegistry.getTickHandlers(side)) {
                System.out.println("tick handler (" + side + "): " + handler.getLabel());
            }
        }
        System.out.println("recipes: " + CraftingManager.func_77594_a().func_77592_b().size());
    }

    /** Counts the tags the mods add to the chunks' root compounds (besides "Level"), as chunks are saved and loaded. */
    public static final class ModChunkData {
        final Map<String, Integer> saved = new TreeMap<String, Integer>();
        final Map<String, Integer> loaded = new TreeMap<String, Integer>();

        @ForgeSubscribe
        public void onSave(ChunkDataEvent.Save event) {
            countTags(this.saved, event.getData());
        }

        @ForgeSubscribe
        public void onLoad(ChunkDataEvent.Load event) {
            countTags(this.loaded, event.getData());
        }

        private static void countTags(Map<String, Integer> counts, NBTTagCompound root) {
            for (String key : root.getKeys()) {
                if (!key.equals("Level")) {
                    count(counts, key + " (chunks)");
                    NBTBase tag = root.getTag(key);
                    for (int i = tag instanceof NBTTagList ? ((NBTTagList) tag).func_74745_c() : 0; i > 0; i--) {
                        count(counts, key + " (entries)");
                    }
                }
            }
        }
    }

    /** One server world tick with the registered WORLD tick handlers round it. */
    public static void tick(WorldServer world) {
        EnumSet<TickType> worldTick = EnumSet.of(TickType.WORLD);
        for (ITickHandler handler : TickRegistry.getTickHandlers(Side.SERVER)) {
            if (handler.ticks() != null && handler.ticks().contains(TickType.WORLD)) {
                handler.tickStart(worldTick, world);
            }
        }
        world.func_72835_b();
        if (world.func_82737_E() % 20L == 0L) {
            for (Object player : world.field_73010_i) {
                if (((EntityPlayerMP) player).field_71135_a != null) {
                    ((EntityPlayerMP) player).field_71135_a.func_72567_b(new Packet4UpdateTime(world.func_82737_E(), world.func_72820_D()));
                }
            }
        }
        for (ITickHandler handler : TickRegistry.getTickHandlers(Side.SERVER)) {
            if (handler.ticks() != null && handler.ticks().contains(TickType.WORLD)) {
                handler.tickEnd(worldTick, world);
            }
        }
        world.func_73039_n().func_72788_a();
    }

    public static Map<String, Integer> countBiomes(WorldServer world, int spawnX, int spawnZ, int radius) {
        Map<String, Integer> biomes = new TreeMap<String, Integer>();
        for (int x = (spawnX - radius) * 16; x < (spawnX + radius + 1) * 16; x++) {
            for (int z = (spawnZ - radius) * 16; z < (spawnZ + radius + 1) * 16; z++) {
                count(biomes, world.func_72807_a(x, z).field_76791_y);
            }
        }
        return biomes;
    }

    public static Map<String, Integer> countBlocks(WorldServer world, int spawnX, int spawnZ, int radius) {
        Map<String, Integer> blocks = new TreeMap<String, Integer>();
        for (int cx = spawnX - radius; cx <= spawnX + radius; cx++) {
            for (int cz = spawnZ - radius; cz <= spawnZ + radius; cz++) {
                Chunk chunk = world.func_72964_e(cx, cz);
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        for (int y = 0; y < 256; y++) {
                            String kind = kind(chunk.func_76610_a(x, y, z));
                            if (kind != null) {
                                count(blocks, kind);
                            }
                            for (int layer = "snow".equals(kind) ? chunk.func_76628_c(x, y, z) & 7 : -1; layer >= 0; layer--) {
                                count(blocks, "snow layers");
                            }
                        }
                    }
                }
            }
        }
        return blocks;
    }

    private static String kind(int id) {
        if (id == 0) {
            return null;
        }
        if (id == Block.field_71981_t.field_71990_ca) return "stone";
        if (id == Block.field_71979_v.field_71990_ca) return "dirt";
        if (id == Block.field_71980_u.field_71990_ca) return "grass";
        if (id == Block.field_71939_E.field_71990_ca) return "sand";
        if (id == Block.field_71940_F.field_71990_ca) return "gravel";
        if (id == Block.field_71942_A.field_71990_ca || id == Block.field_71943_B.field_71990_ca) return "water";
        if (id == Block.field_71944_C.field_71990_ca || id == Block.field_71938_D.field_71990_ca) return "lava";
        if (id == Block.field_71949_H.field_71990_ca || id == Block.field_71950_I.field_71990_ca || id == Block.field_71941_G.field_71990_ca
                || id == Block.field_71947_N.field_71990_ca || id == Block.field_72073_aw.field_71990_ca || id == Block.field_72047_aN.field_71990_ca) return "ores";
        if (id == Block.field_71951_J.field_71990_ca) return "logs";
        if (id == Block.field_71952_K.field_71990_ca) return "leaves";
        if (id == Block.field_72037_aS.field_71990_ca) return "snow";
        if (id == Block.field_72036_aT.field_71990_ca) return "ice";
        if (id == Block.field_72041_aW.field_71990_ca) return "clay";
        if (id == Block.field_71978_w.field_71990_ca) return "cobblestone";
        if (id == Block.field_72087_ao.field_71990_ca) return "mossy cobblestone";
        if (id == Block.field_71986_z.field_71990_ca) return "bedrock";
        if (id == Block.field_71997_br.field_71990_ca) return "melon";
        return "other";
    }

    private static void count(Map<String, Integer> counts, String key) {
        Integer n = counts.get(key);
        counts.put(key, n == null ? 1 : n + 1);
    }

    private static String option(Map<String, String> options, String key, String fallback) {
        String value = options.get(key);
        return value == null ? fallback : value;
    }
}
