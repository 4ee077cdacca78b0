/*
 * Stand-in for the push SDK's entry point. Push messages need the vendor's push server, which
 * cannot be had here: this keeps the stopped state and a registration id for this install, and
 * the broadcast names and extras under which a push reaches the app's receiver.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public final class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "push.action_registration_id";
	public static final String ACTION_MESSAGE_RECEIVED = "push.action_message_received";
	public static final String ACTION_NOTIFICATION_RECEIVED = "push.action_notification_received";
	public static final String ACTION_NOTIFICATION_OPENED = "push.action_notification_opened";
	public static final String EXTRA_TITLE = "push.extra_title";
	public static final String EXTRA_MESSAGE = "push.extra_message";
	public static final String EXTRA_EXTRA = "push.extra_extra";

	private static boolean stopped;
	private static String registrationId;

	private JPushInterface() {
	}

	public static synchronized String getRegistrationID(Context context) {
		if (registrationId == null)
			registrationId = UUID.randomUUID().toString().replace("-", "");
		return registrationId;
	}

	public static synchronized boolean isPushStopped(Context context) {
		return stopped;
	}

	public static synchronized void resumePush(Context context) {
		stopped = false;
	}

	public static synchronized void stopPush(Context context) {
		stopped = true;
	}
}
