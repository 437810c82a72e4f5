package dxoptimizer;

/** Kinds of trash the scanners find: app caches and file trash on external storage. */
public enum AppTrashType {
    APP_CACHE, THUMBNAIL, EMPTY_FOLDER, LOG_FILE, TEMP_FILE
}
