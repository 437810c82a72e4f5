package dxoptimizer;

import com.daldato.optimizer.module.netflowmgr.views.NetFlowView;

/** After the first layout: the scroll range, and the chart scrolled to today at its right end. */
public class InitRunnable implements Runnable {
    private final NetFlowView view;

    public InitRunnable(NetFlowView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int max = Math.max(0, NetFlowView.getStatisViewOf(view).getWidth() - view.getWidth());
        NetFlowView.setMaxScroll(view, max);
        view.scrollTo(max, 0);
    }
}
