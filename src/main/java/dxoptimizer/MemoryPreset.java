package dxoptimizer;

import com.daldato.optimizer.module.memorymgr.MemoryMgrActivity;

/** One memory mode: a row's name, summary and check state, and its six thresholds in MB. */
public class MemoryPreset {
    public String name;
    public String summary;
    public boolean checked;
    public int foreground;
    public int background;
    public int visible;
    public int invisible;
    public int empty;
    public int provider;

    public MemoryPreset(String name, String summary, boolean checked, int foreground, int background,
            int visible, int invisible, int empty, int provider) {
        this.name = name;
        this.summary = summary;
        this.checked = checked;
        this.foreground = foreground;
        this.background = background;
        this.visible = visible;
        this.invisible = invisible;
        this.empty = empty;
        this.provider = provider;
    }

    /** The minfree line: page counts in the kernel's order foreground, visible, background, invisible, provider, empty. */
    @Override
    public String toString() {
        return MemoryMgrActivity.toPages(foreground) + "," + MemoryMgrActivity.toPages(visible) + ","
                + MemoryMgrActivity.toPages(background) + "," + MemoryMgrActivity.toPages(invisible) + ","
                + MemoryMgrActivity.toPages(provider) + "," + MemoryMgrActivity.toPages(empty);
    }
}
