package com.norrilor.kypay.push.jpush;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.describe;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.loggedIn;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.push.DialogActivity;
import com.norrilor.kypay.ui.activities.TotalityActivity;
import com.norrilor.kypay.ui.activities.newtransaction.TransactionSuccessActivity;

import backend.Transaction;
import backend.User;

import cn.jpush.android.api.JPushInterface;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job M25: a push message becomes a notification that opens the screen it names; the update push asks home for its dialog. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	@Test
	public void aPushInTheBackgroundIsNotifiedAndOpensTheTransactionItNames() {
		User payer = server().store.addUser("13910200001", "secret1", "REGULAR", "Qian Yi");
		User payee = server().store.addUser("13910200002", "secret1", "REGULAR", "Zhou Er");
		Transaction t = server().store.addTransaction(payer, payee, "payer", new BigDecimal("66.00"));
		t.royalty = "AF_66.00";
		t.status = "COMPLETED";
		loggedIn(payee);
		Application app = RuntimeEnvironment.getApplication();
		// Another app is in front.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		other.applicationInfo.nonLocalizedLabel = "Other";
		shadowOf(app.getPackageManager()).installPackage(other);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(other.packageName, "Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, "收款成功 66.00元")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"transactionId\":\"" + t.id + "\"}"));
		pump();

		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("收款成功 66.00元", shadowOf(notification).getContentText().toString());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(TransactionSuccessActivity.class.getName(), opens.getComponent().getClassName());
		TransactionSuccessActivity shown = launch(TransactionSuccessActivity.class, opens);
		await("the transaction", () -> describe(shown).contains("Qian Yi"));
		assertTrue(describe(shown), describe(shown).contains("+66.00"));
		pump();
	}

	@Test
	public void anUpdatePushOpensItsDialogFromHome() {
		loggedIn(server().store.addUser("13910200003", "secret1", "REGULAR", "Wu San"));
		launch(TotalityActivity.class, new Intent(RuntimeEnvironment.getApplication(), TotalityActivity.class)
				.setAction("no_runing_push_update").putExtra("payload", "Version 2.0 is out").putExtra("downloadUrl",
						server().url() + "/download/kypay.apk"));
		Intent dialog = nextStarted(DialogActivity.class);
		assertEquals("no_runing_push_update", dialog.getAction());
		launch(DialogActivity.class, dialog);
		assertEquals("Version 2.0 is out", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.content_dialog)).getText().toString());
		pump();
	}
}
