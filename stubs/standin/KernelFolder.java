package standin;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stand-in for the device's kernel files: makes a temp folder holding the lowmemorykiller minfree
 * file and two cores' cpufreq files with typical device values, and points the system property
 * kernel.root (read by dxoptimizer.KernelFiles) at it.
 */
public final class KernelFolder {
    private KernelFolder() {
    }

    public static File create() throws IOException {
        File root = java.nio.file.Files.createTempDirectory("kernel").toFile();
        write(root, "sys/module/lowmemorykiller/parameters/minfree", "18432,23040,27648,32256,55296,80640");
        for (int i = 0; i < 2; i++) {
            String dir = "sys/devices/system/cpu/cpu" + i + "/cpufreq/";
            write(root, dir + "scaling_available_governors", "interactive ondemand performance powersave");
            write(root, dir + "scaling_governor", "interactive");
            write(root, dir + "scaling_available_frequencies", "300000 600000 1200000 1800000");
            write(root, dir + "scaling_max_freq", "1800000");
            write(root, dir + "scaling_cur_freq", "1200000");
        }
        System.setProperty("kernel.root", root.getAbsolutePath());
        return root;
    }

    private static void write(File root, String path, String value) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            w.write(value + "\n");
        }
    }
}
