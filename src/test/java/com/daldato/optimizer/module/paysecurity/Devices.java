/*
 * Sets up the environment shared by the paysecurity tests. setUp starts MarketServer and registers
 * a DownloadHost for apk.market.example with StandInServers, and tests call it before install.
 * install builds a PackageInfo with one signing certificate and registers it with Robolectric's
 * package manager, backed by a real zero-filled apk in the cache directory. remove undoes an
 * install and sends the removal broadcast, and waitUntil pumps the main looper while background
 * work finishes.
 */
package com.daldato.optimizer.module.paysecurity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.DownloadHost;
import standin.MarketServer;
import standin.StandInServers;

/** Test helpers: the market stand-ins, installed apps (signed "0102" officially), waiting. */
public final class Devices {
    /**
     * Tests pass OFFICIAL or OTHER as the signature argument of install. Apps given OFFICIAL are
     * kept off the fake list, and apps given OTHER are flagged.
     */
    public static final String OFFICIAL = "0102";
    public static final String OTHER = "0bad";

    private Devices() {
    }

    public static void setUp() throws Exception {
        System.setProperty("root.su", "");
        MarketServer.start();
        StandInServers.point("apk.market.example", DownloadHost.start("apk.market.example"));
    }

    /** Installs a package with a label, signing certificate, version and an apk of apkSize bytes. */
    public static void install(String pkg, String label, String signature, int versionCode, int apkSize)
            throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionCode = versionCode;
        // Signature(String) reads the string as hex-encoded certificate bytes.
        pi.signatures = new Signature[] {new Signature(signature)};
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        // The apk is named <pkg>.apk, so installing the same package again overwrites the file.
        // sourceDir then names a real file of exactly apkSize bytes.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), pkg + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[apkSize]);
        }
        pi.applicationInfo.sourceDir = apk.getPath();
        // checkDropsAnAppNowSignedOfficially relies on a second install of the same package taking
        // the place of the first entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    /** Removes a package as the system does, with its broadcast. */
    public static void remove(String pkg) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(pkg);
        // The package: URI is the data form of the system's removal broadcast, so receivers find
        // the package name in getData().
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms give the roughly 10 s limit. The condition is checked before
        // each round, and a timeout returns silently, leaving the caller's next assertion to fail.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Runs once more even if the condition held from the start, so that work posted in the
        // round that satisfied it is also done.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
