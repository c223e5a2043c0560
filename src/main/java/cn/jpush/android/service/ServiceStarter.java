/*
 * Runnable that hands one PushMessage, together with the service's application context, to
 * ServiceInterface.processMessage.
 */
package cn.jpush.android.service;

import cn.jpush.android.data.PushMessage;

final class ServiceStarter implements Runnable
{

	final PushService service;
	final PushMessage info;

	ServiceStarter(PushService service, PushMessage info) {
		this.service = service;
		this.info = info;
	}

	@Override
	public final void run() {
		ServiceInterface.processMessage(service.getApplicationContext(), info);
	}
}
