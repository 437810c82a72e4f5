package dxoptimizer;

/** One piece of trash: an app's cache (packageName) or a file or folder (path), with its size. */
public class TrashItem {
    public String packageName;
    public long size;
    public AppTrashType type;
    public String path;
}
