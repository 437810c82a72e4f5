/*
 * Hosts one chart view (StatisView) in a horizontal scroller, keeps the chart informed of the
 * scroll offset, and turns short taps into opening a per-date traffic detail screen.
 * onScrollChanged keeps currentScroll in step with the scroller, and onTouchEvent uses it both to
 * classify where a gesture started (left edge, right edge or middle) and to map a tap into chart
 * coordinates. A gesture counts as a tap only if its furthest horizontal drift from the touch-down
 * point stays under 20 pixels. The right-edge test depends on maxScroll, which is only assigned
 * from outside through setMaxScroll.
 */
package com.daldato.optimizer.module.netflowmgr.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.daldato.optimizer.module.netflowmgr.activity.NetTrafficUsedDetailByDateActivity;

import dxoptimizer.InitRunnable;
import dxoptimizer.NetFlowDates;
import dxoptimizer.Situation;
import dxoptimizer.StatisView;
import dxoptimizer.StatisViewImpl;
import dxoptimizer.StatsReporter;

public class NetFlowView extends HorizontalScrollView {

	private StatisView statisView;
	/**
	 * Stays 0 until setMaxScroll is called.
	 */
	private int maxScroll;
	private int currentScroll;
	private float touchDownX;
	/**
	 * Largest horizontal distance from touchDownX seen during the current gesture; UP and CANCEL
	 * reset it to 0.
	 */
	private float maxTouchMove;
	private Situation situation;

	/**
	 * Returns the value it just stored.
	 */
	public static int setMaxScroll(NetFlowView v, int maxScroll) {
		return v.maxScroll = maxScroll;
	}

	public static StatisView getStatisViewOf(NetFlowView v) {
		return v.statisView;
	}

	public NetFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		statisView = new StatisViewImpl(context);
		addView(statisView);
		setHorizontalFadingEdgeEnabled(false);

		// Posting defers InitRunnable to the chart's message queue, so it runs after this
		// constructor returns rather than during it.
		statisView.post(new InitRunnable(NetFlowView.this));
	}

	@Override
	public void fling(int velocityX) {
		// Halves the fling velocity
		super.fling(velocityX / 2);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// onTouchEvent reads currentScroll for the edge check and for the tap position.
		currentScroll = l;
		statisView.setmScrollWidth(l);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = ev.getX();
			// LEFT is tested first, so a scroll of 0 counts as LEFT even when maxScroll is also 0.
			if (currentScroll == 0) {
				situation = Situation.LEFT;
			} else if (currentScroll == maxScroll) {
				situation = Situation.RIGHT;
			} else {
				situation = Situation.MIDDLE;
			}
			statisView.handleTouch(ev.getAction(), ev.getX());
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Tap threshold example: touch down at x=100 with the furthest move at 115 gives 15,
			// which opens the detail screen; a furthest move at 125 gives 25, which doesn't.
			if (maxTouchMove < 20) {
				// Adds the scroll offset to turn the view-relative x into chart content x; for
				// example, a tap at 50 with the view scrolled by 300 looks up position 350.
				float x = touchDownX + currentScroll;
				int position = statisView.getPosition(x);
				openDetailAt(position);
			}
			maxTouchMove = 0;
			touchDownX = 0;
			statisView.handleTouch(ev.getAction(), ev.getX());
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float xdis = Math.abs(ev.getX() - touchDownX);
			if (maxTouchMove < xdis) {
				maxTouchMove = xdis;
			}

		} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// A cancel is forwarded as UP so the chart ends its touch state the same way it does
			// on release, and the next gesture starts unmoved.
			maxTouchMove = 0;
			statisView.handleTouch(MotionEvent.ACTION_UP, ev.getX());
		}
		// Every event still goes to HorizontalScrollView, so dragging and flinging keep working
		// alongside the tap detection.
		return super.onTouchEvent(ev);
	}

	/**
	 * Null until the first ACTION_DOWN.
	 */
	public Situation getSituation() {
		return situation;
	}

	public StatisView getStatisView() {
		return statisView;
	}

	/**
	 * The "s_cgc" event's value is "1" when the tapped date equals NetFlowDates.getToday() and "0"
	 * otherwise.
	 */
	private void openDetailAt(int openPosition) {
		long totalUsage = statisView.getTotalUsage(openPosition);
		long otherUsage = statisView.getOtherUsage(openPosition);
		long time = statisView.getDate(openPosition);
		// A date with zero total and zero other usage opens nothing.
		if (totalUsage != 0 || otherUsage != 0) {
			Context context = getContext();
			Intent intent = new Intent();
			intent.setClass(context, NetTrafficUsedDetailByDateActivity.class);
			intent.putExtra("date", time);
			intent.putExtra("total", totalUsage);
			context.startActivity(intent);
			String day = NetFlowDates.getToday() == time ? "1" : "0";
			StatsReporter.getInstance(context).reportEvent("s_cgc", day, 1);
		}
	}
}
