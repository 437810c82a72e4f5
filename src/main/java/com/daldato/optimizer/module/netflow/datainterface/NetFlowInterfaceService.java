/*
 * Publishes a binder to bound clients and turns numbered messages into launches of three
 * activities. The binder is built in the constructor with the service itself, while onCreate later
 * stores the application context and creates an AuthorityHandler that is given this service as its
 * AuthorityCallback. handleMessage reads the stored context, so it depends on onCreate having run
 * first. The static accessors hand the context, the handler and the fixed key string to code
 * outside the class.
 */
package com.daldato.optimizer.module.netflow.datainterface;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.daldato.optimizer.module.feedback.FeedbackNewTopicActivity;
import com.daldato.optimizer.module.netflowmgr.activity.NetMonitorSetlimitActivity;
import com.daldato.optimizer.module.netflowmgr.activity.NetflowOverlayActivity;

import dxoptimizer.AuthorityCallback;
import dxoptimizer.AuthorityHandler;
import dxoptimizer.NetFlowBinder;
import dxoptimizer.NetFlowBinderImpl;

public class NetFlowInterfaceService extends Service implements AuthorityCallback
{
  private static final String serviceKey = "ecd5a7ada0ad656eceb9b8de799e61c20e714d7f";
  private NetFlowBinder binder;
  private Context context;
  private Handler handler;

  public NetFlowInterfaceService()
  {
    super();
    // The binder is built before onCreate, so context and handler are still null at this point and
    // only become usable once the service is created.
    binder = new NetFlowBinderImpl(this);
  }

  public static Context getContext(NetFlowInterfaceService service)
  {
    return service.context;
  }

  public static String getServiceKey()
  {
    return serviceKey;
  }

  public static Handler getHandler(NetFlowInterfaceService service)
  {
    return service.handler;
  }

  public void onCreate()
  {
    super.onCreate();
    context = getApplicationContext();
    // The handler receives this service, which implements AuthorityCallback, so handleMessage
    // below is the callback side of this handler.
    handler = new AuthorityHandler(this);
  }

  public IBinder onBind(Intent intent)
  {
    return binder;
  }

  @Override
  public void handleMessage(Message msg)
  {
    // Code 0 opens the feedback topic screen, 1 the set-limit screen and 2 the overlay screen; any
    // other value is ignored and nothing is launched.
    switch (msg.what)
    {
    case 0:
		launchActivity(context, FeedbackNewTopicActivity.class);
		break;
    case 1:
        launchActivity(context, NetMonitorSetlimitActivity.class);
      	break;
    case 2:
        launchActivity(context, NetflowOverlayActivity.class);
        break;
    }
  }
  
	private void launchActivity(Context context, Class<?> cls) {
	    Intent intent = new Intent(context.getApplicationContext(), cls);
	    // NEW_TASK is needed because the start comes from an application context rather than an
	    // activity, and CLEAR_TASK clears any task the target already has, so the activity opens
	    // as the only entry in its task.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    context.startActivity(intent);
	}
}
