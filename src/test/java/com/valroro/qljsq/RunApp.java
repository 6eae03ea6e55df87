package com.valroro.qljsq;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric from a main():
 * mvn -B -q test-compile exec:exec
 * (exec-maven-plugin runs this class in a JVM of its own with the test class path and the hosts file, see the pom).
 */
public final class RunApp {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0) System.setProperty("screenshot", args[0]);
        backend.Backend.start();
        Result r = new JUnitCore().run(AppRunner.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        }
        // Robolectric leaves non-daemon threads behind: exit, or the JVM waits for them forever
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
