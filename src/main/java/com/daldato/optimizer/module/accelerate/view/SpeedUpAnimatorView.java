/*
 * Hosts a speed-up animation with three scenes (snail, bicycle, rocket) plus a loading strip, all
 * inflated from one layout, and switches between them by a numeric state. applyState compares the
 * requested state with the last one recorded in animatorState: moving forward from the snail or
 * the bicycle starts an exit move, and the new state is handed to an exit listener object instead
 * of the next scene being shown at once. Listener classes built with this view read and write its
 * offsets, widths and views through the static accessors, so those fields are shared state that
 * changes outside this class. transitionTo is the outside entry point: it marks the view stopped,
 * cancels the intro, halts every scene and then applies the state.
 */
package com.daldato.optimizer.module.accelerate.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.ui.DxMovementView;

import dxoptimizer.DeferredInit;
import dxoptimizer.IntroStep1;
import dxoptimizer.IntroStep2;
import dxoptimizer.IntroStep3;
import dxoptimizer.IntroStep4;
import dxoptimizer.SlideListener;
import dxoptimizer.SweatAwayListener;
import dxoptimizer.SnailExitListener;
import dxoptimizer.BicycleExitListener;
import dxoptimizer.dng;
import dxoptimizer.dnj;
import dxoptimizer.doa;
import dxoptimizer.dou;
import dxoptimizer.dpf;

public class SpeedUpAnimatorView extends RelativeLayout {
    private Context context;
    private ViewGroup loadingHolder;
    private ImageView loadingImage, snailHead, snailBody, snailSweat, cloud1, cloud2;
    private int containerWidth;
    /**
     * Target translationX for the snail parts in slideSnail; in the shown code it changes only
     * through setCurrentOffset and addCurrentOffset.
     */
    private int currentOffset;
    /**
     * sweatY is the translationY target in playSweatAway; sweatAlpha starts at 0 and becomes 1
     * only through resetSnailSweat on old API levels.
     */
    private float sweatY, sweatAlpha = 0.0f;
    private int spareOffset;
    private int loadingShift;
    private ViewGroup snailHolder;
    /**
     * Starts at 7 and can only be rescaled by scaleSlideOffset; showSnail places the snail this
     * far behind currentOffset before sliding it forward.
     */
    private int slideOffset = 7;

    private ViewGroup bicycleHolder;
    private DxMovementView bicycleBg;
    private ImageView bicycleBody, bicycleBackWheel, bicycleFrontWheel;

    private ViewGroup rocketHolder;
    private DxMovementView bigPlanet, smallPlanet;
    private ImageView rocketBody, rocketTail, rocketMask;
    private View rocketMeteor1, rocketMeteor2, rocketMeteor3, rocketMeteor4, rocketMeteor5, rocketMeteor6;

    /**
     * Held in fields only so release() can call g() on them and drop them; the head and bicycle
     * body exit moves are not stored.
     */
    private doa snailExitAnim, frontWheelExitAnim;

    /**
     * Gate for slideSnail: while true, slideSnail builds nothing, so a slide requested through
     * callSlideSnail after a pause is ignored until showSnail clears it.
     */
    private boolean snailPaused = false;
    
    /**
     * Stays -1 until the first applyState; applyState writes it last so its branches can read the
     * previous scene.
     */
    private int animatorState = -1;
    /**
     * Set by transitionTo and never cleared in this class; listener classes can read it through
     * isStopped.
     */
    private boolean stopped = false;

    // accessors used by the animation listener classes
    public static int scaleSlideOffset(SpeedUpAnimatorView view, float factor) {
        // Assigns and returns in one expression; the int cast truncates toward zero, so 7 scaled
        // by 1.5 gives 10 and by 0.5 gives 3, and repeated scaling compounds on the truncated
        // value.
        return view.slideOffset = (int) (view.slideOffset * factor);
    }

    public static int setContainerWidth(SpeedUpAnimatorView view, int width) {
        view.containerWidth = width;
        return width;
    }

    public static Context getViewContext(SpeedUpAnimatorView view) {
        return view.context;
    }

