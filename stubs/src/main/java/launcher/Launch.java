// The host's part of a start, in place of launchwrapper's Launch and FML's coremod loading: reads the mod jar's
// FMLCorePlugin, creates the plugin and injects mcLocation, makes the transforming class loader with the plugin's
// transformers (after FML's SideTransformer), then hands over to GameHost inside that loader (FML's mod loading and a server's world).
package launcher;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import cpw.mods.fml.relauncher.Side;
import net.minecraft.launchwrapper.LaunchClassLoader;

public final class Launch {
    private Launch() {
    }

    /**
     * java launcher.Launch --jar target/bugfix-1.4.jar [--gameDir run] [--side client|server] [--level-type beta]
     * [--level-seed 42] [--generator-settings alphaWinter=true] [--radius 3] [--ticks 100]
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> options = new LinkedHashMap<String, String>();
        options.put("jar", "target/bugfix-1.4.jar");
        options.put("gameDir", "run");
        options.put("side", "client");
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (!args[i].startsWith("--")) {
                throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
            options.put(args[i].substring(2), args[i + 1]);
        }
        LaunchClassLoader loader = boot(new File(options.get("jar")), new File(options.get("gameDir")), options.get("side"));
        // Unlike launchwrapper's Launch, which invokes the launch target's main, this calls
        // GameHost.run with the parsed options.
        loader.loadClass("launcher.GameHost").getMethod("run", Map.class).invoke(null, options);
    }

    /** Loads the coremod and the @Mod of {@code modJar} as FML would, and returns the loader the game runs in. */
    public static LaunchClassLoader boot(File modJar, File gameDir, String side) throws Exception {
        String pluginName;
        JarFile jar = new JarFile(modJar);
        try {
            pluginName = jar.getManifest().getMainAttributes().getValue("FMLCorePlugin");
        } finally {
            jar.close();
        }
        if (pluginName == null) {
            throw new IllegalStateException(modJar + " names no FMLCorePlugin");
        }

        List<URL> urls = new ArrayList<URL>();
        urls.add(modJar.toURI().toURL());
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(entry).toURI().toURL());
        }
        LaunchClassLoader loader = new LaunchClassLoader(urls.toArray(new URL[0]), Launch.class.getClassLoader());
        // FML's part before the coremods: the side, its SideTransformer; a dedicated server's jar has no client classes
        Object handler = loader.loadClass("cpw.mods.fml.common.FMLCommonHandler").getMethod("instance").invoke(null);
        boolean server = "server".equalsIgnoreCase(side);
        handler.getClass().getMethod("setSide", Side.class).invoke(handler, server ? Side.SERVER : Side.CLIENT);
        loader.registerTransformer("cpw.mods.fml.common.asm.transformers.SideTransformer");
        if (server) {
            loader.withhold("net.minecraft.client.");
            loader.withhold("net.minecraftforge.client.");
        }
        loader.addTransformerExclusion(pluginName);

        Object plugin = loader.loadClass(pluginName).newInstance();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("mcLocation", gameDir);
        data.put("coremodLocation", modJar);
        plugin.getClass().getMethod("injectData", Map.class).invoke(plugin, data);
        String[] transformers = (String[]) plugin.getClass().getMethod("getASMTransformerClass").invoke(plugin);
        if (transformers != null) {
            for (String transformer : transformers) {
                loader.addTransformerExclusion(transformer);
                loader.registerTransformer(transformer);
            }
        }

        loader.loadClass("launcher.GameHost").getMethod("loadMods", File.class).invoke(null, modJar);
        return loader;
    }
}
