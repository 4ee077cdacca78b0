/*
 * Update-library result callback: status 4 finishes the welcome activity, statuses 1, 2 and 3
 * schedule its delayed navigation, and any other status does nothing.
 */
package com.norrilor.kypay.ui.activities.welcome;

import com.umeng.update.l;
import com.umeng.update.p;

class UpdateDialogListener implements l {
	final VersionCheckReceiver receiver;

	UpdateDialogListener(VersionCheckReceiver versionCheckReceiver) {
		receiver = versionCheckReceiver;
	}

	@Override
	public void a(int updateStatus, p response) {
		if (4 == updateStatus) {
			receiver.activity.finish();
		} else if (1 == updateStatus || 3 == updateStatus
				|| 2 == updateStatus) {
			receiver.activity.delayedNavigate();
		}
	}
}
