/*
 * A frame layout for a home page item that plays a two-stage entry animation. A light image
 * rotates and fades in over four seconds. A separate one-second slide-up and fade-in of the done
 * text is built first and handed to the light animation's chained listener rather than started
 * directly. Static accessors expose the two child views.
 */
package com.daldato.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import dxoptimizer.AnimatorFactory;
import dxoptimizer.AnimatorSetBuilder;
import dxoptimizer.ChainedAnimatorListener;
import dxoptimizer.HomeItemAnimatorListener;

public class HomeItemView2 extends FrameLayout {

    private TextView optDoneView;
    private ImageView resultLightView;

    public static TextView getOptDoneView(HomeItemView2 view) {
        return view.optDoneView;
    }

    public static ImageView getResultLightView(HomeItemView2 view) {
        return view.resultLightView;
    }

    /**
     * This constructor inflates no layout, so the two child fields stay null and
     * startEntryAnimation needs the attribute-set constructor path.
     */
    public HomeItemView2(Context context) {
        super(context);
    }

    public HomeItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The child views are looked up in onFinishInflate, after inflation, not here.
        inflate(context, R.layout.homepage_item_layout2, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        optDoneView = (TextView) findViewById(R.id.item_opt_done);
        resultLightView = (ImageView) findViewById(R.id.item_result_light);
    }

    public void startEntryAnimation() {

        // opt done (bottom up translate, fade in)
        AnimatorSetBuilder completedBuilder = new AnimatorSetBuilder();
        // The text starts 60 pixels below its place and rises to 0 while alpha goes from 0 to 1.
        completedBuilder.playTogether(
                AnimatorFactory.ofFloat(optDoneView, "translationY", new float[] {
                        60.0F, 0.0F
                }), AnimatorFactory.ofFloat(optDoneView, "alpha", new float[] {
                        0.0F, 1.0F
                }));
        completedBuilder.setDuration(1000L);
        completedBuilder.addListener(new HomeItemAnimatorListener(this));

        // light (rotate and fade in)
        AnimatorSetBuilder lightBuilder = new AnimatorSetBuilder();
        // With the linear interpolator over 4000 ms, the image turns one full circle at constant
        // speed. Alpha holds at 0 for the first 2000 ms and then fades in over the last 2000 ms.
        lightBuilder.playTogether(
                AnimatorFactory.ofFloat(resultLightView, "rotation", new float[] {
                        -360F, -180F, 0F
                }), AnimatorFactory.ofFloat(resultLightView, "alpha", new float[] {
                        0.0F, 0.0F, 1.0F
                }));
        lightBuilder.setInterpolator(new LinearInterpolator());
        lightBuilder.setDuration(4000L);
        // completedBuilder is never started here; it is only passed to this listener.
        lightBuilder.addListener(new ChainedAnimatorListener(this, completedBuilder));
        lightBuilder.start();
    }
}
