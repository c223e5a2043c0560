/*
 * Receives the delayed message DownloadCallback posts after a successful download and passes its
 * what value, the notification id, to ServiceHelper.handleDownloadNotification.
 */
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.ServiceHelper;

final class DownloadHandler extends Handler
{

    final DownloadService service;

    DownloadHandler(DownloadService service)
    {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        ServiceHelper.handleDownloadNotification(service, message.what);
    }
}
