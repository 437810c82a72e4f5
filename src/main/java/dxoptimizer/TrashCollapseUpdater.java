/*
 * Drives the trash header's collapse from one animation fraction f. The scan line moves from the
 * card's bottom at f 0 to its top at f 1. The total shows total times f with one decimal. The clip
 * level runs 0 to 10000; for total 120 and f 0.25 these give "30.0" and 2500.
 */
package dxoptimizer;

import com.daldato.optimizer.module.space.widget.TrashCleanAnimatorView;

/** Collapses the trash header: the scan line travels down while the total counts down. */
public class TrashCollapseUpdater implements FloatAnimator.UpdateListener {
    private final TrashCleanAnimatorView mView;
    private final int mCardHeight;
    private final float mTotal;

    public TrashCollapseUpdater(TrashCleanAnimatorView view, int cardHeight, float total) {
        mView = view;
        mCardHeight = cardHeight;
        mTotal = total;
    }

    @Override
    public void onUpdate(float f) {
        TrashCleanAnimatorView.getScanLine(mView).setTranslationY(mCardHeight * (1 - f));
        // String.format uses the default locale, so the decimal separator may be a comma.
        TrashCleanAnimatorView.getTrashTotal(mView).setText(String.format("%.1f", mTotal * f));
        mView.setHeaderClipLevel((int) (f * 10000));
    }
}
