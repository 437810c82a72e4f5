package dxoptimizer;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The traffic data interface other apps bind to. Each call carries the caller's service key
 * first (Parcel string); a call without the right key is answered with a SecurityException.
 * GET_NETFLOW replies three longs (today's and this month's mobile bytes, the monthly limit);
 * OPEN_SCREEN takes an int (0 feedback, 1 limit setting, 2 overlay).
 */
public abstract class NetFlowBinder extends Binder {
    public static final String DESCRIPTOR = "com.daldato.optimizer.netflow.INetFlow";
    public static final int GET_NETFLOW = FIRST_CALL_TRANSACTION;
    public static final int OPEN_SCREEN = FIRST_CALL_TRANSACTION + 1;

    protected abstract boolean checkKey(String key);

    protected abstract long[] getNetflow();

    protected abstract void openScreen(int what);

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != GET_NETFLOW && code != OPEN_SCREEN) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        if (!checkKey(data.readString())) {
            reply.writeException(new SecurityException("wrong service key"));
            return true;
        }
        if (code == GET_NETFLOW) {
            long[] values = getNetflow();
            reply.writeNoException();
            reply.writeLongArray(values);
        } else {
            openScreen(data.readInt());
            reply.writeNoException();
        }
        return true;
    }
}
