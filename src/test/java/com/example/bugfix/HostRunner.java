package com.example.bugfix;

import java.io.File;
import java.nio.file.Files;

import launcher.Launch;

import org.junit.runners.BlockJUnit4ClassRunner;

/** Runs a test class inside the game as the launcher boots it: same loader, same transformer, same init. */
public class HostRunner extends BlockJUnit4ClassRunner {

    public HostRunner(Class<?> testClass) throws Exception {
        super(boot(Files.createTempDirectory("bugfix").toFile(), "client").loadClass(testClass.getName()));
    }

    /** Boots the mod jar with {@code gameDir} as mcLocation, on the given side. */
    public static ClassLoader boot(File gameDir, String side) throws Exception {
        return Launch.boot(new File(System.getProperty("bugfix.jar", "target/bugfix-1.4.jar")), gameDir, side);
    }
}
