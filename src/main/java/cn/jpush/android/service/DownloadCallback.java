/*
 * Turns the outcome of one download run by a DownloadService into status reports, notification
 * changes and calls back into that service. The service's currentMessage is shared state: every
 * callback reads and flags it, so it must still hold the message being downloaded when a callback
 * fires. onFinish always cancels the progress notification and ends with downloadEnded, reporting
 * codes 1011 and 1022 first when the state counts as failed. onSuccess stores the file path
 * according to the message kind, reports one result code and ends with downloadDone.
 */
package cn.jpush.android.service;

import cn.jpush.android.data.DownloadMessage;
import cn.jpush.android.data.DownloadTask;
import cn.jpush.android.data.NotificationUtil;
import cn.jpush.android.util.DeviceInfo;
import cn.jpush.android.util.Logger;

final class DownloadCallback implements DownloadListener {

	final DownloadService service;
	/**
	 * When true, progress is only logged and the notification is never updated.
	 */
	final boolean silent;
	/**
	 * Id of the progress notification; after a success it is also sent as the what value of a
	 * delayed message to downloadHandler.
	 */
	final int notifyId;
	private static final String[] strings;

	DownloadCallback(DownloadService service, boolean silent, int notifyId) {
		this.service = service;
		this.silent = silent;
		this.notifyId = notifyId;
	}

	/**
	 * Failure handling runs before downloadFinished is set and before downloadEnded, so the
	 * service already sees downloadFailed set when it is called.
	 */
	@Override
	public final void onFinish(int state) {

		service.notificationManager.cancel(notifyId);
		
		if(DownloadStatus.isFailed(state)) {
			service.currentMessage.downloadFailed = true;
			ServiceInterface.reportStatus(service.currentMessage.messageId, 1011, service);
			
			// Stays empty when the current message is not a DownloadMessage; the cast below then
			// throws ClassCastException, and the detail report is built without a url.
			String url = "";
			
			try {
				DownloadMessage download = (DownloadMessage)service.currentMessage;
				url = download.url;
			} catch (Exception e) {
				// not a download message, report without a url
			}
		
			ServiceInterface.reportStatusDetail(service.currentMessage.messageId, 1022, DeviceInfo.buildReport(service, url) , service);
		}
				
		service.currentMessage.downloadFinished = true;

		service.downloadEnded(notifyId, service.currentMessage, state);
	}

	@Override
	public final void onProgress(long receivedSize, long totalSize) {
		new StringBuilder(strings[0]).append((int) (((float) receivedSize / (float) totalSize) * 100f)).append(strings[1]).append(receivedSize).append(strings[2]).append(totalSize).toString();
		
		Logger.trace();
		
		// Silent downloads still log progress but leave the notification untouched.
		if (!silent) {
			service.updateProgress(service.currentMessage, notifyId, receivedSize, totalSize);
		}
	}

	/**
	 * The result code starts at 1001 and changes by kind: 1003 when a DownloadMessage's file
	 * action is handled, 1004 for a DownloadTask, and 1001 kept for a resource message. A
	 * silent-type download overrides all of these with 1013.
	 */
	@Override
	public final void onSuccess(String filePath, boolean isSilentType) {
		
		service.currentMessage.downloadSucceeded = true;

		// Removed from the service's static in-progress collection before the report is sent.
		DownloadService.downloadingMessages.remove(service.currentMessage);
		int result = 1001;
		if (service.currentMessage.isDownloadMessage()) {
			DownloadMessage download = (DownloadMessage) service.currentMessage;
			download.filePath = filePath;
			// Reset first so that fileHandled is true only when handleFile returns true for this
			// file.
			download.fileHandled = false;
			if (NotificationUtil.handleFile(download.fileAction, download.fileTarget, service)) {
				result = 1003;
				download.fileHandled = true;
			}
		} else if (service.currentMessage.isDownloadTask()) {
			((DownloadTask) service.currentMessage).savedPath = filePath;
			result = 1004;
		} else if (service.currentMessage.isResourceMessage()) {
			service.currentMessage.resourcePath = filePath;
		}
		
		if (isSilentType) {
			result = 1013;
		}
		
		ServiceInterface.reportStatus(service.currentMessage.messageId, result, service);
		
		// For non-resource messages, DownloadHandler receives notifyId after 500 ms and passes it
		// on to ServiceHelper.handleDownloadNotification; resource messages skip this step.
		if(!service.currentMessage.isResourceMessage()) {
			service.downloadHandler.sendEmptyMessageDelayed(notifyId, 500);
		}
		
		service.currentMessage.downloadFinished = true;

		service.downloadDone(service.currentMessage);
		
	}

	static {
		strings = new String[] { decode(""), decode(""), decode("") };
	}

	// Strings are stored XOR-ed with a rotating five-value mask.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 106;
				break;
			case 1:
				mask = 5;
				break;
			case 2:
				mask = 110;
				break;
			case 3:
				mask = 46;
				break;
			default:
				mask = 111;
				break;
			}
			chars[index] = (char) (mask ^ chars[index]);
			index++;
		}
		// Interned, so repeated decodes of the same text share one String instance.
		return new String(chars).intern();
	}
}
