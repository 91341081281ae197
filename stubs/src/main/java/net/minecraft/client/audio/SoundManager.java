// Stand-in for Minecraft 1.6.4's SoundManager (MCP class name, SRG member names): the sound pool, without audio output.
package net.minecraft.client.audio;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SoundManager {
    private final Map<String, List<URL>> soundPool = new HashMap<String, List<URL>>();
    private final Random rand = new Random();
    /** The files played, in order. */
    public final List<URL> played = new ArrayList<URL>();

    /**
     * addSound: "domain:path/name2.ogg" is the resource assets/domain/sound/path/name2.ogg, kept in the pool under
     * "domain:path.name" (extension and trailing digits dropped, '/' made '.'). A name without a file is an error.
     */
    public void func_77372_a(String name) {
        String domain = "minecraft";
        String path = name;
        int colon = name.indexOf(':');
        if (colon >= 0) {
            domain = name.substring(0, colon);
            path = name.substring(colon + 1);
        }

        String resource = "assets/" + domain + "/sound/" + path;
        URL url = SoundManager.class.getClassLoader().getResource(resource);
        if (url == null) {
            throw new IllegalArgumentException("No sound file " + resource + " for " + name);
        }

        String key = path;
        int dot = key.lastIndexOf('.');
        if (dot >= 0) {
            key = key.substring(0, dot);
        }
        int end = key.length();
        while (end > 0 && Character.isDigit(key.charAt(end - 1))) {
            --end;
        }
        key = domain + ":" + key.substring(0, end).replace('/', '.');

        List<URL> entries = this.soundPool.get(key);
        if (entries == null) {
            entries = new ArrayList<URL>();
            this.soundPool.put(key, entries);
        }
        entries.add(url);
    }

    /** Plays a random entry of the named pool ("domain:path.name"; no domain is "minecraft") and returns its file. */
    public URL playSound(String name, float x, float y, float z, float volume, float pitch) {
        String key = name.indexOf(':') >= 0 ? name : "minecraft:" + name;
        List<URL> entries = this.soundPool.get(key);
        if (entries == null || entries.isEmpty()) {
            throw new IllegalArgumentException("No sound registered for " + name);
        }
        URL file = entries.get(this.rand.nextInt(entries.size()));
        this.played.add(file);
        return file;
    }
}
