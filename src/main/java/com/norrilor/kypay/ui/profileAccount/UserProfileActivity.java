/*
 * Shows the signed-in user's profile (avatar, name, email, gender and address) and lets the user
 * replace the avatar. Tapping the top area opens a dialog to take a photo or pick an image. That
 * result returns to onActivityResult under request code 4 or 5 and goes to startCrop. The square
 * crop returns under request code 3, where it is shown, uploaded through RequestManager and
 * written to the profile. Profile and avatar listeners registered with UserManager and
 * AvatarManager over the lifecycle close the progress dialog opened for the upload, and the
 * "tempName" preference carries the camera file name from the dialog to the result handler.
 */
package com.norrilor.kypay.ui.profileAccount;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.CropImage;
import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.manager.UserManager;
import com.norrilor.kypay.persistance.bean.User;
import com.norrilor.kypay.persistance.bean.UserProfile;
import com.norrilor.kypay.ui.BaseActivity;
import com.norrilor.kypay.ui.widget.CircularImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AvatarManager;
import unnamed.CropParams;
import unnamed.DialogUtils;
import unnamed.FileUtils;
import unnamed.AppLog;
import unnamed.CscValidator;
import unnamed.ProfileInfoAdapter;
import unnamed.ProfileInfoItem;
import unnamed.RequestManager;
import unnamed.StoragePaths;
import unnamed.UploadRequest;
import unnamed.UploadRequestFactory;

/**
 * Acts as its own click listener for the top layout and the list adapter, and as an avatar
 * listener; profile callbacks arrive through the listener registered with UserManager.
 */
