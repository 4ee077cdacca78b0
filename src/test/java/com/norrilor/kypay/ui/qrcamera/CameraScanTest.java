package com.norrilor.kypay.ui.qrcamera;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static com.norrilor.kypay.ui.SignInTest.signedIn;
import static com.norrilor.kypay.ui.transaction.TransactionFlowTest.nextStarted;
import static com.norrilor.kypay.ui.transaction.TransactionFlowTest.payer;
import static com.norrilor.kypay.ui.transaction.TransactionFlowTest.type;
import static com.norrilor.kypay.ui.transaction.TransactionFlowTest.validateParty;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.qrcamera.camera.CameraManager;
import com.norrilor.kypay.ui.transaction.InitByReceiverTransactionActivity;
import com.norrilor.kypay.ui.transaction.TransactionValidatePartyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

import backend.Transaction;
import backend.User;

/** Job O7: the other version's camera scan of a party's code, from the phone-and-code screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraScanTest {

	@After
	public void noPicture() {
		pump();
		System.clearProperty(CameraManager.SCAN_IMAGE_PROPERTY);
	}

	/** Puts the picture before the camera: a PNG of the code's text, or a blank one for null. */
	static void inFrontOfTheCamera(String code) throws Exception {
		BitMatrix matrix = code == null ? new BitMatrix(300) : new MultiFormatWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
		BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File file = File.createTempFile("scan", ".png");
		file.deleteOnExit();
		ImageIO.write(image, "png", file);
		System.setProperty(CameraManager.SCAN_IMAGE_PROPERTY, file.getPath());
	}

	/** The card number the backend gives the user (its code's last part). */
	static String cardOf(User user) throws Exception {
		Method card = Class.forName("backend.UserApi").getDeclaredMethod("cardNumber", User.class);
		card.setAccessible(true);
		return (String) card.invoke(null, user);
	}

	/** Opens the camera from the phone-and-code screen's QR button, and lets its surface come up. */
	static CameraActivity openCamera(String direction) {
		TransactionValidatePartyActivity validate = validateParty(direction);
		validate.findViewById(R.id.btn_qrcode).performClick();
		CameraActivity camera = launch(CameraActivity.class, nextStarted(CameraActivity.class));
		camera.surfaceCreated(((SurfaceView) camera.findViewById(R.id.qr_camera_surface)).getHolder());
		return camera;
	}

	@Test
	public void thePayersCodeIsScannedAndWithItsSecurityCodeOpensTheAmountScreen() throws Exception {
		User payer = payer("13700017001");
		signedIn("13700017002", "secret72");
		inFrontOfTheCamera("http://i.qrpay.example/kp/" + cardOf(payer));
		CameraActivity camera = openCamera("in");
		await("the payer found", () -> camera.findViewById(R.id.qrcamera_dialog_panel).getVisibility() == View.VISIBLE);

		type(camera, R.id.qrcamera_dialog_csc, payer.account.csc);
		camera.findViewById(R.id.qrcamera_dialog_next_step_btn).performClick();
		Intent amount = nextStarted(InitByReceiverTransactionActivity.class);
		Transaction started = server().store.transactions.get(server().store.transactions.size() - 1);
		assertEquals(payer.id, started.payerId);
		assertEquals("in", amount.getStringExtra("extra_transaction_direction"));
		assertTrue(amount.getStringExtra("extra_transaction_init_result").contains(started.id));
		await("the scanner closed", camera::isFinishing);
	}

	@Test
	public void aPictureWithNoCodeKeepsScanning() throws Exception {
		signedIn("13700017003", "secret73");
		inFrontOfTheCamera(null);
		CameraActivity camera = openCamera("out");
		for (int i = 0; i < 20; i++) {
			pump();
		}
		assertEquals(View.GONE, camera.findViewById(R.id.qrcamera_dialog_panel).getVisibility());
		assertEquals(View.GONE, camera.findViewById(R.id.qrcamera_loading).getVisibility());
		assertFalse(camera.isFinishing());
	}

	@Test
	public void aCodeFromAnotherHostFindsNoUserAndLeaves() throws Exception {
		User payer = payer("13700017004");
		signedIn("13700017005", "secret75");
		inFrontOfTheCamera("http://elsewhere.example/kp/" + cardOf(payer));
		CameraActivity camera = openCamera("in");
		await("the scanner left", camera::isFinishing);
		assertEquals(camera.getString(R.string.toast_cant_find_user), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, camera.findViewById(R.id.qrcamera_dialog_panel).getVisibility());
	}
}
