/*
 * Java wrapper around a native ad-detection library, kept as a single instance created lazily
 * under the shared lock. The constructor tries to load the library (debug or release name) and
 * records the outcome in the static libraryLoaded. On two device models it skips loading entirely.
 * getDataVersion first runs ensureInitialized. That asks the native side whether it is ready and,
 * if not, initializes the native environment and loads ad data through AdDataManager. Any failure
 * clears libraryLoaded. Each public method checks that flag and returns a fallback (-1, 0 or null)
 * when the engine is unavailable.
 */
package com.daldato.optimizer.engine.addetect.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.daldato.optimizer.engine.addetect.nativeimpl.AdPlatform;
import com.daldato.optimizer.engine.addetect.nativeimpl.AdScanResult;
import com.daldato.optimizer.engine.addetect.nativeimpl.BehaviorAction;

import dxoptimizer.AdDataManager;
import dxoptimizer.AppConfig;
import dxoptimizer.Logger;

import java.io.File;

/**
 * 在Java的层面封装Ad检测引擎
 * 属于单例模式
 *
 */
public class AdDetectorEngine {
    /**
     * 单例模式
     */
    private static AdDetectorEngine instance = null;

    /**
     * Holds the application context, which is later handed to initEnv and AdDataManager.
     */
    private Context context;
    /**
     * Selects which native library name is loaded and enables debug logging.
     */
    private final boolean debug = AppConfig.DEBUG;

    /**
     * 当前引擎初始化是否成功
     */
    private static boolean libraryLoaded = false;

    /** 在引擎有任何操作时，使用lock来进行辅助同步 */
    public static final Object lock = new Object();

