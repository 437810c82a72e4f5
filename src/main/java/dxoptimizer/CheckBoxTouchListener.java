package dxoptimizer;

import android.view.MotionEvent;
import android.view.View;

import com.daldato.optimizer.module.netflowmgr.floatwindow.AlarmFloatWindowService;

/** "Don't remind": the box toggles after this touch, so the new state is the opposite of now. */
public class CheckBoxTouchListener implements View.OnTouchListener {
    private final AlarmFloatWindowService service;

    public CheckBoxTouchListener(AlarmFloatWindowService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean checked = !AlarmFloatWindowService.getCheckBox(service).isChecked();
            AlarmFloatWindowService.getSettings(service).setNoRemindEnabled(checked);
        }
        return false;
    }
}
