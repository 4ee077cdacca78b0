package com.norrilor.kypay.ui.activities.zxingtransaction;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.loggedIn;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.SurfaceView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.newtransaction.TransactionSuccessActivity;
import com.norrilor.kypay.ui.qrcamera.CaptureActivity;
import com.norrilor.kypay.ui.qrcamera.camera.CameraManager;
import com.norrilor.kypay.util.CommonUtils;

import backend.Transaction;
import backend.User;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job M26: show my QR code with an amount, have it scanned, confirm the payment with the OTP. */
@RunWith(RobolectricTestRunner.class)
public class QrPaymentTest {

	@After
	public void noPicture() {
		pump();
		System.clearProperty(CameraManager.SCAN_IMAGE_PROPERTY);
	}

	/** What a login and its home leave in the prefs, the user's phone, name and card code included. */
	private static void signIn(User user) {
		loggedIn(user);
		KYApplication.getInstance().getPrefs().edit()
				.putString("primary_phone", CommonUtils.encodeWithTestKey(user.phone)).putString("userName", user.name)
				.putString("preference_csc", user.account.csc).commit();
	}

	/** The QR code image the screen shows, or null while it shows none. */
	private static Bitmap shownImage(QrGeneratorActivity screen) {
		Drawable shown = ((ImageView) screen.findViewById(R.id.qrcode_img)).getDrawable();
		return shown == null ? null : ((BitmapDrawable) shown).getBitmap();
	}

	/** The text of the QR code the screen shows, or null while it shows none. */
	private static String shownCode(QrGeneratorActivity screen) {
		Bitmap bitmap = shownImage(screen);
		if (bitmap == null)
			return null;
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}

