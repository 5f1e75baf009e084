/*
 * Host start for the app: Robolectric stands in for the Android device. It launches the manifest's
 * launcher activity as Android would, prints the texts that the first screen shows and writes a
 * PNG of it to target/launch.png.
 * mvn -q test-compile exec:java -Dexec.mainClass=com.fennovel.hddteacher.launch.Launcher -Dexec.classpathScope=test
 */
package com.fennovel.hddteacher.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Launcher {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchProbe.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric leaves non-daemon threads behind, so the exit is explicit.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
