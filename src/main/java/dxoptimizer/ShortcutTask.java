package dxoptimizer;

/** A task the market shortcut leaves pending for its next launch (SafetyMarketShortcut.sPendingTask). */
public class ShortcutTask {
}
