/*
 * Runs an app-scan display of four app icons and a moving scan light. start stores the package
 * list, starts a worker HandlerThread with an IconPrintHandler on its looper and sends message 2;
 * what=2 fills the four bitmap slots from the list and posts ShowIconsRunnable, while what=1
 * advances scanOffset and posts ScanStepRunnable. When this layout's own PrintAnimation ends, the
 * scan light reappears, scanOffset resets to minus the layout height and message 1 is sent. stop
 * clears the icons and quits the worker thread, and the volatile running flag makes later what=1
 * and what=2 messages do nothing.
 */
package com.daldato.optimizer.module.antivirus.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldato.optimizer.channel.R;

import dxoptimizer.AnimationFrameRunnable;
import dxoptimizer.AppFilter;
import dxoptimizer.AppInfo;
import dxoptimizer.AppInfoLoader;
import dxoptimizer.BitmapUtils;
import dxoptimizer.DisplayUtils;
import dxoptimizer.IconPrintHandler;
import dxoptimizer.PrintAnimation;
import dxoptimizer.PrintAnimationListener;
import dxoptimizer.ScanStepRunnable;
import dxoptimizer.ShowIconsRunnable;

import java.util.List;

public class AVIconPrintLayout extends FrameLayout implements
        Animation.AnimationListener, PrintAnimationListener {

    private ImageView[] appIcons;
    private ImageView scanLight;
    private LinearLayout iconPanel;

    private List appList;
    private int appIndex;
    private float scanRatio;
    private float scanOffset;
    private int scanStep;
    private PrintAnimation animation;
    private HandlerThread workerThread;
    private IconPrintHandler workerHandler;
    private Bitmap[] appBitmaps;
    private int[] iconFrameIndex;
    private int[] iconFrameOffset;
    private volatile boolean running;

    public AVIconPrintLayout(Context context) {
        super(context);
        // Four slots, one per app_icon view looked up in onFinishInflate; appBitmaps is indexed by
        // the same slot.
        appIcons = new ImageView[4];
        appBitmaps = new Bitmap[4];
        iconFrameIndex = new int[4];
        iconFrameOffset = new int[4];
        running = false;
    }

    public AVIconPrintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        appIcons = new ImageView[4];
        appBitmaps = new Bitmap[4];
        iconFrameIndex = new int[4];
        iconFrameOffset = new int[4];
        running = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // start and stop use scanLight and appIcons, so this layout must have been inflated with
        // these ids before either is called.
        appIcons[0] = (ImageView) findViewById(R.id.app_icon1);
        appIcons[1] = (ImageView) findViewById(R.id.app_icon2);
        appIcons[2] = (ImageView) findViewById(R.id.app_icon3);
        appIcons[3] = (ImageView) findViewById(R.id.app_icon4);
        scanLight = (ImageView) findViewById(R.id.scan_light);
        iconPanel = (LinearLayout) findViewById(R.id.print_icon_panel);
    }

    public void start(List appList) {
        // appIndex is not reset here, so a later start keeps cycling from where the previous batch
        // stopped.
        this.appList = appList;
        workerThread = new HandlerThread("AV_UI");
        workerThread.start();
        workerHandler = new IconPrintHandler(this, workerThread.getLooper());
        running = true;
        scanStep = (int) DisplayUtils.dipToPx(getContext(), 4.0F);
        // getHeight is 0 until this layout has been laid out, so calling start earlier leaves the
        // scan light in place.
        scanLight.setTranslationY(-getHeight());
        workerHandler.sendEmptyMessage(2);
    }

    public void stop() {
        if (running) {
            // Cleared first so a message handled from now on skips its work at its running check.
            running = false;

            for (int i = 0; i < 4; i++) {
                appIcons[i].setImageResource(0);
                appBitmaps[i] = null;
            }

            workerHandler.removeMessages(2);
            workerHandler.removeMessages(1);
            // Drops every pending message and callback before the looper quits; a second stop is a
            // no-op because running is already false.
            workerHandler.removeCallbacksAndMessages(null);
            workerThread.quit();
            workerThread = null;
        }
    }

    private void handleWorkerMessage(Message msg) {
        switch (msg.what) {
        case 2:
            if (running) {
                scanRatio = 0.0F;
                // The inner loop tries each listed package at most once a slot; a slot whose tries
                // find no package that loads and is not excluded is left as it was.
                int count = appList.size();
                // count must be positive, since it is the modulus for appIndex. Example: three
                // packages and appIndex 5 try index 2, then 0, then 1; appIndex rises on every
                // try, loaded or not, so the next slot starts after the last package tried.
                int i = 0;
                do {
                    if (i >= 4) {
                        break;
                    }
                    AppInfo appInfo = null;
                    int tries = 0;
                    // Cycle through the list until a loadable, non-excluded app is found.
                    do {
                        try {
                            appInfo = AppInfoLoader.loadAppInfo(getContext(),
                                    (String) appList.get(appIndex % count));
                            appIndex++;
                        } catch (Exception e) {
                            appIndex++;
                        }
                    } while ((appInfo == null
                            || AppFilter.isExcluded(getContext(), appInfo.packageName)) && ++tries < count);

                    // The inner loop can stop on the try limit with appInfo null or excluded, so
                    // the same test is repeated before the slot is overwritten.
                    if (appInfo != null && !AppFilter.isExcluded(getContext(), appInfo.packageName)) {
                        appBitmaps[i] = loadIcon(appInfo.icon);
                        iconFrameIndex[i] = 0;
                        iconFrameOffset[i] = 0;
                    }

                    i++;
                } while (true);
                // Posted once, after all four slots have been handled.
                post(new ShowIconsRunnable(this));
            }
            break;

        case 1:
            if (running) {
                float panelHeight = getHeight()
                        - Math.abs(scanOffset)
                        - DisplayUtils.dipToPx(getContext(), 12F);
                if (panelHeight < 0.0F) {
                    panelHeight = 0.0F;
                }
                scanRatio = panelHeight / appIcons[0].getHeight();

                if (scanRatio > 1.0F) {
                    scanRatio = 1.0F;
                }

                // scanOffset starts at minus the layout height in onAnimationEnd and grows by
                // scanStep (4 dp) on each what=1 message; e.g. a 300 px layout with a 12 px step
                // goes from -300 to -288.
                scanOffset += scanStep;
                post(new ScanStepRunnable(this));
            }

            break;

        default:
            break;
        }
    }

    private void scheduleFrame() {
        post(new AnimationFrameRunnable(this));
    }

    @Override
    public void onTransform(float interpolatedTime) {
    }

    @Override
    public void onUpdate() {
        // Each onUpdate posts a new AnimationFrameRunnable to this view's queue, so frame work
        // runs on the UI thread.
        scheduleFrame();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Compared by identity, so other animations reporting to this listener leave the scan
        // light alone; it stays hidden while the print animation runs.
        if (animation == this.animation) {
            scanLight.setVisibility(GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == this.animation) {
            scanLight.setVisibility(VISIBLE);
            scanOffset = -getHeight();
            // The reset comes before the message so the first what=1 step starts from the top
            // edge.
            workerHandler.sendEmptyMessage(1);
        }
    }

    private Bitmap loadIcon(Drawable drawable) {
        Bitmap bitmap;
        if (drawable == null) {
            bitmap = BitmapUtils.drawableToBitmap(getResources().getDrawable(
                    R.drawable.def_app_icon), false);
        } else {
            bitmap = BitmapUtils.drawableToBitmap(drawable, false);
            // Only the width is tested; an icon wider than 192 px becomes 192 by 192 whatever its
            // height, while a narrower one keeps its size.
            if (bitmap.getWidth() > 192) {
                bitmap = BitmapUtils.scaleBitmap(bitmap, 192, 192, true);
            }
        }

        return bitmap;
    }

    /**
     * Static accessors expose private fields to code outside this class; the setters return the
     * value just stored.
     */
    public static IconPrintHandler getWorkerHandler(AVIconPrintLayout avIconPrintLayout) {
        return avIconPrintLayout.workerHandler;
    }

    public static void dispatchMessage(AVIconPrintLayout avIconPrintLayout, Message msg) {
        avIconPrintLayout.handleWorkerMessage(msg);
    }

    public static ImageView getScanLight(AVIconPrintLayout avIconPrintLayout) {
        return avIconPrintLayout.scanLight;
    }

    public static LinearLayout getIconPanel(AVIconPrintLayout avIconPrintLayout) {
        return avIconPrintLayout.iconPanel;
    }

    public static Bitmap[] getAppBitmaps(AVIconPrintLayout avIconPrintLayout) {
        return avIconPrintLayout.appBitmaps;
    }

    public static float getScanOffset(AVIconPrintLayout avIconPrintLayout) {
        return avIconPrintLayout.scanOffset;
    }

    public static ImageView[] getAppIcons(AVIconPrintLayout avIconPrintLayout) {
        return avIconPrintLayout.appIcons;
    }

    public static PrintAnimation getAnimation(AVIconPrintLayout avIconPrintLayout) {
        return avIconPrintLayout.animation;
    }

    public static PrintAnimation setAnimation(AVIconPrintLayout avIconPrintLayout, PrintAnimation animation) {
        avIconPrintLayout.animation = animation;
        return animation;
    }

    public static float setScanOffset(AVIconPrintLayout avIconPrintLayout, float scanOffset) {
        avIconPrintLayout.scanOffset = scanOffset;
        return scanOffset;
    }
}
