/*
 * Callbacks registered with the update library by VersionCheckReceiver; each of the three
 * overloads finishes the welcome activity and logs its own error-level message.
 */
package com.norrilor.kypay.ui.activities.welcome;

import com.norrilor.kypay.util.LogUtils;

class DownloadStateListener implements com.umeng.update.b_2 {
	final VersionCheckReceiver receiver;

	DownloadStateListener(VersionCheckReceiver versionCheckReceiver) {
		receiver = versionCheckReceiver;
	}

	@Override
	public void a() {
		receiver.activity.finish();
		LogUtils.logError("OnDownloadStart");
	}

	@Override
	public void a(int progress) {
		receiver.activity.finish();
		LogUtils.logError("OnDownloadUpdate");
	}

	@Override
	public void a(int result, String file) {
		receiver.activity.finish();
		LogUtils.logError("OnDownloadEnd");
	}
}