    /**
     * Private so the instance can only be built through getInstance, which holds the lock. A
     * failed load is not retried for the life of the process.
     */
    private AdDetectorEngine(Context context) {
        // MT788 和 HUAWEI P6-C00 上不加载动态库
        if("MT788".equals(Build.MODEL) || "HUAWEI P6-C00".equals(Build.MODEL)) {
            if (debug) {
                Logger.debug("AdDetectorEngine", "devices mode = " + Build.MODEL + "  don't loadLibrary");
            }
            // These models never get the native library, so every wrapper method returns its
            // fallback value on them.
            libraryLoaded = false;
        } else {
            // A load failure throws an Error such as UnsatisfiedLinkError, not an Exception, so
            // the catch below takes Throwable.
            try {
                //根据SDK库是Debug还是Release模式,分别进行加载
                if (debug) {
                    System.loadLibrary("dexanalysisd");
                } else {
                    System.loadLibrary("dexanalysis");
                }
                if (debug) Log.d("loadLibrary", "sLibLoaded = true " + ", build.MODEL : " + android.os.Build.MODEL);
                // Set only after loadLibrary returns; it means the library is present, not that
                // the native environment is ready.
                libraryLoaded = true;
            } catch (Throwable th) {
                Log.d("AdDetectorEngine", "init Error!");
                if (debug) th.printStackTrace();
                libraryLoaded = false;
            }
        }
        // Stores the application context instead of the caller's context, so the long-lived
        // singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 确保请求处理开始前，引擎处于初始化就绪状态
     */
    private void ensureInitialized() {
        // Without the library there is nothing to initialize; the caller then sees libraryLoaded
        // false and returns its fallback.
        if (!libraryLoaded) {
            return;
        }

        synchronized (lock) {
            // A status of zero or below counts as not ready. Holding the lock keeps concurrent
            // callers from both running initialize.
            if (checkInitStatus() <= 0) {
                initialize();
            }
        }

    }

    /**
     * 初始化引擎
     */
    private void initialize() {
        // An initEnv result of zero or more counts as success. Then loadData must also succeed.
        // Either failure sets the static flag false, which disables every wrapper method for the
        // rest of the process. The data directory may be null on old API levels.
        libraryLoaded = initEnv(context, Build.VERSION.SDK_INT, getDataDir(context), false) >= 0;
        if (libraryLoaded) {
            libraryLoaded = AdDataManager.getInstance(context).loadData();
        }
    }

    /**
     * Only the context from the first call is used; later callers get the same instance whatever
     * context they pass.
     */
    public static AdDetectorEngine getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new AdDetectorEngine(context);
            }
            return instance;
        }
    }

    /*************************************************************************************
     * 以下是封装的引擎处理接口
     *************************************************************************************
     */

    /**
     * 返回当前数据版本，引擎不可用时返回-1
     */
    public int getDataVersion() {
        ensureInitialized();

        // Example: if initEnv returned -1 during ensureInitialized, libraryLoaded is now false and
        // this returns -1.
        return libraryLoaded ? getCurrentDataVersion() : -1;
    }

    /**
     * 返回当前引擎支持的数据版本，引擎不可用时返回-1
     */
    public int getSupportVersion() {
        // Unlike getDataVersion, this reads the native value without running ensureInitialized
        // first.
        return libraryLoaded ? getCurrentDataSupportVersion() : -1;
    }

    /**
     * 返回当前版本库的内置数据版本
     */
    public int getOriginalVersion() {
        return libraryLoaded ? getOriginalDataVersion() : -1;
    }

    /**
     * 设定数据文件
     */
    public int applyDataFile(String filePath) {
        // Returns 0 when the engine is unavailable.
        return libraryLoaded ? setDataFile(filePath) : 0;
    }

    /**
     * 查询数据文件的版本信息
     */
    public int[] queryDataVersion(String filePath) {
        // Returns null when the engine is unavailable, so callers must check for null.
        return libraryLoaded ? getDataVersionByDataFilePath(filePath) : null;
    }

    /**
     * 根据当前Context获取对应的数据资源存储目录
     */
    @SuppressLint("NewApi")
    private String getDataDir(Context context) {
        // Stays null below API level 9 (GINGERBREAD), and that null is what initEnv then receives.
        String dir = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Uses a subfolder of the app's files directory. The mkdirs result is ignored, so an
            // existing folder is fine.
            File dataFolder = new File(context.getFilesDir(), "zyi");
            dataFolder.mkdirs();
            // Passing false for ownerOnly grants read and execute (directory traversal) to all
            // users, not just the app.
            dataFolder.setReadable(true, false);
            dataFolder.setExecutable(true, false);
            dir = dataFolder.getAbsolutePath();
        }
        return dir;
    }

    /**************************************************************************************************************
     * native函数区块
     * 包含引擎对外接口和内部初始化函数
     **************************************************************************************************************
     */
    /**
     * 扫描APK包，返回扫描结果数组
     */
    private synchronized native AdScanResult[] scanAPK(String apkPath, String packageName);

    /**
     * 获取当前操作的版本
     */
    private native int getCurrentDataVersion();

    /**
     * 返回当前引擎支持的数据版本
     */
    private native int getCurrentDataSupportVersion();

    /**
     * 获取引擎内置数据文件的操作版本
     */
    private native int getOriginalDataVersion();  ///< 获取库内原始数据版本号

    /**
     * 设定数据文件
     */
    private native int setDataFile(String filePath);

    /**
     * 根据数据文件地址获得数据文件的版本信息
     */
    private native int[] getDataVersionByDataFilePath(String filePath);

    /**
     * Native层环境初始化
     */
    private native int initEnv(Context context, int sdkVersion, String datadir, boolean isInReleaseStage);

    /**
     * Native层环境初始化状态
     * 检查加载动态库的JNI环境是否已经初始化
     */
    private native int checkInitStatus();

    /**
     * 设定配置文件绝对路径
     */
    private native int setCfgFileAbsolutePath(String filePath);

    /**
     * 生成数据文件
     */
    private native void generateDataFile(String filePath);

    /**
     * 获取行为相关信息
     * 通过行为id获取BehaviorAction对象
     */
    private native BehaviorAction getBehaviorAction(int behaviorId);

    /**
     * 获取广告平台信息
     * 通过广告识别结果获取AdPlatform对象
     */
    private native AdPlatform getAdPlatformInfo(int platformID);

    /**
     * 获取广告平台信息
     * 通过平台ID获取AdPlatform对象
     */
    private native AdPlatform getAdPlatformInfoByID(String platformID);

    /**
     * 获得与行为值对应的描述
     */
    private native String getSenseActionDescription(int behaviorValue);

    /**
     * 根据行为描述获得唯一行为Id
     */
    private native int getSenseActionId(String engName);
}