    public static float setSweatY(SpeedUpAnimatorView view, float y) {
        view.sweatY = y;
        return y;
    }

    public static int setLoadingShift(SpeedUpAnimatorView view, int shift) {
        view.loadingShift = shift;
        return shift;
    }

    public static ViewGroup getLoadingHolder(SpeedUpAnimatorView view) {
        return view.loadingHolder;
    }

    public static int setSpareOffset(SpeedUpAnimatorView view, int offset) {
        view.spareOffset = offset;
        return offset;
    }

    public static ImageView getLoadingImage(SpeedUpAnimatorView view) {
        return view.loadingImage;
    }

    public static int getSlideOffset(SpeedUpAnimatorView view) {
        return view.slideOffset;
    }

    public static int setCurrentOffset(SpeedUpAnimatorView view, int offset) {
        view.currentOffset = offset;
        return offset;
    }

    public static int addCurrentOffset(SpeedUpAnimatorView view, int delta) {
        // Returns the sum after adding, so a caller gets the updated offset without a second read.
        return view.currentOffset += delta;
    }

    public static void callResetSnailSweat(SpeedUpAnimatorView view) {
        view.resetSnailSweat();
    }

    public static void callStartIntro(SpeedUpAnimatorView view) {
        view.startIntro();
    }

    public static float getSweatAlpha(SpeedUpAnimatorView view) {
        return view.sweatAlpha;
    }

    public static int getLoadingShift(SpeedUpAnimatorView view) {
        return view.loadingShift;
    }

    public static boolean isStopped(SpeedUpAnimatorView view) {
        return view.stopped;
    }

    public static int getCurrentOffset(SpeedUpAnimatorView view) {
        return view.currentOffset;
    }

    public static int getContainerWidth(SpeedUpAnimatorView view) {
        return view.containerWidth;
    }

    public static ImageView getSnailHead(SpeedUpAnimatorView view) {
        return view.snailHead;
    }

    public static ImageView getSnailBody(SpeedUpAnimatorView view) {
        return view.snailBody;
    }

    public static ImageView getSnailSweat(SpeedUpAnimatorView view) {
        return view.snailSweat;
    }

    public static void callPlaySweatAway(SpeedUpAnimatorView view) {
        view.playSweatAway();
    }

    public static void callSlideSnail(SpeedUpAnimatorView view) {
        view.slideSnail();
    }

    public static ViewGroup getSnailHolder(SpeedUpAnimatorView view) {
        return view.snailHolder;
    }

    public static void callShowBicycle(SpeedUpAnimatorView view) {
        view.showBicycle();
    }

    public static void callShowRocket(SpeedUpAnimatorView view) {
        view.showRocket();
    }

    public SpeedUpAnimatorView(Context context) {
        super(context);
        init();
    }

    public SpeedUpAnimatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Delegates with defStyle 0, so every constructor ends in init exactly once.
     */
    public SpeedUpAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the context must be captured before inflating, and every view field must be
     * filled before the deferred task is posted.
     */
    private void init() {
        context = getContext();
        findViews();
        postDeferredInit();
    }

