package dxoptimizer;

import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Opens the files of an APK that is not installed, through an AssetManager of its own (whose
 * constructor and addAssetPath are not public, so they are reached by reflection).
 */
public class ApkArchive {
    private AssetManager mAssets;

    public ApkArchive() {
        try {
            mAssets = AssetManager.class.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            mAssets = null;
        }
    }

    /** Returns the cookie of the added APK, or 0 when it cannot be added. */
    public int addAssetPath(String apkPath) {
        if (mAssets == null) {
            return 0;
        }
        try {
            Method add = AssetManager.class.getMethod("addAssetPath", String.class);
            return (Integer) add.invoke(mAssets, apkPath);
        } catch (Exception e) {
            return 0;
        }
    }

    public XmlResourceParser openXmlResourceParser(int cookie, String fileName) throws IOException {
        return mAssets.openXmlResourceParser(cookie, fileName);
    }

    public void close() {
        if (mAssets != null) {
            mAssets.close();
        }
    }
}
