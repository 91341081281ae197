package com.example.bugfix;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import launcher.Launch;

import org.junit.runners.BlockJUnit4ClassRunner;

/** Runs a test class inside the game as the launcher boots it: same loader, same transformer, same init. */
public class HostRunner extends BlockJUnit4ClassRunner {

    /** Lines of config/BugFix.cfg (e.g. "blocks.backportSnowlogging=true") written before the test class boots. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Config {
        String[] value() default {};

        /** The side the class boots on: "client" (single player, the default) or "server" (a dedicated server). */
        String side() default "client";
    }

    public HostRunner(Class<?> testClass) throws Exception {
        super(boot(gameDir(testClass.getAnnotation(Config.class)), testClass.isAnnotationPresent(Config.class)
                ? testClass.getAnnotation(Config.class).side() : "client").loadClass(testClass.getName()));
    }

    private static File gameDir(Config config) throws Exception {
        File dir = Files.createTempDirectory("bugfix").toFile();
        if (config != null) {
            File file = new File(dir, "config/BugFix.cfg");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), String.join("\n", config.value()).getBytes(StandardCharsets.UTF_8));
        }
        return dir;
    }

    /** Boots the mod jar with {@code gameDir} as mcLocation, on the given side. */
    public static ClassLoader boot(File gameDir, String side) throws Exception {
        return Launch.boot(new File(System.getProperty("bugfix.jar", "target/bugfix-1.4.jar")), gameDir, side);
    }
}