    private void findViews() {
        // Inflated with a null root, so it gets no layout params from a parent; width MATCH_PARENT
        // and height WRAP_CONTENT are set by hand, and addView must come before the findViewById
        // calls because they search this view's own subtree.
        View v = View.inflate(context, R.layout.speedup_animator_view, null);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        addView(v);

        loadingHolder = (ViewGroup) findViewById(R.id.loading_holder);
        loadingImage = (ImageView) findViewById(R.id.loading);

        // snail
        snailHolder = (ViewGroup) findViewById(R.id.snail_animator_holder);
        snailHead = (ImageView) findViewById(R.id.snail_head);
        snailBody = (ImageView) findViewById(R.id.snail_body);
        snailSweat = (ImageView) findViewById(R.id.snail_sweat);
        cloud1 = (ImageView) findViewById(R.id.cloud1);
        cloud2 = (ImageView) findViewById(R.id.cloud2);

        // bicycle
        bicycleHolder = (ViewGroup) findViewById(R.id.bicycle_animator_holder);
        // These casts fail with ClassCastException during construction if the layout declares a
        // different view type under these ids.
        bicycleBg = (DxMovementView) findViewById(R.id.bicycle_animator_holder_bg);
        bicycleBody = (ImageView) findViewById(R.id.bicycle_body);
        bicycleBackWheel = (ImageView) findViewById(R.id.bicycle_back_wheel);
        bicycleFrontWheel = (ImageView) findViewById(R.id.bicycle_front_wheel);

        // rocket
        rocketHolder = (ViewGroup) findViewById(R.id.rocket_animator_holder);
        bigPlanet = (DxMovementView) findViewById(R.id.planet_big);
        smallPlanet = (DxMovementView) findViewById(R.id.planet_small);
        rocketBody = (ImageView) findViewById(R.id.rocket_body);
        rocketTail = (ImageView) findViewById(R.id.rocket_tail);
        rocketMask = (ImageView) findViewById(R.id.rocket_mask_layer);
        rocketMeteor1 = findViewById(R.id.rocket_meteor1);
        rocketMeteor2 = findViewById(R.id.rocket_meteor2);
        rocketMeteor3 = findViewById(R.id.rocket_meteor3);
        rocketMeteor4 = findViewById(R.id.rocket_meteor4);
        rocketMeteor5 = findViewById(R.id.rocket_meteor5);
        rocketMeteor6 = findViewById(R.id.rocket_meteor6);
    }

    private void postDeferredInit() {
        // post queues the task on the view's message queue, so DeferredInit runs after the
        // constructor has returned rather than inside it.
        post(new DeferredInit(this));
    }

    /**
     * Passes snailSweat and 0 to dpf.a; on API level 14 or lower it also forces sweatAlpha to 1,
     * while on later levels sweatAlpha keeps its value.
     */
    private void resetSnailSweat() {
        dpf.a(snailSweat, 0.0f);
        if (Build.VERSION.SDK_INT <= 14) {
            sweatAlpha = 1.0f;
        }
    }

    private void startIntro() {
        buildIntroAnimators();
    }

    /**
     * introAnim is assigned before introSet, so once introSet is non-null transitionTo can also
     * use introAnim without a null check.
     */
    dou introAnim;
    public dnj introSet;

    /**
     * Builds four 0-to-1 objects, the first three with 800 and the last with 0, each given an
     * IntroStep listener bound to this view, and passes all four to a new dnj in that order.
     */
    private void buildIntroAnimators() {
        dng anim1 = dou.b(0.0f, 1.f).c(800L);
        anim1.a(new IntroStep1(this));
        dng anim2 = dou.b(0.0f, 1.f).c(800L);
        anim2.a(new IntroStep2(this));
        dng anim3 = dou.b(0.0f, 1.f).c(800L);
        anim3.a(new IntroStep3(this));
        introAnim = dou.b(0.0f, 1.f).c(0L);
        introAnim.a(new IntroStep4(this));

        introSet = new dnj();
        introSet.b(anim1, anim2, anim3, introAnim);
        introSet.a();
    }

    /**
     * stopped is set first so listener classes that check isStopped see it before any scene is
     * halted; the intro is cancelled only if it was ever built.
     */
    public void transitionTo(int state) {
        stopped = true;
        if (introSet != null) {
            introSet.b();
            introAnim.a();
        }
        loadingHolder.setVisibility(View.GONE);
        pauseSnailAnimators();
        stopBicycleAnimators();
        stopRocketAnimators();
        applyState(state);
    }

    /**
     * Both are replaced on every slideSnail or showSnail call, so the pause methods reach only the
     * most recent objects.
     */
    dnj slideSet;
    dou cloud1Anim, cloud2Anim;

