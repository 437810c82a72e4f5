/*
 * Draws a fixed row of 30 daily bars and maps touches back to bars. refresh loads the day rows and
 * the first bar's date. onDraw scales every bar against the largest single mobile or wifi value.
 * handleTouch adds the offset last given to setmScrollWidth before finding the bar, so the
 * scroller has to keep that offset current.
 */
package dxoptimizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The last 30 days' data use as bars, today at the right end: mobile data (green) with wifi
 * (blue) beside it, the day's date below, the pressed bar highlighted.
 */
public class StatisViewImpl extends StatisView {
    /**
     * This is the number of bars and also the number of days asked of NetflowDataManager, so
     * position 29 is today.
     */
    private static final int DAYS = 30;
    private final float barWidth;
    private final float heightPx;
    private final Paint mobilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wifiPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pressedPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("M/d");
    private long[][] usage = new long[DAYS][2];
    private long firstDay;
    private int pressed = -1;
    private int scroll;

    public StatisViewImpl(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        barWidth = 48 * density;
        heightPx = 180 * density;
        mobilePaint.setColor(0xFF2E7D32);
        wifiPaint.setColor(0xFF1E88E5);
        pressedPaint.setColor(0x22000000);
        textPaint.setColor(0xFF424242);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        refresh();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width ignores the parent's spec: 30 bars of 48dp, e.g. 2880px at density 2, so the
        // chart is wider than the screen and has to be scrolled.
        setMeasuredDimension((int) (barWidth * DAYS), (int) heightPx);
    }

    @Override
    public void refresh() {
        usage = NetflowDataManager.getDailyUsage(getContext(), DAYS);
        // The first bar is DAYS - 1 days before today, so getDate(0) is 29 days back and
        // getDate(29) is today.
        firstDay = NetFlowDates.addDays(NetFlowDates.getToday(), 1 - DAYS);
        invalidate();
    }

    @Override
    public void setmScrollWidth(int scroll) {
        this.scroll = scroll;
    }

    @Override
    public void handleTouch(int action, float x) {
        // x arrives in the scroller's visible coordinates, and adding scroll gives content
        // coordinates. For example, barWidth 96px, x 100 and scroll 300 give 400 / 96, which is
        // bar 4. Any action but ACTION_DOWN clears the highlight.
        pressed = action == MotionEvent.ACTION_DOWN ? getPosition(x + scroll) : -1;
        invalidate();
    }

    @Override
    public int getPosition(float x) {
        // The result is clamped to 0..29, so touches past either end pick the first or last bar.
        return Math.max(0, Math.min(DAYS - 1, (int) (x / barWidth)));
    }

    @Override
    public long getTotalUsage(int position) {
        return usage[position][0];
    }

    @Override
    public long getOtherUsage(int position) {
        return usage[position][1];
    }

    @Override
    public long getDate(int position) {
        return NetFlowDates.addDays(firstDay, position);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // max starts at 1, so a period with no use divides by 1, not 0, and every bar stays flat.
        long max = 1;
        for (long[] day : usage) {
            max = Math.max(max, Math.max(day[0], day[1]));
        }
        // Two text sizes are kept free below the bars for the date label.
        float textHeight = textPaint.getTextSize() * 2;
        float chartHeight = getHeight() - textHeight;
        for (int i = 0; i < DAYS; i++) {
            float left = i * barWidth;
            if (i == pressed) {
                canvas.drawRect(left, 0, left + barWidth, getHeight(), pressedPaint);
            }
            // Height is proportional to the largest value: with max 200 and mobile 50, the top
            // lies three quarters of the way down the chart area.
            float mobileTop = chartHeight * (1 - (float) usage[i][0] / max);
            float wifiTop = chartHeight * (1 - (float) usage[i][1] / max);
            canvas.drawRect(left + barWidth * 0.2f, mobileTop, left + barWidth * 0.5f, chartHeight, mobilePaint);
            canvas.drawRect(left + barWidth * 0.5f, wifiTop, left + barWidth * 0.8f, chartHeight, wifiPaint);
            canvas.drawText(dayFormat.format(new Date(getDate(i))), left + barWidth / 2,
                    getHeight() - textPaint.getTextSize() * 0.6f, textPaint);
        }
    }
}
