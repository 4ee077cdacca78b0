/*
 * Stand-in for the update SDK's agent, under the obfuscated name the app calls. There is no update
 * server here: the app starts a check only when its own backend has announced a newer version, so
 * the check reports a newer version found (0) and shows the SDK's dialog, whose buttons report
 * update (5), ignore (6) or not now (7). Choosing update starts the download, which needs the
 * SDK's server and goes no further than its start.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class c {
	static l updateListener;
	static a_2 dialogListener;
	static b_2 downloadListener;

	private c() {
	}

	public static void a(l listener) {
		updateListener = listener;
	}

	public static void a(a_2 listener) {
		dialogListener = listener;
	}

	public static void a(b_2 listener) {
		downloadListener = listener;
	}

	public static void a(Context context) {
		if (updateListener != null)
			updateListener.a(0, new p());
		DialogInterface.OnClickListener choice = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int status = which == DialogInterface.BUTTON_POSITIVE ? 5
						: which == DialogInterface.BUTTON_NEGATIVE ? 6 : 7;
				if (dialogListener != null)
					dialogListener.a(status);
				if (status == 5 && downloadListener != null)
					downloadListener.a();
			}
		};
		new AlertDialog.Builder(context).setTitle("Update").setMessage("A newer version is available.")
				.setPositiveButton("Update", choice).setNegativeButton("Ignore", choice)
				.setNeutralButton("Not now", choice).show();
	}
}
