package dxoptimizer;

import android.widget.SeekBar;
import android.widget.TextView;

import com.daldato.optimizer.module.memorymgr.MemoryDetailsActivity;

/** Shows a threshold bar's value in the MB label the bar is tagged with. */
public class MemorySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public MemorySeekBarListener(MemoryDetailsActivity activity) {
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        ((TextView) bar.getTag()).setText(String.format("%s MB", progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
