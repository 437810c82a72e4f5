/*
 * Lists the permissions an app requests. It first asks PackageManager about the installed package.
 * If that yields nothing, it opens the APK file with ApkArchive and reads the uses-permission tags
 * from its AndroidManifest.xml. initParser must be called first, or the installed-package lookup
 * is skipped. Every path returns null when no permissions are found.
 */
package com.daldato.optimizer.engine.addetect.nativeimpl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.util.Log;

import dxoptimizer.ApkArchive;
import dxoptimizer.AppConfig;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PermissionParser {

    /**
     * 调试开关。
     */
    final private static boolean debug = AppConfig.DEBUG;

    /**
     * 工程日志 TAG。
     */
    private static final String TAG = "PermissionParser";

    /**
     * Static and shared by all callers; stays null until initParser runs.
     */
    private static Context context = null;

    public static void initParser(Context context) {
        PermissionParser.context = context;
    }

    private static String[] getInstalledPermissions(String packageName) {
        // A missing context or package name skips the lookup, and the method returns null.
        if (context != null && packageName != null) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pInfo = pm.getPackageInfo(packageName,
                        PackageManager.GET_PERMISSIONS);
                // Can be null when the package requests no permissions, which sends parse on to
                // the archive path.
                return pInfo.requestedPermissions;
            } catch (PackageManager.NameNotFoundException e) {

            }
        }
        return null;
    }

    public static String[] parse(String packageName, String archiveSourcePath) {
        // A non-null result from the installed package is used as is, and the APK file is not
        // opened.
        String[] ret = getInstalledPermissions(packageName);
        if (ret != null) {
            return ret;
        }

        // Here ret is null, so a missing archive path returns null.
        if (archiveSourcePath == null) {
            return ret;
        }
        if (debug) {
            Log.i(TAG, "parse mArchiveSourcePath: " + archiveSourcePath);
        }

        int cookie = 0;
        XmlResourceParser parser = null;
        // Stays true unless addAssetPath gives a non-zero cookie and the manifest parser opens
        // without throwing.
        boolean unableToRead = true;
        ApkArchive apkArchive = null;
        try {
            apkArchive = new ApkArchive();
            cookie = apkArchive.addAssetPath(archiveSourcePath);
            if (cookie != 0) {
                parser = apkArchive.openXmlResourceParser(cookie, "AndroidManifest.xml");
                unableToRead = false;
            }
        } catch (Exception e) {
            if (debug) {
                Log.i(TAG, "Unable to read AndroidManifest.xml of "
                        + archiveSourcePath, e);
            }
        }

        // On failure only the archive needs closing, because no parser was opened; ret is still
        // null.
        if (unableToRead) {
            // When critical resources were not found above, make sure that
            // the apkArchive is destroyed for saving memories.
            if (apkArchive != null) {
                apkArchive.close();
            }
            return ret;
        }

        // A parse exception is logged in debug builds and leaves ret null. Execution still reaches
        // the closes below.
        try {
            ret = parseManifestPermissions(parser);
        } catch (Exception e) {
            if (debug) {
                Log.i(TAG, "Unable to parse of " + archiveSourcePath, e);
            }
        }

        // The parser is closed before the archive it reads from.
        parser.close();
        apkArchive.close();

        return ret;
    }

    /**
     * <p>
     * Parses the "uses-permission" tags from the manifest.
     * </p>
     *
     * @param parser
     *            the parser
     * @return the requested permissions, or null if there are none
     * @throws java.io.IOException
     *             if the file could not be read
     * @throws org.xmlpull.v1.XmlPullParserException
     *             if the file's XML is malformed
     */
    private static String[] parseManifestPermissions(XmlResourceParser parser)
            throws IOException, XmlPullParserException {
        ArrayList<String> permissions = new ArrayList<String>();
        int type;
        // The starting depth marks where to stop: the loop ends at END_DOCUMENT or at an END_TAG
        // no deeper than this.
        int depth = parser.getDepth();

        // Example: a freshly opened parser has depth 0. The manifest's own END_TAG has depth 1,
        // which is greater than 0, so the loop keeps reading until END_DOCUMENT.
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && (type != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
            // Only start tags carry a tag name worth checking; other events give a null name and
            // are filtered by the null check.
            if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT) {
                continue;
            }

            String tagName = parser.getName();
            if (tagName != null && tagName.equals("uses-permission")) {
                // Takes the first attribute as the permission name, whatever that attribute is
                // called.
                String name = parser.getAttributeValue(0);
                // The contains check drops duplicates, so a permission declared twice appears
                // once.
                if (name != null && !permissions.contains(name)) {
                    // Also intern the permission name to be cheap on storage.
                    permissions.add(name.intern());
                }
            }
        }

        // An empty list becomes null, the same as getInstalledPermissions when nothing is
        // declared.
        if (permissions.size() > 0) {
            return permissions.toArray(new String[permissions.size()]);
        } else {
            return null;
        }
    }
}