    /**
     * Each field exists only after slideSnail or showSnail has run, hence the null checks;
     * snailPaused is set even when nothing else has been built yet.
     */
    private void pauseSnailAnimators() {
        snailPaused = true;
        if (slideSet != null) {
            slideSet.c();
        }
        if (cloud1Anim != null) {
            cloud1Anim.b();
        }
        if (cloud2Anim != null) {
            cloud2Anim.b();
        }
    }

    /**
     * bicycleBg is checked because release() sets it to null.
     */
    private void stopBicycleAnimators() {
        if (backWheelSpinAnim != null) {
            backWheelSpinAnim.b();
        }
        if (frontWheelSpinAnim != null) {
            frontWheelSpinAnim.b();
        }
        if (bicycleBg != null) {
            bicycleBg.setMovement(false);
        }
    }

    /**
     * The planets are checked for the same reason, and both the meteor array and its entries are
     * checked because showRocket may never have run.
     */
    private void stopRocketAnimators() {
        if (rocketTailAnim != null) {
            rocketTailAnim.b();
        }
        if (rocketMaskAnim != null) {
            rocketMaskAnim.b();
        }
        if (meteorAnims != null) {
            for (dou anim : meteorAnims) {
                if (anim != null) {
                    anim.b();
                }
            }
        }
        if (bigPlanet != null) {
            bigPlanet.setMovement(false);
        }
        if (smallPlanet != null) {
            smallPlanet.setMovement(false);
        }
    }

    public int getCurrentAnimatorViewState() {
        return animatorState;
    }

    // state: 0 snail, 1 bicycle, 2 rocket; -1 before any state was shown
    public void applyState(int state) {
        if (state == 0) {
            loadingImage.setImageResource(R.drawable.speedup_snail_light);
            dpf.f(loadingImage, 0.0f);
            showSnail();
        } else if (state == 1) {
            loadingImage.setImageResource(R.drawable.speedup_bicycle_light);
            dpf.f(loadingImage, loadingShift);
            if (animatorState == 0) {
                exitSnail(state);
            } else if (animatorState == -1) {
                showBicycle();
            } else {
                showBicycle();
            }
        } else if (state == 2) {
            loadingImage.setImageResource(R.drawable.speedup_rocket_light);
            dpf.f(loadingImage, loadingShift * 2);
            if (animatorState == 0) {
                exitSnail(state);
            } else if (animatorState == 1) {
                exitBicycle(state);
            } else if (animatorState == -1) {
                showRocket();
            } else {
                showRocket();
            }
        }
        // Written after the branches, which all read the previous value.
        animatorState = state;
    }

    /**
     * Halts the other two scenes and shows only the snail holder before any snail motion starts.
     */
    private void showSnail() {
        stopBicycleAnimators();
        stopRocketAnimators();

        snailHolder.setVisibility(View.VISIBLE);
        bicycleHolder.setVisibility(View.GONE);
        bicycleBg.setVisibility(View.GONE);
        rocketHolder.setVisibility(View.GONE);

        float startOffset = 0;
        // With currentOffset 50 and slideOffset 7 the parts start at 43 and slideSnail moves them
        // to 50; at zero or below they start at 0.
        if (currentOffset > 0) {
            startOffset = currentOffset - slideOffset;
        }

        dpf.f(snailHead, startOffset);
        dpf.f(snailBody, startOffset);
        dpf.f(snailSweat, startOffset);

        // Must be cleared before slideSnail, which otherwise returns without building a slide.
        snailPaused = false;
        slideSnail();

        // The clouds travel by slightly different distances, so for a width of 1000 they reach
        // -1100 and -1000 and drift apart.
        cloud1Anim = doa.a(cloud1, "translationX", 0, -1.1f * containerWidth).b(30000L);
        cloud1Anim.a(-1);
        cloud1Anim.a();
        cloud2Anim = doa.a(cloud2, "translationX", 0, -1f * containerWidth).b(30000L);
        cloud2Anim.a(-1);
        cloud2Anim.a();
    }

