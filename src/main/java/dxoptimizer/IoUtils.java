/*
 * closeQuietly closes a stream when it is not null and swallows any IOException, so it can be
 * called from finally blocks.
 */
package dxoptimizer;

import java.io.Closeable;
import java.io.IOException;

/** Closes streams, ignoring null and errors. */
public class IoUtils {
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