	/**
	 * Puts a picture before the camera (a PNG file, as kypay.scan.image names it): the code the screen shows, held
	 * slightly turned before a white background as a camera sees a phone's screen, or only the background for null.
	 */
	private static void cameraSees(QrGeneratorActivity screen) throws Exception {
		BufferedImage picture = new BufferedImage(480, 480, BufferedImage.TYPE_INT_RGB);
		Graphics2D camera = picture.createGraphics();
		camera.setColor(Color.WHITE);
		camera.fillRect(0, 0, 480, 480);
		if (screen != null) {
			Bitmap code = shownImage(screen);
			BufferedImage shown = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < code.getHeight(); y++)
				for (int x = 0; x < code.getWidth(); x++)
					shown.setRGB(x, y, code.getPixel(x, y));
			camera.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			camera.rotate(Math.toRadians(3), 240, 240);
			camera.drawImage(shown, 240 - shown.getWidth() / 2, 240 - shown.getHeight() / 2, null);
		}
		camera.dispose();
		File file = File.createTempFile("scan", ".png");
		file.deleteOnExit();
		ImageIO.write(picture, "png", file);
		System.setProperty(CameraManager.SCAN_IMAGE_PROPERTY, file.getPath());
	}

	/** Opens the scanner as the home screen's scan entry does, and lets its surface come up. */
	private static CaptureActivity scan() {
		CaptureActivity capture = launch(CaptureActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class));
		capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
		return capture;
	}

	@Test
	public void aReceiversCodeWithAnAmountIsScannedAndPaidWithTheOtp() throws Exception {
		User receiver = server().store.addUser("13900026001", "secret1", "REGULAR", "Li Shop");
		User payer = server().store.addUser("13900026002", "secret1", "REGULAR", "Zhao Buyer");
		payer.account.available = new BigDecimal("100");
		signIn(receiver);
		Intent collect = new Intent(RuntimeEnvironment.getApplication(), QrGeneratorActivity.class)
				.putExtra("transaction_type", "receiver");
		ActivityController<QrGeneratorActivity> controller = Robolectric.buildActivity(QrGeneratorActivity.class, collect)
				.setup();
		QrGeneratorActivity generator = controller.get();
		await("my code", () -> shownCode(generator) != null);
		JSONObject code = new JSONObject(shownCode(generator));
		assertEquals("receiver", code.getString("type"));
		assertEquals("0", code.getString("money"));

		generator.findViewById(R.id.bt_setting_money).performClick();
		Intent setting = nextStarted(SettingMoneyActivity.class);
		SettingMoneyActivity amount = launch(SettingMoneyActivity.class, setting);
		((CheckBox) amount.findViewById(R.id.cb_checked)).setChecked(true);
		amount.amountInput.setText("30."); // the field cuts a third decimal as it is typed, not this
		amount.findViewById(R.id.bt_confirm).performClick();
		assertEquals(amount.getString(R.string.please_input_correct_money), ShadowToast.getTextOfLatestToast());
		assertFalse(amount.isFinishing());
		amount.amountInput.setText("12.50");
		amount.remarkInput.setText("Fuel");
		amount.findViewById(R.id.bt_confirm).performClick();
		controller.pause().stop();
		shadowOf(generator).receiveResult(setting, shadowOf(amount).getResultCode(), shadowOf(amount).getResultIntent());
		controller.restart().resume();
		assertEquals("12.50", ((TextView) generator.findViewById(R.id.tv_money)).getText().toString());
		await("my code with the amount", () -> shownCode(generator) != null && shownCode(generator).contains("12.50"));

		signIn(payer);
		cameraSees(generator);
		scan();
		ZxingTransactionDetailsActivity details = launch(ZxingTransactionDetailsActivity.class,
				nextStarted(ZxingTransactionDetailsActivity.class));
		assertEquals("Li Shop", ((TextView) details.findViewById(R.id.tv_receiver_name)).getText().toString());
		assertEquals("139****6001", ((TextView) details.findViewById(R.id.tv_opposite_phone)).getText().toString());
		await("the payer's balances", () -> "100.00"
				.equals(KYApplication.getInstance().getPrefs().getString("afAccount_amount", "")));
		details.findViewById(R.id.affirm_payment_btn).performClick();
		ZxingTransactionConfirmActivity confirm = launch(ZxingTransactionConfirmActivity.class,
				nextStarted(ZxingTransactionConfirmActivity.class));
		Transaction trade = server().store.transaction(confirm.transactionId);
		await("the OTP", () -> trade.otp != null);
		((EditText) confirm.findViewById(R.id.et_code)).setText("000000".equals(trade.otp) ? "111111" : "000000");
		confirm.findViewById(R.id.affirm_payment_btn).performClick();
		await("the refusal", () -> "验证码验证失败".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) confirm.findViewById(R.id.et_code)).setText(trade.otp);
		confirm.findViewById(R.id.affirm_payment_btn).performClick();
		TransactionSuccessActivity success = launch(TransactionSuccessActivity.class,
				nextStarted(TransactionSuccessActivity.class));
		await("the receipt", () -> "-12.50".equals(
				((TextView) success.findViewById(R.id.transaction_money_text)).getText().toString()));
		assertEquals("COMPLETED", trade.status);
		assertEquals(new BigDecimal("87.50"), payer.account.available);
		assertEquals(new BigDecimal("12.50"), receiver.account.cash);
	}

	@Test
	public void aPayersCodeIsScannedAndTheAmountPushedToThePayer() throws Exception {
		User payer = server().store.addUser("13900026004", "secret1", "REGULAR", "Wu Payer");
		User receiver = server().store.addUser("13900026005", "secret1", "REGULAR", "Zheng Garage");
		signIn(payer);
		QrGeneratorActivity generator = launch(QrGeneratorActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), QrGeneratorActivity.class).putExtra("transaction_type", "pay"));
		await("my pay code", () -> shownCode(generator) != null);
		String payCode = shownCode(generator);

		signIn(receiver);
		cameraSees(generator);
		scan();
		Intent setting = nextStarted(SettingMoneyActivity.class);
		assertEquals("pay", setting.getStringExtra("function"));
		SettingMoneyActivity amount = launch(SettingMoneyActivity.class, setting);
		amount.amountInput.setText("30");
		((CheckBox) amount.findViewById(R.id.cb_checked)).setChecked(true);
		amount.findViewById(R.id.bt_confirm).performClick();
		ZxingTransactionDetailsActivity waiting = launch(ZxingTransactionDetailsActivity.class,
				nextStarted(ZxingTransactionDetailsActivity.class));
		assertEquals("+30", ((TextView) waiting.findViewById(R.id.tv_money)).getText().toString());
		assertEquals("Wu Payer", ((TextView) waiting.findViewById(R.id.tv_receiver_name)).getText().toString());
		JSONObject pushed = new JSONObject(server().store.scans.get(new JSONObject(payCode).getString("scanNumber")).get("push"));
		assertEquals("30", pushed.getString("totalAmount"));
		assertEquals("13900026004", pushed.getString("yourPhone"));
		assertEquals("13900026005", pushed.getString("receivePhone"));
		assertEquals("the scanned card's code is not kept as mine", receiver.account.csc,
				KYApplication.getInstance().getPrefs().getString("preference_csc", ""));
	}

	@Test
	public void aPictureWithNoCodeInItLeavesTheScannerLooking() throws Exception {
		signIn(server().store.addUser("13900026003", "secret1", "REGULAR", "Qian Looker"));
		cameraSees(null);
		CaptureActivity capture = scan();
		for (int i = 0; i < 10; i++)
			pump();
		assertFalse(capture.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue("the next frame is asked for", capture.getCaptureHandler().hasMessages(1));
	}
}