    /**
     * Head and body go to currentOffset with 1000 while the sweat gets 0, and SlideListener is
     * attached to the set, so any follow-up slide depends on that listener and on snailPaused.
     */
    private void slideSnail() {
        if (!snailPaused) {
            slideSet = new dnj();
            slideSet.b(
                    doa.a(snailHead, "translationX", currentOffset)
                            .b(1000L),
                    doa.a(snailBody, "translationX", currentOffset)
                            .b(1000L),
                    doa.a(snailSweat, "translationX", currentOffset)
                            .b(0L));

            slideSet.a(new SlideListener(this));

            slideSet.a();
        }
    }

    /**
     * Sends the sweat to currentOffset + 5 and to sweatY, with alpha keyframes 0, 1, 1, 0; the set
     * stays local, so pauseSnailAnimators cannot reach it.
     */
    private void playSweatAway() {
        dnj set = new dnj();
        set.a(
                doa.a(snailSweat, "translationX", currentOffset + 5)
                        .b(1000L),
                doa.a(snailSweat, "translationY", sweatY)
                        .b(1000L),
                doa.a(snailSweat, "alpha", 0f, 1f, 1f, 0f)
                        .b(1000L));
        set.a(new SweatAwayListener(this));
        set.a();
    }

    /**
     * Head and body each run from the value dpf.b gives for them to containerWidth; only the body
     * move carries SnailExitListener with the new state.
     */
    private void exitSnail(int newState) {
        pauseSnailAnimators();

        doa.a(snailHead, "translationX", dpf.b(snailHead),
                containerWidth)
                .b(1000L).a();
        snailExitAnim = doa.a(snailBody, "translationX",
                dpf.b(snailBody), containerWidth).b(1000L);
        snailExitAnim.a(new SnailExitListener(this, newState));
        snailExitAnim.a();
    }

    dou backWheelSpinAnim, frontWheelSpinAnim;

    /**
     * Body, back wheel and front wheel each run from the value dpf.b gives for them to
     * containerWidth; only the front wheel move is kept and carries the new state.
     */
    private void exitBicycle(int newState) {
        doa.a(bicycleBody, "translationX",
                dpf.b(bicycleBody), containerWidth).b(1000L)
                .a();
        doa.a(bicycleBackWheel, "translationX",
                dpf.b(bicycleBackWheel), containerWidth).b(1000L)
                .a();
        frontWheelExitAnim = doa.a(bicycleFrontWheel, "translationX",
                dpf.b(bicycleFrontWheel), containerWidth).b(1000L);
        frontWheelExitAnim.a(new BicycleExitListener(this, newState));
        frontWheelExitAnim.a();
    }

    private void showBicycle() {
        pauseSnailAnimators();
        stopRocketAnimators();

        snailHolder.setVisibility(View.GONE);
        rocketHolder.setVisibility(View.GONE);
        bicycleHolder.setVisibility(View.VISIBLE);
        bicycleBg.setVisibility(View.VISIBLE);

        bicycleBg.setMovement(true);

        // Integer division: width 1080 with a 200-pixel body gives 440; before layout getWidth
        // returns 0, so the move would be half the container.
        int move = (containerWidth - bicycleBody.getWidth()) / 2;
        doa.a(bicycleBody, "translationX", 0, move).b(2000L).a();
        doa.a(bicycleBackWheel, "translationX", 0, move).b(2000L).a();
        doa.a(bicycleFrontWheel, "translationX", 0, move).b(2000L).a();

        // 0 to 3600 degrees is ten full turns for each 1000 value passed to b.
        backWheelSpinAnim = doa.a(bicycleBackWheel, "rotation",
                0, 360 * 10).b(1000L);
        backWheelSpinAnim.a(-1);
        backWheelSpinAnim.a();
        frontWheelSpinAnim = doa
                .a(bicycleFrontWheel, "rotation", 0, 360 * 10).b(1000L);
        frontWheelSpinAnim.a(-1);
        frontWheelSpinAnim.a();
    }

    dou rocketTailAnim, rocketMaskAnim;
    dou[] meteorAnims;

