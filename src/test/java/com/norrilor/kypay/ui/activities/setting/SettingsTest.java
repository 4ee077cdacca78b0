package com.norrilor.kypay.ui.activities.setting;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.fromPersonalCentre;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.loggedIn;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.login.LoginActivity;
import com.norrilor.kypay.util.CommonUtils;

import cn.jpush.android.api.JPushInterface;

import backend.User;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job M22: settings (update check and download, logout, about, change password), feedback, e-mail. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static <T extends Activity> T open(User user, Class<T> screen) {
		loggedIn(user);
		KYApplication.getInstance().getPrefs().edit().putString("primary_phone", CommonUtils.encodeWithTestKey(user.phone)).commit();
		return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private static String dialogText(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.content_dialog)).getText().toString();
	}

	@Test
	public void settingsFromThePersonalCentreFindNoUpdateThenLogOut() {
		User user = server().store.addUser("13900022001", "secret1", "REGULAR", "Li Si");
		SettingActivity settings = launch(SettingActivity.class, fromPersonalCentre(user, R.id.relative_setting, SettingActivity.class));
		await("the version check", () -> settings.remoteVersionCode == 1);
		assertEquals(View.INVISIBLE, settings.unreadBadge.getVisibility());
		settings.findViewById(R.id.setting_test_version_rl).performClick();
		Dialog latest = ShadowDialog.getLatestDialog();
		assertEquals("You have the latest version", dialogText(latest));
		assertEquals(View.GONE, latest.findViewById(R.id.btn_cancel).getVisibility());
		latest.findViewById(R.id.btn_ok).performClick();
		assertFalse(latest.isShowing());

		settings.findViewById(R.id.withdraw_btn).performClick();
		nextStarted(LoginActivity.class);
		assertTrue(settings.isFinishing());
		assertFalse(KYApplication.getInstance().getSettingsPrefs().getBoolean("isLogin", true));
		assertEquals("13900022001",
				CommonUtils.decodeWithTestKey(KYApplication.getInstance().getSettingsPrefs().getString("login_account", "")));
		assertFalse(KYApplication.getInstance().getPrefs().contains("token"));
		assertTrue(JPushInterface.isPushStopped(settings));
		JPushInterface.resumePush(settings);
	}

	@Test
	public void aNewerVersionIsDownloadedFromTheServerWithItsNotification() throws Exception {
		byte[] apk = "the published package, version 2".getBytes(StandardCharsets.UTF_8);
		synchronized (server().store) {
			server().store.appVersion.put("productVersion", 2);
			server().store.appVersion.put("description", "Faster bank cards");
			server().store.appPackage = apk;
		}
		try {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			SettingActivity settings = open(server().store.addUser("13900022002", "secret1", "REGULAR", "Zhou Wu"), SettingActivity.class);
			await("the newer version", () -> settings.unreadBadge.getVisibility() == View.VISIBLE);
			settings.findViewById(R.id.setting_test_version_rl).performClick();
			Dialog offer = ShadowDialog.getLatestDialog();
			assertEquals("Faster bank cards", dialogText(offer));
			offer.findViewById(R.id.btn_ok).performClick();
			Dialog network = ShadowDialog.getLatestDialog();
			if (network != offer) // not on Wi-Fi: asked first
				network.findViewById(R.id.btn_ok).performClick();

			Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
			Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
			NotificationManager notifications = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
			await("the finished download", () -> {
				Notification shown = shadowOf(notifications).getNotification(R.layout.dialog_notice_progress);
				return shown != null && shown.contentIntent != null;
			});
			assertArrayEquals(apk, Files.readAllBytes(UpdateService.apkFile.toPath()));
			assertEquals("heavenPie.apk", UpdateService.apkFile.getName());
		} finally {
			synchronized (server().store) {
				server().store.appVersion.put("productVersion", 1);
				server().store.appVersion.put("description", "");
				server().store.appPackage = null;
			}
		}
	}

	@Test
	public void aboutOffersTheHotlineToDial() {
		AboutActivity about = open(server().store.addUser("13900022003", "secret1", "REGULAR", "Qian Liu"), AboutActivity.class);
		about.findViewById(R.id.hot_line_phone).performClick();
		assertTrue(about.dg.isShowing());
		about.dg.findViewById(R.id.tv_yes).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
		assertFalse(about.dg.isShowing());
	}

	@Test
	public void feedbackNeedsATextThenReachesTheServer() {
		User user = server().store.addUser("13900022004", "secret1", "REGULAR", "Sun Qi");
		FeedbackActivity feedback = open(user, FeedbackActivity.class);
		feedback.findViewById(R.id.withdraw_btn).performClick();
		assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.setting_feedback_id)).setText("The card list is clear");
		feedback.findViewById(R.id.withdraw_btn).performClick();
		await("the feedback sent", feedback::isFinishing);
		assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
		synchronized (server().store) {
			assertTrue(server().store.feedback.stream().anyMatch(f -> "The card list is clear".equals(f.path("content").asText())
					&& user.id.equals(f.path("userId").asText())));
		}
	}

	@Test
	public void aWrongOldPasswordIsRefusedEvenAfterABreakTheRightOneChangesItAndLogsOut() {
		User user = server().store.addUser("13900022005", "secret1", "REGULAR", "Wu Ba");
		loggedIn(user);
		ActivityController<UpdatePasswordActivity> screen = Robolectric.buildActivity(UpdatePasswordActivity.class).setup();
		screen.pause().stop().restart().start().resume(); // the user went to another app and came back
		UpdatePasswordActivity change = screen.get();
		((EditText) change.findViewById(R.id.input_old_pass_text)).setText("secret9");
		((EditText) change.findViewById(R.id.change_new_pass_text)).setText("newpass2");
		change.findViewById(R.id.btn_next).performClick();
		await("the refusal", () -> UpdatePasswordActivity.progressDialog != null);
		assertEquals("The old password is wrong", ((TextView) UpdatePasswordActivity.progressDialog.findViewById(R.id.load_msg)).getText().toString());
		assertEquals("secret1", user.password);

		((EditText) change.findViewById(R.id.input_old_pass_text)).setText("secret1");
		change.findViewById(R.id.btn_next).performClick();
		nextStarted(LoginActivity.class);
		assertTrue(change.isFinishing());
		synchronized (server().store) {
			assertEquals("newpass2", user.password);
		}
		assertFalse(KYApplication.getInstance().getSettingsPrefs().getBoolean("isLogin", true));
		pump();
	}

	@Test
	public void theEmailScreenLoadsTheUserAndRefusesAMalformedAddress() {
		UpdateEmailActivity email = open(server().store.addUser("13900022006", "secret1", "REGULAR", "Zheng Jiu"), UpdateEmailActivity.class);
		await("the user info", () -> KYApplication.getInstance().getPrefs().contains("userName"));
		((EditText) email.findViewById(R.id.et_setting_email_text)).setText("not-an-address");
		email.findViewById(R.id.affirm_repayment).performClick();
		assertNotNull(UpdateEmailActivity.progressDialog);
		assertEquals("Please enter a valid e-mail address",
				((TextView) UpdateEmailActivity.progressDialog.findViewById(R.id.load_msg)).getText().toString());
	}
}
