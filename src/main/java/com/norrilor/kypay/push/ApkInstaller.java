package com.norrilor.kypay.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Installs a downloaded package without asking ("quiesce_Install" updates) through the package
 * manager's command; where that is not allowed, the system installer is opened for the file.
 * Blocks until the command ends, so it is called off the main thread.
 */
public class ApkInstaller {

	public static void installApk(String path, Context context) throws InterruptedException {
		int result;
		try {
			Process process = Runtime.getRuntime().exec(new String[]{"pm", "install", "-r", path});
			result = process.waitFor();
		} catch (IOException e) {
			result = -1;
		}
		if (result != 0) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
