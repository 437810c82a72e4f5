package dxoptimizer;

import com.daldato.optimizer.module.billguard.NetFlowAlarmActivity;

/** Switches night protection on and closes the alarm. */
public class NetFlowAlarmNightModeClickListener extends OpenNightListener {
    public NetFlowAlarmNightModeClickListener(NetFlowAlarmActivity activity) {
        super(activity);
    }
}
