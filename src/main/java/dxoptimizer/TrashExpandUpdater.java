package dxoptimizer;

import com.daldato.optimizer.module.space.widget.TrashCleanAnimatorView;

/** Expands the trash header: the total counts up while the foreground is revealed. */
public class TrashExpandUpdater implements FloatAnimator.UpdateListener {
    private final TrashCleanAnimatorView mView;
    private final float mTotal;

    public TrashExpandUpdater(TrashCleanAnimatorView view, float total) {
        mView = view;
        mTotal = total;
    }

    @Override
    public void onUpdate(float f) {
        TrashCleanAnimatorView.getTrashTotal(mView).setText(String.format("%.1f", mTotal * f));
        mView.setHeaderClipLevel((int) (f * 10000));
        mView.setHeaderAlpha(f, true);
    }
}
