/*
 * Launches the server as one child process with the same JDK that runs the tests, merges its error
 * output into standard output, and has a daemon thread copy every line into a shared list. start
 * blocks until a line begins with the listening text, and printed then lets tests look for the
 * server's log lines.
 */
package com.fennovel.hddteacher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the stand-in server (stubs/server/TeacherServer.java) once for the whole test run, as the
 * README starts it, and keeps what it prints.
 */
public class StandIn {
    /**
     * CopyOnWriteArrayList lets the reader thread add lines while test threads stream over the
     * list.
     */
    public static final List<String> lines = new CopyOnWriteArrayList<>();
    public static Process process;

    public static synchronized void start() throws Exception {
        // Together with synchronized, this check lets many test classes call start while only the
        // first launches the process.
        if (process != null) {
            return;
        }
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/TeacherServer.java")
                .redirectErrorStream(true).start();
        // Ends the child process when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception ignored) {
                // the process ended
            }
        });
        // Daemon, so the reader never keeps the JVM alive.
        reader.setDaemon(true);
        reader.start();
        // counted in real sleeps: Robolectric's clock stands still
        for (int waited = 0; lines.stream().noneMatch(l -> l.startsWith("TeacherServer listening")); waited++) {
            // Gives up after 1201 checks about 50 ms apart, about a minute, or at once when the
            // process has died; the message carries all of its output.
            if (waited > 1200 || !process.isAlive()) {
                throw new IllegalStateException("stand-in did not start: " + lines);
            }
            Thread.sleep(50);
        }
    }

    public static boolean printed(String text) {
        return lines.stream().anyMatch(l -> l.contains(text));
    }
}
