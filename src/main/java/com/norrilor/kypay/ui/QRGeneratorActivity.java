/*
 * Shows the user's card number as a QR code. On resume it asks the zxingtransaction RequestManager
 * to generate the code from the cached KyPay details. If those lack a card number, it waits for
 * AccountManager to deliver them and generates the code then. The result comes back through
 * CaptureCallback as a pixel array or an image Uri, and either one replaces the text panel with
 * the QR image. Both registrations are dropped in onPause, so no result or details arrive while
 * paused.
 */
package com.norrilor.kypay.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.manager.account.AccountManager;
import com.norrilor.kypay.persistance.bean.KyPayDetails;
import com.norrilor.kypay.ui.activities.zxingtransaction.CaptureCallback;
import com.norrilor.kypay.ui.activities.zxingtransaction.RequestManager;

import unnamed.AppLog;
import unnamed.CscValidator;

public class QRGeneratorActivity extends BaseActivity implements View.OnClickListener,
		AccountManager.KyPayDetailsListener, CaptureCallback {

	private static final String TAG = QRGeneratorActivity.class.getCanonicalName();

	private LinearLayout qrContainer;
	private ImageView qrImage;
	private View textPanel;
	private KyPayDetails details;
	private TextView textContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_qrg);
		((LinearLayout) findViewById(R.id.layout_title))
				.setOnClickListener(this);
		((ImageView) findViewById(R.id.return_back_img))
				.setOnClickListener(this);
		((Button) findViewById(R.id.btn_title_right))
				.setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title)).setText(getResources()
				.getString(R.string.qrcode_show));
		qrImage = (ImageView) findViewById(R.id.qrcode_img);
		textPanel = findViewById(R.id.text_panel);
		qrContainer = (LinearLayout) findViewById(R.id.liear_qrcode_lieanr);
		details = AccountManager.getInstance().getKyPayDetails();
		textContent = (TextView) findViewById(R.id.text_content_show);
		// Finishing inside onCreate means onResume and its generate request never run.
		if (!CscValidator.isSdCardAvailable()) {
			showToast(getResources().getString(R.string.sdcard_not_avaliable));
			finish();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		AppLog.debug(TAG, "onResume");
		if (details != null
				&& !TextUtils.isEmpty(details.getCardNumber())) {
			// String concatenation hands the card number to generate as text, with this activity
			// as the receiver of the result.
			RequestManager.getInstance().generate("" + details.getCardNumber(), this);
		} else {
			AccountManager.getInstance().addKyPayDetailsListener(
					this);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		AppLog.debug(TAG, "onPause");
		// Removes the pending generate callback and the details listener; onResume registers one
		// of them again.
		RequestManager.getInstance().removeCallback(this);
		AccountManager.getInstance().removeKyPayDetailsListener(
				this);
	}



	@Override
	public final void onPreviewStart() {
		AppLog.error();
	}


	@Override
	public final void onKyPayDetailsFailed() {
		AppLog.error();
	}

	@Override
	public final void onPreviewFrame(int[] encode, int width, int height) {
		qrContainer.setVisibility(View.VISIBLE);
		textContent.setVisibility(View.VISIBLE);
		// encode holds width*height ARGB pixels read row by row with stride width, so 200 by 200
		// needs 40000 ints.
		qrImage.setImageBitmap(Bitmap.createBitmap(encode, 0, width, width,
				height, Bitmap.Config.ARGB_8888));
		textPanel.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onImageUri(Uri uri) {
		qrContainer.setVisibility(View.VISIBLE);
		textContent.setVisibility(View.VISIBLE);
		qrImage.setImageURI(uri);
		textPanel.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onKyPayDetailsUpdated(KyPayDetails kyofferDetails) {

		// A null update is ignored, and the listener stays registered until onPause.
		if (kyofferDetails != null) {
			details = kyofferDetails;
			RequestManager.getInstance().generate("" + details.getCardNumber(), this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_title
				|| v.getId() == R.id.return_back_img) {
			onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
