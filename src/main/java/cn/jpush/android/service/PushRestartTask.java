package cn.jpush.android.service;

import cn.jpush.android.util.Logger;

final class PushRestartTask implements Runnable
{

    @Override
    public final void run()
    {
        service.restarting = true;
        PushService.access$4200(service, false, true, true);
        Logger.trace();
        PushService.access$4400(service);
        service.restarting = false;
    }

    final PushService service;

    PushRestartTask(PushService service1)
    {
        service = service1;
    }
}