public class UserProfileActivity extends BaseActivity implements View.OnClickListener,
		AvatarManager.AvatarListener {

	private static final String TAG = UserProfileActivity.class
			.getCanonicalName();

	private TextView titleView; // 标题
	private Button rightButton;
	private TextView usernameView;
	private TextView emailView;

	private CircularImage avatarView = null;
	private ListView listAccount;
	private List<ProfileInfoItem> items;
	private ProfileInfoAdapter adapter;
	private RelativeLayout topLayout;

	/**
	 * Snapshot taken once in onCreate; later profile changes do not refresh the name, email or
	 * list rows shown here.
	 */
	private UserProfile profile;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_profile_layout_self);
		avatarView = (CircularImage) findViewById(R.id.profile_avatar);
		// Either value may be null; every use below checks for that before reading fields.
		profile = UserManager.getInstance().getUserProfile();
		user = UserManager.getInstance().getCurrentUserInfo().user;
		if (profile != null) {
			// A stored local avatar path is shown directly as a URI; a null or empty path, or no
			// profile at all, falls back to the bundled default avatar.
			if (profile.getLocalSmallAvatarLocation() != null
					&& !TextUtils.isEmpty(profile.getLocalSmallAvatarLocation())) {
				avatarView.setImageURI(Uri.parse(profile
						.getLocalSmallAvatarLocation()));
			} else {
				avatarView.setImageDrawable(getResources().getDrawable(
						R.drawable.default_avatar));
			}
		} else {
			avatarView.setImageDrawable(getResources().getDrawable(
					R.drawable.default_avatar));
		}
		((LinearLayout) findViewById(R.id.layout_title))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.profile_self_info));

		rightButton = (Button) findViewById(R.id.btn_title_right);
		rightButton.setVisibility(View.GONE);

		usernameView = (TextView) findViewById(R.id.profile_username);
		emailView = (TextView) findViewById(R.id.profile_user_email);

		topLayout = (RelativeLayout) findViewById(R.id.layout_relayout_top);
		topLayout.setOnClickListener(this);

		listAccount = (ListView) findViewById(R.id.list_account);
		// The list holds two rows, gender then address, in that order, both backed by this list
		// and rendered by the adapter.
		items = new ArrayList<ProfileInfoItem>();
		ProfileInfoItem sexItem = new ProfileInfoItem();
		sexItem.title = getResources().getString(R.string.profile_user_sex);
		if (profile != null && profile.getGender() != null
				&& !TextUtils.isEmpty(profile.getGender())) {
			// Only a case-insensitive "male" maps to the man label; any other non-empty value, for
			// example "Female" or "x", shows the woman label.
			sexItem.value = profile.getGender().equalsIgnoreCase("male") ? getResources()
					.getString(R.string.info_man) : getResources().getString(
					R.string.info_woman);
		} else {
			sexItem.value = getString(R.string.undefined);
		}
		items.add(sexItem);
		ProfileInfoItem addItem = new ProfileInfoItem();
		addItem.title = getResources().getString(R.string.profile_user_address);
		if (profile != null && profile.getAddress() != null){
			// Formats the row as "city, country", e.g. city Lyon and country France give "Lyon,
			// France".
			addItem.value = new StringBuilder().append(profile.getAddress().getCity())
					.append(", ").append(profile.getAddress().getCountry())
					.toString();
		} else {
			addItem.value = getString(R.string.undefined);
		}
		items.add(addItem);
		adapter = new ProfileInfoAdapter(this, items, this);
		listAccount.setAdapter(adapter);
		// Name and email are only filled when a profile exists; each prefers the profile value and
		// falls back to the account user's username or primary email.
		if (profile != null){
			if (profile.getFullName() != null && !TextUtils.isEmpty(profile.getFullName())) {
				usernameView.setText(profile.getFullName());
			} else if (user != null) {
				usernameView.setText(user.getUsername());
			}
			if (profile.getEmails() != null && profile.getEmails().size() > 0) {
				emailView.setText(profile.getEmails().get(0).getEmail());
			} else if (user != null) {
				emailView.setText(user.getPrimaryEmail());
			}
		}
	}	

	@Override
	protected void onStart() {
		// The profile listener lives from onStart to onDestroy, while the avatar listener is added
		// in onResume and removed in onStop, so avatar callbacks reach the activity only while it
		// is visible.
		UserManager.getInstance().addProfileListener(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AvatarManager.getInstance().removeAvatarListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AvatarManager.getInstance().addAvatarListener(this);
	}

	@Override
	protected void onDestroy() {
		UserManager.getInstance().removeProfileListener(this);
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Older devices need a media scan broadcast to see new files
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse("file://" + Environment.getExternalStorageDirectory())));
		}
		// Request codes used here: 4 for the camera or the pre-KitKat gallery, 5 for the KitKat+
		// document picker, 3 for the crop screen started by startCrop.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 3:
				Bitmap bitmap = null;
				// The cropped file's location is read from the result intent's action string, not
				// from its data URI.
				Uri data_uri = Uri.parse(data.getAction());
				if (data_uri != null) {
					showProgress(R.string.opload_pic);
					// Whatever happens to the upload, the progress dialog is closed at most 30000
					// ms after it appears; the profile callbacks may close it sooner.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dismissProgress();
						}
					}, 30000);

					AvatarManager manager = AvatarManager.getInstance();
					String path = data_uri.getPath();
					// Two upload requests are built from the same file path, differing only in the
					// boolean flag passed to buildAvatarData; the manager's listener field is set
					// to the second request's listener.
					UploadRequest request = UploadRequestFactory.create(AvatarManager.buildAvatarData(path, false));
					RequestManager.getInstance().submitRequest(request);
					request = UploadRequestFactory.create(AvatarManager.buildAvatarData(path, true));
					RequestManager.getInstance().submitRequest(request);
					manager.listener = request.getListener();
					
					bitmap = BitmapFactory.decodeFile(data_uri.getPath());
				}
				// If the file could not be decoded, the crop's "data" extra bitmap is read and
				// JPEG-encoded at quality 100 into memory; otherwise the decoded bitmap becomes
				// the avatar and the path is saved to the profile.
				if (bitmap == null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						Bitmap photo_crop = (Bitmap) bundle.get("data");
						ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
						if (photo_crop != null) {
							photo_crop.compress(Bitmap.CompressFormat.JPEG, 100,
									outputStream);
						} else {
							AppLog.logInfo("Can`t get croped picture");
						}
					}
				} else {
					avatarView.setImageDrawable(new BitmapDrawable(bitmap));
					try {
						UserManager.getInstance().updateProfileField(data_uri.getPath(), true);
					} catch (Exception e) {
						AppLog.logError(TAG, Log.getStackTraceString(e));
					}
					// Requests a collection after the full-size bitmap has been handed to the
					// view.
					System.gc();
				}
				break;
			case 4:
				Uri uri;
				// A gallery pick returns its URI in the result data; a camera capture given
				// EXTRA_OUTPUT may return none, so the file named by the "tempName" preference in
				// the temp dir is used instead.
				if (data != null && data.getData() != null) {
					uri = data.getData();
					AppLog.logInfo("Using uri from data");
				} else {
					String name = KYApplication.getInstance().getPreferences()
							.getString("tempName", "");
					uri = Uri.fromFile(new File(CscValidator.getTempDir(),
							name));
					AppLog.logInfo("Using uri from file");
				}
				String tag = TAG;
				String message = "uri:" + uri;
				AppLog.logDebug();
				startCrop(uri);
				break;
			case 5:
				if (data != null && data.getData() != null) {
					uri = data.getData();
					// Keep access to the picked document
					final int flags = data.getFlags()
							& (Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					getContentResolver()
							.takePersistableUriPermission(uri, flags);
					AppLog.logInfo("Using uri from data");
				} else {
					String name = KYApplication.getInstance().getPreferences()
							.getString("tempName", "");
					uri = Uri.fromFile(new File(CscValidator.getTempDir(),
							name));
					AppLog.logInfo("Using uri from file");
				}
				tag = TAG;
				message = "uri:" + uri;
				AppLog.logDebug();
				startCrop(uri);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the chosen image into a 1:1, 500x500 crop request whose output file is named after
	 * the current millisecond time, and starts CropImage for request code 3.
	 */
	private void startCrop(Uri source) {
		File mDir = new File(StoragePaths.rootDir + "/icon/images");
		// mkdirs returns false when the folder already exists, so the exists check keeps that case
		// going; only a folder that is still absent aborts the crop.
		if (!mDir.mkdirs() && !mDir.exists()) {
			AppLog.logInfo("Can`t create ImageFileFolder");
			return;
		}
		String str = String.valueOf(System.currentTimeMillis());

		Uri outputUri = Uri.fromFile(new File(StoragePaths.imageDir + str
				+ ".jpg"));
		final CropParams mCropParams = new CropParams(outputUri);
		mCropParams.source = source;
		// The output URI is also kept as the avatar view's tag.
		avatarView.setTag(outputUri);
		Intent mIntent = new Intent(UserProfileActivity.this, CropImage.class);
		mIntent.putExtra("aspectX", 1);
		mIntent.putExtra("aspectY", 1);
		mIntent.putExtra("outputX", 500);
		mIntent.putExtra("outputY", 500);
		mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCropParams.output);
		mIntent.putExtra("scale", mCropParams.scale);
		mIntent.putExtra("scaleUpIfNeeded", mCropParams.scaleUpIfNeeded);
		mIntent.putExtra("noFaceDetection", mCropParams.noFaceDetection);
		// Without a source URI the crop intent carries no data.
		if (mCropParams.source != null) {
			mIntent.setData(mCropParams.source);
		}
		startActivityForResult(mIntent, 3);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.layout_relayout_top:
			// Both image choices read or write files on external storage, so the dialog only opens
			// when the SD card is available.
			if (!CscValidator.isSdCardAvailable()) {
				Toast.makeText(this, "sdcard is not avaliable",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if(!CscValidator.isSdCardAvailable()) {
				Toast.makeText(this, getString(R.string.sdcard_not_avaliable),
						Toast.LENGTH_SHORT).show();
				return;
			}
			DialogUtils.showListDialog(this, R.string.profile_take_pic,
					new String[] {
							getResources().getString(R.string.profile_take),
							getResources().getString(R.string.profile_store) },
					R.string.generic_cancel, new DialogInterface.OnClickListener() {
						
						@SuppressLint("InlinedApi")
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								dialog.dismiss();
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								SharedPreferences prefs = KYApplication.getInstance().getPreferences();
								// Removes the previous capture file before a new name is made, so
								// at most one temp capture file is tracked at a time.
								String lastName = prefs.getString("tempName", "");
								FileUtils.delete(CscValidator.getTempDir(), lastName);
								String name = String.valueOf(System
										.currentTimeMillis()) + ".jpg";
								SharedPreferences.Editor ed = prefs.edit();
								ed.putString("tempName", name);
								// commit writes synchronously, so the new name is stored before
								// the camera starts and onActivityResult can read it back under
								// code 4.
								ed.commit();
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(CscValidator.getTempDir(),
												name)));
								startActivityForResult(intent, 4);
								break;
							case 1:
								dialog.dismiss();
								// Before KitKat the gallery is opened with GET_CONTENT under code
								// 4; from KitKat on the document picker is used under code 5,
								// whose result takes a persistable permission.
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
									intent = new Intent(Intent.ACTION_GET_CONTENT);
									intent.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											"image/*");
									startActivityForResult(intent, 4);
									} else {
										intent = new Intent(
												Intent.ACTION_OPEN_DOCUMENT);
										intent.addCategory(Intent.CATEGORY_OPENABLE);
										intent.setType("image/*");
										startActivityForResult(intent, 5);
									}
								break;
							default:
								break;
							}
						}
					});
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onProfileRefreshed() {
		// The dismissal is posted to the UI thread, so it runs there whatever thread delivers the
		// callback.
		this.runOnUiThread(new Runnable() {
			public void run() {
				dismissProgress();
			}
		});
	}

	@Override
	public void onProfileUpdateFailed(final KYException error) {
		dismissProgress();
		try {
			// Calls updateProfileField with a null path and the same flag as the success path; any
			// exception is only logged.
			UserManager.getInstance().updateProfileField(null, true);
		} catch (Exception e) {
			AppLog.logError(TAG, Log.getStackTraceString(e));
		}
		this.runOnUiThread(new Runnable() {
			public void run() {
				// Shows the error's own message when one exists, otherwise the generic
				// upload-failed string.
				if (error != null && error.getMessage() != null){
					Toast.makeText(UserProfileActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(UserProfileActivity.this, getResources().getString(R.string.upload_image_failed), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
}
