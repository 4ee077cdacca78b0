/*
 * Lets the user attach one business-license image, by camera (request code 1) or gallery (request
 * code 2), then compresses it and sends an image-info request for it. A tap on the image opens a
 * choice dialog. onActivityResult resolves and compresses the chosen file into imageFile,
 * imagePath and savedFile, shows it and calls uploadImage. The next button is refused until
 * hasImage is set, then starts ImageLoadRunnable on a new thread, while uploadFile performs the
 * byte upload and reports to uploadHandler. Server replies arrive as eight local broadcasts whose
 * receivers live only between onStart and onStop.
 */
package com.norrilor.kypay.ui.activities.autonym;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.model.ImageFile;
import com.norrilor.kypay.request.ApiUrls;
import com.norrilor.kypay.request.AuthRequests;
import com.norrilor.kypay.ui.fragements.AbstractBaseFragement;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.DialogHelper;
import com.norrilor.kypay.util.ImageFileHelper;
import com.norrilor.kypay.util.IntentFactory;
import com.norrilor.kypay.util.LogUtils;
import com.norrilor.kypay.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UploadImageFragment extends AbstractBaseFragement implements View.OnClickListener, View.OnTouchListener {

	private Button nextButton;
	ImageView imageView;
	private Dialog dialog;

	SharedPreferences prefs;
	private File imageFile;
	AuthenticationFinishFragment finishFragment;
	private Uri imageUri;
	private BroadcastReceiver createImageIdSuccessReceiver;
	private BroadcastReceiver createImageIdFailReceiver;
	RequestQueue requestQueue;
	/**
	 * Gates the next button: gallery results set it as soon as data is non-null, camera results
	 * only when the compressed file decodes to a bitmap.
	 */
	boolean hasImage;
	AuthRequests authRequestFactory;
	 /**
	  * Path of the latest compressed file; uploadFile compresses from it and uploadImage sends it
	  * as the request path.
	  */
	 String imagePath;
	private BroadcastReceiver getImageIdSuccessReceiver;
	private BroadcastReceiver getImageIdFailReceiver;
	private BroadcastReceiver createAuthSuccessReceiver;
	private BroadcastReceiver createAuthFailReceiver;
	private BroadcastReceiver storeCheckSuccessReceiver;
	private BroadcastReceiver storeCheckFailReceiver;
	/**
	 * Created once per view in initViews and refilled by every uploadImage call.
	 */
	ImageFile imageRequest;
	/**
	 * Receives message 10 when uploadFile gets a 204 response, and 11 when it has no bytes or gets
	 * another code.
	 */
	Handler uploadHandler = new UploadHandler(this);
	String phone;
	String storeName;
	String storeId;
	String legalName;
	String idCardCode;
	String classification;

	File savedFile;

	/**
	 * Resolves the picked URI to a file path in up to three tries: a MediaStore query for the DATA
	 * column, then a query with all columns if that throws, and, if anything in the outer try
	 * throws (including compression), the URI's own path. Does nothing when data is null, so a
	 * result without data keeps the previous image.
	 */
	private void handleGalleryResult(Intent data) {
		if (null != data) {
			hasImage = true;

			try {
				imageUri = data.getData();
				String[] proj = {MediaStore.Images.Media.DATA};
				//接着通过下面的代码获得外部媒体的数据的内容：

				String  path ;
				int column_index = 0;
				Cursor cursor = null;
				try {
					cursor = getActivity().getContentResolver().query(imageUri, proj, null, null, null);
					column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
				} catch (Exception e) {
					// Closes the failed cursor before the retry so it is not left open.
					if (cursor != null) {
						cursor.close();
					}
					cursor = getActivity().getContentResolver().query(imageUri, null, null, null, null);
					column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
				}
				path = cursor.getString(column_index);
				cursor.close();
				System.out.println("path:" + path);
				imageUri = Uri.fromFile(new File(path));
				imageFile = ImageFileHelper.Compressor.compress(imageUri);
				imagePath = imageFile.getAbsolutePath();
				savedFile = imageFile;
				Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
				imageView.setImageBitmap(bitmap);
			} catch (Exception e) {
				// Fallback: treats the URI's own path as a file path. Like the main branch, it
				// updates imagePath and savedFile.
				String  path = imageUri.getPath();
			 	System.out.println("path:" + path);
				imageUri =  Uri.fromFile(new File(path));
				imageFile = ImageFileHelper.Compressor.compress(imageUri);
				imagePath = imageFile.getAbsolutePath();
				savedFile = imageFile;
				Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
				imageView.setImageBitmap(bitmap);
			}
			// Reached only if no exception escaped the fallback; it queues the image-info request
			// for the new imagePath.
			uploadImage();
		}
	}

	/**
	 * Maps eight actions to receivers, one each: createImageid success and CreateImageid fail,
	 * getimageid success and fail, createauthentication success and fail, storecheck success and
	 * fail. Action matching is case-sensitive, so senders must use the exact casing, including the
	 * capital C in "com.kypay.CreateImageid.fail".
	 */
	private void registerReceivers() {
		IntentFilter uploadImageSubmittedFilter = new IntentFilter("com.kypay.createImageid.success");
		createImageIdSuccessReceiver = new UploadStartReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(createImageIdSuccessReceiver, uploadImageSubmittedFilter);

		IntentFilter uploadImageFailFilter = new IntentFilter("com.kypay.CreateImageid.fail");
		createImageIdFailReceiver = new UploadErrorReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(createImageIdFailReceiver, uploadImageFailFilter);

		IntentFilter photoProgressFilter = new IntentFilter("com.kypay.getimageid.success");
		getImageIdSuccessReceiver = new PhotoProgressReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(getImageIdSuccessReceiver, photoProgressFilter);

		IntentFilter avatarProgressFilter = new IntentFilter("com.kypay.getimageid.fail");
		getImageIdFailReceiver = new AvatarProgressReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(getImageIdFailReceiver, avatarProgressFilter);

		IntentFilter cameraProgressFilter = new IntentFilter("com.kypay.createauthentication.success");
		createAuthSuccessReceiver = new CameraProgressReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(createAuthSuccessReceiver, cameraProgressFilter);

		IntentFilter galleryProgressFilter = new IntentFilter("com.kypay.createauthentication.fail");
		createAuthFailReceiver = new GalleryProgressReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(createAuthFailReceiver, galleryProgressFilter);

		IntentFilter uploadBuniessLicenceSubmittedFilter = new IntentFilter("com.kypay.storecheck.success");
		storeCheckSuccessReceiver = new UploadSubmittedReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(storeCheckSuccessReceiver, uploadBuniessLicenceSubmittedFilter);

		IntentFilter uploadBuniessLicenseFailFilter = new IntentFilter("com.kypay.storecheck.fail");
		storeCheckFailReceiver = new UploadFailReceiver(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(storeCheckFailReceiver, uploadBuniessLicenseFailFilter);

	}

	/**
	 * Decodes the file, scales it to exactly 250 by 250 pixels without keeping the aspect ratio,
	 * and encodes it as JPEG at quality 100. Any exception yields null: an unreadable path makes
	 * decodeFile return null, createScaledBitmap then throws, and the caller sees no bytes.
	 */
	private byte[] compressImage(String path) {
		byte[] bytes = null;

		try {
			Bitmap image = BitmapFactory.decodeFile(path);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image = Bitmap.createScaledBitmap(image, 250, 250, false);
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			bytes = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bytes;
	}

	/**
	 * 启动相机
	 */
	private void startCamera() {
		// imageUri is set before the resolve check so handleCameraResult can compress from it; if
		// no app handles the capture intent, nothing starts but imageUri is still replaced.
		Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imageUri = ImageFileHelper.CaptureTarget.createUri();
		if (imageCaptureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(imageCaptureIntent, 1);
		}
	}

	/**
	 * Compresses the file the camera wrote to imageUri. State and preview change only when it
	 * decodes, but uploadImage runs either way, using the earlier imagePath if decoding failed.
	 */
	private void handleCameraResult() {

		imageFile = ImageFileHelper.Compressor.compress(imageUri);
		Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
		if (bitmap != null) {
			hasImage = true;
			imagePath = imageFile.getAbsolutePath();
			savedFile = imageFile;
			imageView.setImageBitmap(bitmap);
			// The size is reported in KB; for example, a 153600-byte file logs 150.0KB.
			LogUtils.logError("压缩后的大小:" + imageFile.length() / 1024f + "KB" + "宽度：" + bitmap.getWidth() + "高度：" + bitmap.getHeight());
		}

		uploadImage();

	}

	/**
	 * Blocking HTTP PUT of compressImage(imagePath) with the stored bearer token, so it must run
	 * off the main thread. It returns "1" only on a 204 response and null when compression gives
	 * no bytes. Otherwise it returns "0", including when an exception occurs, which sends no
	 * handler message. actionFile only decides whether a body is written; the bytes never come
	 * from it.
	 */
	public String uploadFile(File actionFile, String actionUrl) {
		UUID.randomUUID().toString();
		HttpURLConnection con = null;
		try {
			URL url = new URL(actionUrl);
			con = (HttpURLConnection) url.openConnection();
			// Both timeouts are 100,000,000 ms, about 27.8 hours.
			con.setReadTimeout(100000000);
			con.setConnectTimeout(100000000);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("PUT");
			con.setRequestProperty("Content-Type", "application/vnd.kaiyuan.platform.file+json");
			con.setRequestProperty("Authorization", "Bearer " + KYApplication.getInstance().getPrefs().getString("token", ""));
			byte[] byteSource = compressImage(imagePath);
			if ("".equals(byteSource) || null == byteSource) {
				uploadHandler.sendEmptyMessage(11);
				return null;
			}
			// For 30000 bytes the headers read "bytes 0-29999/30000" and Content-Length "30000",
			// so the range covers the whole body in one request.
			con.setRequestProperty("Content-Range", "bytes 0-" + (byteSource.length - 1) + "/" + byteSource.length);
			con.setRequestProperty("Content-Length", Integer.toString(byteSource.length));
			if (actionFile != null) {
				DataOutputStream ds = new DataOutputStream(con.getOutputStream());
				ds.write(byteSource);
				ds.close();
				int code = con.getResponseCode();
				Log.e("uploadFile", "response code:" + code);

				if (code == 204) {
					uploadHandler.sendEmptyMessage(10);
					return "1";
				} else {
					uploadHandler.sendEmptyMessage(11);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return "0";
	}

	/**
	 * Refills the shared ImageFile request, shows loading and queues the image-info request with
	 * the activity as context, so the fragment must be attached. The name comes from the current
	 * millisecond time, e.g. 1234567890123.jpg; with imagePath still null, the path sent is the
	 * text "null".
	 */
	public void uploadImage() {
		imageRequest.setName(System.currentTimeMillis() + ".jpg");
		List<String> types = new ArrayList<String>();
		types.add("avatar");
		types.add("small");
		imageRequest.setVariants(types);
		imageRequest.setContentType("image/jpeg");
		imageRequest.setStatus(1);
		imageRequest.setPath(imagePath + "");
		showLoading();
		requestQueue.add(authRequestFactory.createImageInfoRequest(getActivity(), imageRequest));
	}

	/**
	 * Views, preferences and request helpers are set up here on each onCreateView. getArguments
	 * must be non-null, as StepSwitchReceiver provides, or reading the form values throws.
	 */
	public void initViews(View view) {
		prefs = KYApplication.getInstance().getPrefs();
		requestQueue = KYApplication.getInstance().getRequestQueue();
		nextButton = (Button) view.findViewById(R.id.bt_next);
		view.findViewById(R.id.fl_content);
		view.findViewById(R.id.iv_left_back).setVisibility(View.GONE);

		nextButton.setOnClickListener(this);
		((TextView) view.findViewById(R.id.tv_center_title)).setText(getResources().getString(R.string.upload_auth_accessory));

		ImageView photoImage = (ImageView) view.findViewById(R.id.upload_img);
		photoImage.setOnClickListener(this);
		this.imageView = photoImage;
		imageRequest = new ImageFile();
		authRequestFactory = new AuthRequests();

		String url = ApiUrls.fileBinaryUrl + prefs.getString("legalFile", "");
		String state = KYApplication.getInstance().getPrefs().getString("save_status_store", "");

		// Only when the saved store status is "submit" is the earlier image fetched from
		// fileBinaryUrl plus the "legalFile" preference, decoded to at most 100 by 100 pixels.
		if ("submit".equals(state)) {
			ImageRequest imageManager = new ImageRequest(url, new ImageLoadListener(this), 100, 100, Bitmap.Config.ARGB_8888, new ImageErrorListener(this));
			requestQueue.add(imageManager);
		}
		phone = getArguments().getString("phone");
		storeName = getArguments().getString("store_name");
		storeId = getArguments().getString("store_id");
		idCardCode = getArguments().getString("idCardCode");
		legalName = getArguments().getString("legalName");
		classification = getArguments().getString("classification");
		finishFragment = new AuthenticationFinishFragment();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, so the current image and hasImage stay as they
		// were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 2:
					handleGalleryResult(data);
					break;

				case 1:
					handleCameraResult();
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.upload_img:
				// A new dialog is built on every tap; its three options are routed back to this
				// method through the tv_* cases below.
				View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_upload_dialog, null);
				dialog = DialogHelper.createHintDialog(getActivity(), dialogView, true);
				TextView finishButton = (TextView) dialogView.findViewById(R.id.tv_finish);
				TextView phoneButton = (TextView) dialogView.findViewById(R.id.tv_phone);
				TextView photoButton = (TextView) dialogView.findViewById(R.id.tv_photograph);
				finishButton.setOnClickListener(this);
				phoneButton.setOnClickListener(this);
				photoButton.setOnClickListener(this);
				dialog.show();
				break;
			case R.id.bt_next:
				// Without an image only a toast shows; otherwise loading is shown before
				// ImageLoadRunnable starts on its own thread.
				if (!hasImage) {
					ToastUtils.showShortToast("请上传营业执照");
				} else {
					showLoading();
					new Thread(new ImageLoadRunnable(this)).start();
				}
				break;
			case R.id.tv_right_title:
				Intent intent = IntentFactory.protocolIntent(getActivity(), "authentication_argeement");
				startActivity(intent);
				break;
			case R.id.tv_photograph:
				LogUtils.logError("拍照");
				// When offline, a toast shows and the dialog stays open; for both camera and
				// gallery, the dialog is dismissed only after the picker is launched.
				if (!CommonUtils.checkNetworkAndPrompt(getActivity())) {
					ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
				} else {
					startCamera();
					dialog.dismiss();
				}
				break;
			case R.id.tv_phone:
				LogUtils.logError("相册");
				if (!CommonUtils.checkNetworkAndPrompt(getActivity())) {
					ToastUtils.showShortToast(getResources().getString(R.string.please_check_network));
				} else {
					Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(galleryIntent, 2);
					dialog.dismiss();
				}
				break;
			case R.id.tv_finish:
				dialog.dismiss();
				break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View uploadImageView = inflater.inflate(R.layout.activity_upload_image, container, false);
		uploadImageView.setOnTouchListener(this);
		initViews(uploadImageView);
		return uploadImageView;
	}

	@Override
	public void onStart() {
		super.onStart();
		registerReceivers();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Every receiver from registerReceivers is unregistered and nulled; onStart creates fresh
		// ones, so registration never doubles.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(createImageIdSuccessReceiver);
		createImageIdSuccessReceiver = null;
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(createImageIdFailReceiver);
		createImageIdFailReceiver = null;
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(getImageIdSuccessReceiver);
		getImageIdSuccessReceiver = null;
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(getImageIdFailReceiver);
		getImageIdFailReceiver = null;
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(createAuthSuccessReceiver);
		createAuthSuccessReceiver = null;
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(createAuthFailReceiver);
		createAuthFailReceiver = null;
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(storeCheckSuccessReceiver);
		storeCheckSuccessReceiver = null;
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(storeCheckFailReceiver);
		storeCheckFailReceiver = null;
	}

	/**
	 * Returning true consumes every touch that reaches the root view, so taps do not fall through
	 * to views behind the fragment.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return true;
	}

}
