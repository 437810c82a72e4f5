package unnamed;

import com.baidu.fastpay.cache.ResType;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The cache file one download writes, with its open stream.
 */
public class FileEntry {
    public final String url;
    public final ResType type;
    public File file;
    public FileOutputStream outputStream;

    public FileEntry(String url, ResType type) {
        this.url = url;
        this.type = type;
    }
}
