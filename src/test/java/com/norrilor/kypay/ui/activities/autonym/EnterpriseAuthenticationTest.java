package com.norrilor.kypay.ui.activities.autonym;

import static com.norrilor.kypay.AppTestSupport.await;
import static com.norrilor.kypay.AppTestSupport.launch;
import static com.norrilor.kypay.AppTestSupport.pump;
import static com.norrilor.kypay.AppTestSupport.server;
import static com.norrilor.kypay.AppTestSupport.startAndLogIn;
import static com.norrilor.kypay.ui.activities.account.UserProfileTest.latest;
import static com.norrilor.kypay.ui.activities.autonym.PersonAuthenticationTest.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.activities.account.UserProfileActivity;
import com.norrilor.kypay.ui.activities.account.UserProfileTest;

import backend.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job M20: enterprise certification, the details then the licence photo, uploaded and submitted for review. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseAuthenticationTest {

	/** The media store: the gallery's result points into it (each picture's file under _data); it scans new photos. */
	public static class MediaStoreProvider extends ContentProvider {
		static String picture;
		/** The file behind the content uri that the last scan handed out. */
		static String scanned;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {picture});
			return cursor;
		}

		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			scanned = arg; // the scanned file
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8"));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A photo of the licence, as a camera or the gallery leaves it. */
	static File photo(File file) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Fills in the details, taps next, and returns the upload step that comes up. */
	private static UploadImageFragment details(EnterpriseAuthenticationActivity form, String store, String licence, String legalName,
			String idCard) {
		type(form, R.id.et_company_name, store);
		type(form, R.id.et_company_id, licence);
		type(form, R.id.et_invite_code, legalName);
		type(form, R.id.password_edit_card, idCard);
		form.findViewById(R.id.affirm_payment).performClick();
		await("the upload step", () -> form.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof UploadImageFragment);
		return (UploadImageFragment) form.getSupportFragmentManager().findFragmentById(R.id.fl_content);
	}

	/** Once the photo's upload location has come, submits; returns the store check the server then holds for review. */
	private static Map<String, Object> submit(EnterpriseAuthenticationActivity form, UploadImageFragment upload, User user) {
		await("the upload location", () -> !upload.prefs.getString("uploadimage_put", "").isEmpty());
		upload.getView().findViewById(R.id.bt_next).performClick();
		await("the review step", () -> form.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof AuthenticationFinishFragment);
		synchronized (server().store) {
			assertEquals("submit", user.storeStatus);
			return server().store.storeChecks.get(server().store.storeChecks.size() - 1);
		}
	}

	@Test
	public void aCompanyCertifiesWithItsLicencePhotoFromTheGallery() throws IOException {
		User taken = server().store.addUser("13900020909", "secret1", "COMPANY", "Taken Goods");
		taken.storeName = "TakenGoods";
		User user = server().store.addUser("13900020901", "secret1", "COMPANY", "Jiang Goods");
		UserProfileActivity profile = UserProfileTest.profile(startAndLogIn(user));
		profile.findViewById(R.id.authentication_status).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.register_type_company).performClick();
		Intent start = latest(EnterpriseAuthenticationActivity.class);
		assertEquals("company", start.getStringExtra("flag"));
		EnterpriseAuthenticationActivity form = launch(EnterpriseAuthenticationActivity.class, start);
		await("the form restored", () -> "13900020901".equals(((EditText) form.findViewById(R.id.et_business_license)).getText().toString()));

		type(form, R.id.et_company_name, "TakenGoods");
		type(form, R.id.et_company_id, "110105000123456");
		type(form, R.id.et_invite_code, "JiangSan");
		type(form, R.id.password_edit_card, "110101199001010015");
		assertEquals(form.getString(R.string.store_name_not_use), toastAfter(form.findViewById(R.id.affirm_payment)::performClick));
		UploadImageFragment upload = details(form, "JiangGoods", "110105000123456", "JiangSan", "110101199001010015");

		// the gallery hands back a picture of the media store
		MediaStoreProvider.picture = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg")).getPath();
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		upload.getView().findViewById(R.id.upload_img).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone).performClick();
		Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		Map<String, Object> check = submit(form, upload, user);
		synchronized (server().store) {
			assertEquals("JiangGoods", check.get("storeName"));
			assertEquals("110105000123456", check.get("busineseeLienceNo"));
			assertEquals("JiangSan", check.get("legalName"));
			assertEquals("company", check.get("classification"));
			byte[] uploaded = (byte[]) server().store.files.get(check.get("legalFile")).get("bytes");
			assertEquals((byte) 0xff, uploaded[0]);
		}
		assertTrue(com.norrilor.kypay.AppTestSupport.describe(form).contains(form.getString(R.string.cert_under_review)));
		form.findViewById(R.id.btn_next).performClick();
		latest(com.norrilor.kypay.ui.activities.TotalityActivity.class);
		pump();
	}

	@Test
	public void aQuickRegisteredIndividualBusinessCertifiesWithACameraPhoto() throws IOException {
		User user = server().store.addUser("13900020911", "secret1", "REGULAR", "Han Noodles");
		user.ssoOnly = true;
		CertificationChooseActivity choose = launch(CertificationChooseActivity.class,
				com.norrilor.kypay.ui.activities.perfect.PerfectMessageTest.startAndLogIn(user));
		choose.findViewById(R.id.ll_individual).performClick();
		EnterpriseAuthenticationActivity form = launch(EnterpriseAuthenticationActivity.class,
				latest(EnterpriseAuthenticationActivity.class));
		assertEquals(form.getString(R.string.individual_auth_title),
				((android.widget.TextView) form.findViewById(R.id.tv_center_title)).getText().toString());
		await("the form restored", () -> "13900020911".equals(((EditText) form.findViewById(R.id.et_business_license)).getText().toString()));
		UploadImageFragment upload = details(form, "HanNoodles", "110105000654321", "HanYi", "110101199001010023");

		// a camera app is there; it leaves its photo where the app asked
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
		camera.activityInfo = new android.content.pm.ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "camera.Capture";
		shadowOf(form.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		upload.getView().findViewById(R.id.upload_img).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_photograph).performClick();
		Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
		photo(new File(MediaStoreProvider.scanned));
		shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
		Map<String, Object> check = submit(form, upload, user);
		synchronized (server().store) {
			assertEquals("HanNoodles", check.get("storeName"));
			assertEquals(null, check.get("classification"));
			assertEquals(true, server().store.files.get(check.get("legalFile")).containsKey("bytes"));
		}
		pump();
	}
}