    private void showRocket() {
        pauseSnailAnimators();
        stopBicycleAnimators();

        snailHolder.setVisibility(View.GONE);
        bicycleHolder.setVisibility(View.GONE);
        bicycleBg.setVisibility(View.GONE);
        rocketHolder.setVisibility(View.VISIBLE);

        bigPlanet.setMovement(true);
        smallPlanet.setMovement(true);

        // Width 1080, tail 100, body 300 and tail left 20 give (1080 - 400) / 2 - 20 = 320,
        // applied alike to body, tail and mask so they keep their relative positions.
        int move = (containerWidth - rocketTail.getWidth() - rocketBody
                .getWidth()) / 2
                - rocketTail.getLeft();

        doa.a(rocketBody, "translationX", 0, move).b(2000L).a();
        doa.a(rocketTail, "translationX", 0, move).b(2000L).a();
        doa.a(rocketMask, "translationX", 0, move).b(2000L).a();

        dpf.b(rocketTail, rocketTail.getWidth());
        dpf.c(rocketTail, rocketTail.getHeight());
        // The tail scales 1, 1.3, 1 and the mask 1, 0.9, 1 horizontally with the same 800 value.
        rocketTailAnim = doa.a(rocketTail, "scaleX", 1f, 1.3f, 1f)
                .b(800L);
        rocketTailAnim.a(-1);
        rocketTailAnim.a();

        dpf.b(rocketMask, rocketMask.getWidth());
        dpf.c(rocketMask, rocketMask.getHeight());
        rocketMaskAnim = doa.a(rocketMask, "scaleX", 1f, 0.9f, 1f)
                .b(800L);
        rocketMaskAnim.a(-1);
        rocketMaskAnim.a();

        // All six meteors cover the same distance, 0 to -containerWidth, with values from 100 to
        // 600, so shorter values move faster across.
        dou meteorAnim1 = doa.a(rocketMeteor1,
                "translationX", 0, -containerWidth).b(150L);
        meteorAnim1.a(-1);

        dou meteorAnim2 = doa.a(rocketMeteor2,
                "translationX", 0, -containerWidth).b(350L);
        meteorAnim2.a(-1);

        dou meteorAnim3 = doa.a(rocketMeteor3,
                "translationX", 0, -containerWidth).b(600L);
        meteorAnim3.a(-1);

        dou meteorAnim4 = doa.a(rocketMeteor4,
                "translationX", 0, -containerWidth).b(100L);
        meteorAnim4.a(-1);

        dou meteorAnim5 = doa.a(rocketMeteor5,
                "translationX", 0, -containerWidth).b(250L);
        meteorAnim5.a(-1);

        dou meteorAnim6 = doa.a(rocketMeteor6,
                "translationX", 0, -containerWidth).b(350L);
        meteorAnim6.a(-1);

        // Stored in one array so stopRocketAnimators can reach every meteor; each is started only
        // after the array exists.
        meteorAnims = new dou[] { meteorAnim1, meteorAnim2,
                meteorAnim3, meteorAnim4, meteorAnim5, meteorAnim6 };
        for (dou anim : meteorAnims) {
            anim.a();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Halts all three scenes before the parent detaches, but nulls nothing; dropping
        // references is left to release().
        pauseSnailAnimators();
        stopBicycleAnimators();
        stopRocketAnimators();
        super.onDetachedFromWindow();
    }

    /**
     * 在退出时调用，释放退场动画和动态背景的引用。 TODO 其它动画没做同样处理。
     */
    public void release() {
        // After a first call, all five fields are null, so a second call skips every branch and
        // only runs System.gc.
        if (snailExitAnim != null) {
            snailExitAnim.g();
            snailExitAnim = null;
        }
        if (frontWheelExitAnim != null) {
            frontWheelExitAnim.g();
            frontWheelExitAnim = null;
        }
        if (bicycleBg != null) {
            bicycleBg.clearAnimation();
            bicycleBg = null;
        }
        if (bigPlanet != null) {
            bigPlanet.clearAnimation();
            bigPlanet = null;
        }
        if (smallPlanet != null) {
            smallPlanet.clearAnimation();
            smallPlanet = null;
        }
        System.gc();
    }
}
