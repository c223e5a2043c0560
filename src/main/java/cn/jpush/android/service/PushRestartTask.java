/*
 * Restarts the push connection by stopping and then starting it, with service.restarting set true
 * for the whole sequence and cleared afterwards.
 */
package cn.jpush.android.service;

import cn.jpush.android.util.Logger;

final class PushRestartTask implements Runnable
{

    @Override
    public final void run()
    {
        service.restarting = true;
        service.stopConnection(false, true, true);
        Logger.trace();
        service.startConnection();
        service.restarting = false;
    }

    final PushService service;

    PushRestartTask(PushService service)
    {
        this.service = service;
    }
}
