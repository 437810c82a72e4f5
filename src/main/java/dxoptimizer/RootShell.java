package dxoptimizer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs commands in the device's root shell: the su binary in one of the places rooted devices
 * keep it. The system property root.su names another program to run as su (e.g. the stand-in
 * stubs/standin/su.sh); an empty value means the device has no su.
 */
public final class RootShell {
    private RootShell() {
    }

    private static final String[] SU_PATHS = {
        "/system/xbin/su", "/system/bin/su", "/sbin/su", "/su/bin/su", "/system/sbin/su"
    };

    /** The su program, or "" if the device has none. */
    static String command() {
        String cmd = System.getProperty("root.su");
        if (cmd != null) {
            return cmd;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return path;
            }
        }
        return "";
    }

    /** Runs the commands as root; returns the shell's exit code, or -1 if there is no root. */
    public static synchronized int run(String... commands) {
        if (command().length() == 0) {
            return -1;
        }
        try {
            Process p = new ProcessBuilder(command()).redirectErrorStream(true).start();
            OutputStream in = p.getOutputStream();
            for (String c : commands) {
                in.write((c + "\n").getBytes("UTF-8"));
            }
            in.write("exit\n".getBytes("UTF-8"));
            in.close();
            InputStream out = p.getInputStream();
            byte[] buf = new byte[1024];
            while (out.read(buf) > 0) {
                // drained
            }
            return p.waitFor();
        } catch (Exception e) {
            return -1;
        }
    }
}
