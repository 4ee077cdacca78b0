/*
 * Shows one card's holder name, number and security code, taken from the launch extras, and
 * requests a QR image for the card number. On each resume it either asks for the QR image at once,
 * when cached account details hold a card number, or registers for a details update and requests
 * the image when that arrives. When the details lack a security code it also starts a lookup whose
 * reply arrives in showUserViaQr or showError. Detail, lookup-reply and error callbacks post their
 * view changes through runOnUiThread. onPause removes all three registrations, so each resume
 * registers afresh.
 */
package com.norrilor.kypay.ui.profileAccount;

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
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.manager.account.AccountManager;
import com.norrilor.kypay.persistance.bean.KyPayDetails;
import com.norrilor.kypay.persistance.bean.transaction.UserViaQR.TransactionUserViaQR;
import com.norrilor.kypay.ui.BaseActivity;
import com.norrilor.kypay.ui.activities.zxingtransaction.CaptureCallback;
import com.norrilor.kypay.ui.activities.zxingtransaction.RequestManager;

import unnamed.AppLog;
import unnamed.QrTransactionManager;

public class ShowCardInfoActivity extends BaseActivity implements View.OnClickListener,
		AccountManager.KyPayDetailsListener, QrTransactionManager.TransactionCallback,
		CaptureCallback{
	
	private static final String TAG6 = ShowCardInfoActivity.class.getSimpleName();
	
	private TextView cardCodeNumberText;
	private ImageView qrCodeImage;
	private TextView securityCodeText;
	private TextView holderNameText;
	private ImageView backImage;
	private Button rightButton;
	private TextView titleText;
	/**
	 * Cached from AccountManager in onCreate and replaced by onKyPayDetailsUpdated; null, or an
	 * empty card number, means QR generation waits for that update.
	 */
	private KyPayDetails kyPayDetails;
	
	String cardNumber;
	String cardUserName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_info_layout);
		
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.layout_title);
		titleLayout.setOnClickListener(this);
		
		backImage = (ImageView) findViewById(R.id.return_back_img);
		backImage.setOnClickListener(this);
		
		rightButton = (Button) findViewById(R.id.btn_title_right);
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.GONE);
		
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getResources().getString(R.string.actionbar_title_card));
		
		Bundle extras = getIntent().getExtras();
		// Each extra is read only when present, so a missing one leaves its field null and the
		// matching view shows no text.
		if(extras != null && extras.getString("card_number") != null){
			cardNumber = extras.getString("card_number");
		}
		
		if(extras != null && extras.getString("card_user_name") != null){
			cardUserName = extras.getString("card_user_name");
		}
		
		String cradCsc = null;
		if(extras != null && extras.getString("card_csc") != null){
			cradCsc = extras.getString("card_csc");
		}
		
		holderNameText = (TextView) findViewById(R.id.card_holder_name);
		holderNameText.setText(cardUserName);
		
		securityCodeText = (TextView) findViewById(R.id.card_security_code);
		// An absent or empty code leaves the layout's own text in place until the lookup started
		// in onResume fills it.
		if(!TextUtils.isEmpty(cradCsc)){
			securityCodeText.setText(cradCsc);
		}
		
		cardCodeNumberText = (TextView) findViewById(R.id.card_code_number);
		cardCodeNumberText.setText(cardNumber);
		
		qrCodeImage = (ImageView) findViewById(R.id.qrcode_img);
		
		kyPayDetails = AccountManager.getInstance().getKyPayDetails();
		
		// From here on this field points at the QR status view, so the QR callbacks below write to
		// that view, not to the holder-name view set above.
		holderNameText = (TextView) findViewById(R.id.showcard_qr_content);
	}

	@Override
	public void onClick(View v) {
		// Both the back arrow and the whole title bar leave the screen; clicks on the hidden right
		// button reach here but match neither id.
		if(v.getId() == R.id.return_back_img || v.getId() == R.id.layout_title){
			onBackPressed();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		AppLog.debug(TAG6, "onPause");
		
		// Paired with the registrations in onResume, so no callbacks reach this screen while it is
		// not in front and no listener is added twice.
		RequestManager.getInstance().removeCallback(this);
		AccountManager.getInstance().removeKyPayDetailsListener(this);
		QrTransactionManager.getInstance().removeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		AppLog.debug(TAG6, "onResume");
		
		// With no card number there is nothing to encode, so the request is deferred to
		// onKyPayDetailsUpdated; otherwise the status view shows the analysing message while
		// generation runs.
		if (kyPayDetails == null || TextUtils.isEmpty(kyPayDetails.getCardNumber())) {
			AccountManager.getInstance().addKyPayDetailsListener(this);
		} else {
			RequestManager.getInstance().generate(
					"http://i.cardservice.example/kp/" + kyPayDetails.getCardNumber(), this);
			holderNameText.setText(getResources().getString(R.string.qrcode_analytic));
		}

		// The lookup runs only when details exist but carry no code; with null details no lookup
		// is made on this resume.
		if (kyPayDetails != null && TextUtils.isEmpty(kyPayDetails.getCardCsc())) {
			QrTransactionManager.getInstance().addTransactionCallback(this);

			QrTransactionManager.getInstance().queryUserInfo(kyPayDetails.getCardNumber());
		}
		
	}

	@Override
	public void onKyPayDetailsUpdated(final KyPayDetails details) {
		if (details != null) {
			// The update may come from another thread, so the cached details and the views are
			// changed only inside the posted task.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					kyPayDetails = details;
					RequestManager.getInstance().generate(
							"http://i.cardservice.example/kp/" + kyPayDetails.getCardNumber(),
							ShowCardInfoActivity.this);
					
					securityCodeText.setText(kyPayDetails.getCardCsc());
				}
			});
		}
	}
	
	@Override
	public void onPreviewFrame(int[] pixels, int width, int height) {
		// Pixels are read row by row from offset 0 with a stride equal to width, so the array must
		// hold at least width times height values, e.g. 40000 for 200 by 200.
		qrCodeImage.setImageBitmap(
				Bitmap.createBitmap(
						pixels,
						0,
						width,
						width,
						height,
						Bitmap.Config.ARGB_8888));
		holderNameText.setText(getResources().getString(R.string.qr_code_show));
	}

	@Override
	public void onImageUri(Uri qrCode) {
		qrCodeImage.setImageURI(qrCode);
		holderNameText.setText(getResources().getString(R.string.qr_code_show));
	}
	
	@Override
	public void onPreviewStart() {
		// The status text is hidden as soon as a preview starts.
		holderNameText.setVisibility(View.GONE);
	}
	
	@Override
	public void showUserViaQr(long queryCount,
			final TransactionUserViaQR transaction) {
		// A reply with no code is dropped and the current text stays.
		if(transaction == null || transaction.getCardCsc() == null)
			return;
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				securityCodeText.setText(transaction.getCardCsc());
			}
		});
	}
	
	@Override
	public void showError(final KYException error) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Falls back to the generic message when the exception or its message is null.
				if(error != null && error.getMessage() != null)
				{
					showToast(error.getMessage());
				}else
				{
					showToast(getString(R.string.get_card_csc_error));
				}
			}
		});
	}
	
	@Override
	public void onNoData() {
	}

}
