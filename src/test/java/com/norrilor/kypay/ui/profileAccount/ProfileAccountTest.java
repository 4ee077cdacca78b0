package com.norrilor.kypay.ui.profileAccount;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.nextStarted;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.camera.CropImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.manager.UserManager;
import com.norrilor.kypay.manager.account.AccountManager;
import com.norrilor.kypay.ui.QRGeneratorActivity;
import com.norrilor.kypay.ui.SignInTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;

import javax.imageio.ImageIO;

import backend.User;

/** Job O3: the other version's account, its QR code, settlement, card info and profile with a new avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAccountTest {

	@Before
	public void freshDevice() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The app's managers live as long as its process; each test is a new one.
		AccountManager.getInstance().reset();
	}

	/** A company signed in from the splash, 5300 available on a 5000 credit line, billed on the 5th. */
	static User signedInWithFunds(String phone) {
		SignInTest.signedIn(phone, "secret13");
		User user = server().store.userByPhone(phone);
		user.account.available = new BigDecimal(5300);
		user.account.creditLine = new BigDecimal(5000);
		user.account.billingDate = "2016-01-05";
		return user;
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of the QR code an image view shows, read with ZXing. */
	static String qrText(ImageView image) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static void settle(SettlementActivity screen, String amount) {
		((EditText) screen.findViewById(R.id.edit_text_tr_receiver_notes)).setText(amount);
		screen.findViewById(R.id.btn_next).performClick();
	}

	@Test
	public void myAccountShowsItsQrCodeAndSettlesOnTheServer() throws Exception {
		User user = signedInWithFunds("13700013101");
		ActivityController<MyKyPayActivity> home = Robolectric.buildActivity(MyKyPayActivity.class,
				new Intent().putExtra("card_user_name", "13700013101")).setup();
		MyKyPayActivity account = home.get();
		await("the account", () -> "¥5300.00".equals(text(account, R.id.text_view_avaible_funds_value)));
		await("the card", () -> "6200 0137 0001 3101".equals(text(account, R.id.text_view_account_number)));
		assertEquals("5 " + account.getString(R.string.day_sign), text(account, R.id.text_view_billing_day_value));

		account.findViewById(R.id.ll_qr_code).performClick();
		QRGeneratorActivity qr = launch(QRGeneratorActivity.class, nextStarted(QRGeneratorActivity.class));
		await("the code", () -> qr.findViewById(R.id.text_panel).getVisibility() != android.view.View.VISIBLE);
		assertEquals("6200013700013101", qrText((ImageView) qr.findViewById(R.id.qrcode_img)));
		home.pause().resume();

		account.findViewById(R.id.btn_title_right).performClick();
		SettlementActivity settlement = launch(SettlementActivity.class, nextStarted(SettlementActivity.class));
		assertEquals("300.00" + account.getString(R.string.yen), text(settlement, R.id.text_view_party_info));
		settle(settlement, "99");
		assertEquals(settlement.getString(R.string.invalid_data_settle), ShadowToast.getTextOfLatestToast());
		settle(settlement, "300.01");
		assertEquals(settlement.getString(R.string.avalable_fund_not_afford), ShadowToast.getTextOfLatestToast());
		settle(settlement, "120");
		confirm();
		await("settled", () -> settlement.getString(R.string.settle_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(new BigDecimal(5180), user.account.available);
		assertEquals("180.00" + account.getString(R.string.yen), text(settlement, R.id.text_view_party_info));
		assertEquals("180.0", KYApplication.getInstance().getPreferences().getString("avaliable_fund", ""));
		// The second settlement on the same screen is checked against what is left after the first.
		settle(settlement, "200");
		assertEquals(settlement.getString(R.string.avalable_fund_not_afford), ShadowToast.getTextOfLatestToast());

		user.account.available = new BigDecimal(5100);
		settle(settlement, "150");
		confirm();
		await("refused", () -> settlement.getString(R.string.settle_faile).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(new BigDecimal(5100), user.account.available);

		user.account.available = new BigDecimal(5180);
		settle(settlement, "180");
		confirm();
		await("settled again", () -> new BigDecimal(5000).equals(user.account.available)
				&& ("0.00" + account.getString(R.string.yen)).equals(text(settlement, R.id.text_view_party_info)));
		pump();
	}

	@Test
	public void theCardInfoScreenShowsTheCardItsCodeAndItsQrCode() throws Exception {
		User user = signedInWithFunds("13700013102");
		ShowCardInfoActivity card = Robolectric.buildActivity(ShowCardInfoActivity.class, new Intent()
				.putExtra("card_number", "6200013700013102").putExtra("card_user_name", user.name)).setup().get();
		assertEquals(user.name, text(card, R.id.card_holder_name));
		await("the code", () -> user.account.csc.equals(text(card, R.id.card_security_code)));
		await("the QR code", () -> card.getString(R.string.qr_code_show).equals(text(card, R.id.showcard_qr_content)));
		assertEquals("http://i.cardservice.example/kp/6200013700013102", qrText((ImageView) card.findViewById(R.id.qrcode_img)));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		QRGeneratorActivity noCard = Robolectric.buildActivity(QRGeneratorActivity.class).setup().get();
		assertEquals(noCard.getString(R.string.sdcard_not_avaliable), ShadowToast.getTextOfLatestToast());
		assertTrue(noCard.isFinishing());

		UserAccountActivity other = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
		assertEquals(2, ((android.widget.ListView) other.findViewById(R.id.list_account)).getAdapter().getCount());
		pump();
	}

	@Test
	public void aPictureFromTheGalleryIsCroppedAndUploadedAsTheAvatarUnlessTheSessionHasEnded() throws Exception {
		User user = signedInWithFunds("13700013103");
		await("the profile", () -> user.profileId.equals(UserManager.getInstance().getUserProfile().getId()));
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		assertEquals(user.name, text(profile, R.id.profile_username));
		File picture = File.createTempFile("gallery", ".jpg");
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", picture);

		pickAndCrop(profile, picture);
		await("both sizes uploaded", () -> server().store.avatars.size() == 2);
		BufferedImage large = ImageIO.read(new ByteArrayInputStream(server().store.avatars.get(user.id + "/large")));
		assertEquals(500, large.getWidth());
		assertEquals(500, large.getHeight());
		assertEquals(100, ImageIO.read(new ByteArrayInputStream(server().store.avatars.get(user.id + "/small"))).getWidth());
		assertEquals(500, ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.profile_avatar)).getDrawable()).getBitmap().getWidth());
		String kept = UserManager.getInstance().getUserProfile().getLocalSmallAvatarLocation();
		assertTrue(kept, kept.endsWith(".jpg") && new File(kept).length() > 0);

		server().store.avatars.clear();
		server().store.expireSessions(user);
		pickAndCrop(profile, picture);
		await("the refusal", () -> "Authenticated session cannot be found".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server().store.avatars.isEmpty());
		pump();
	}

	/** Changes the avatar as a user does: the gallery's picture, then the crop screen. */
	static void pickAndCrop(UserProfileActivity profile, File picture) {
		ShadowToast.reset();
		profile.findViewById(R.id.layout_relayout_top).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		assertTrue(cropper.isFinishing());
		shadowOf(profile).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
	}
}
