package dxoptimizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The kernel's files (/sys, /proc) as the device paths the code names, under the folder that the
 * system property kernel.root names (empty, the device's own root, by default).
 */
public class KernelFiles {
    public static String path(String devicePath) {
        return System.getProperty("kernel.root", "") + devicePath;
    }

    public static File file(String devicePath) {
        return new File(path(devicePath));
    }

    /** The file's first line, trimmed; empty when it cannot be read. */
    public static String read(String devicePath) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file(devicePath)));
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }
}
