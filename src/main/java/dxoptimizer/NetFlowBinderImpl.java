/*
 * Fills in the abstract binder. The key check compares with the service's key, the three figures
 * come from TrafficStats and NetflowSettings, and screen requests go to the service's handler as
 * empty messages.
 */
package dxoptimizer;

import com.daldato.optimizer.module.netflow.datainterface.NetFlowInterfaceService;

/** The binder of NetFlowInterfaceService: figures from the recorded traffic, screens through its handler. */
public class NetFlowBinderImpl extends NetFlowBinder {
    private final NetFlowInterfaceService service;

    public NetFlowBinderImpl(NetFlowInterfaceService service) {
        this.service = service;
    }

    @Override
    protected boolean checkKey(String key) {
        // Calling equals on the service key means a null key from the caller fails the check.
        return NetFlowInterfaceService.getServiceKey().equals(key);
    }

    @Override
    protected long[] getNetflow() {
        // The order must match what GET_NETFLOW promises its callers: today, this month, then the
        // monthly limit.
        return new long[] {TrafficStats.getTodayNetflow(), TrafficStats.getMonthNetflow(),
                NetflowSettings.getInstance(NetFlowInterfaceService.getContext(service)).getMonthLimit()};
    }

    @Override
    protected void openScreen(int what) {
        NetFlowInterfaceService.getHandler(service).sendEmptyMessage(what);
    }
}
