/*
 * Shows a receive or pay QR screen, chosen by the case-insensitive "transaction_type" extra, and
 * asks the server for the code. onCreate inflates the layout, then initViews registers
 * local-broadcast receivers for the code-create success and fail actions, shows loading and queues
 * a ZxingCodeRequestFactory request with the stored card number, card code and type. The refresh
 * button queues the same request again. Amounts come back from SettingMoneyActivity through
 * onActivityResult, and the account buttons swap in a collection or payment fragment. Receivers
 * are dropped in onDestroy, and a QrRefreshTimer is created in onStart and cancelled in onStop.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.transactions.Direction;
import com.norrilor.kypay.push.jpush.InitPushRequestFactory;
import com.norrilor.kypay.request.ApiUrls;
import com.norrilor.kypay.request.ZxingCodeRequestFactory;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.activities.newtransaction.CollectionFragment;
import com.norrilor.kypay.ui.activities.newtransaction.PaymentFragment;
import com.norrilor.kypay.ui.qrcamera.CaptureActivity;
import com.norrilor.kypay.util.CommonUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class QrGeneratorActivity extends BaseActivity implements View.OnClickListener,CaptureCallback {
	public int pendingStatus = 0;
	ImageView refreshImage,qrImage;
	public int mode = 1;
	private String cardNumber;
	private Animation refreshAnimation;
	private LinearInterpolator interpolator;
	private Button setMoneyButton;
	private TextView moneyText;
	private TextView remarkText;
	private ImageView alterButton;
	private RelativeLayout moneyLayout,qrContainer; 
	/**
	 * Raw "transaction_type" extra. Every check compares a literal with equalsIgnoreCase, so null
	 * is allowed, and any value other than "receiver" (null included) takes the pay path when
	 * building requests and picking fragments.
	 */
	String transactionType;
	/**
	 * Amount and remark last returned by SettingMoneyActivity, set in onActivityResult.
	 */
	String money;
	String remark;
	boolean hasCustomAmount;
	private BroadcastReceiver pushInitReceiver;
	private BroadcastReceiver createSuccessReceiver;
	private BroadcastReceiver createFailReceiver;
	private QrRefreshTimer refreshTimer;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Encodes content as a 250 by 250 QR matrix with a UTF-8 character-set hint and paints it into
	 * an ARGB_8888 bitmap. An IllegalArgumentException from the writer yields null, while a
	 * WriterException is passed on to the caller.
	 */
	Bitmap createQrBitmap(String content) throws WriterException {
		Hashtable<EncodeHintType, String> hints = new Hashtable();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = null;
		try {
			 matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 250, 250, hints);
		} catch (IllegalArgumentException localIllegalArgumentException1) {
			return null;
		}
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			// Row-major pixel buffer: cell (x, y) lands at y * width + x, so with width 250 the
			// cell (3, 2) fills index 503. Each set cell gets one ARGB value and each clear cell
			// gets the other.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				int offset = y * width;
				for (int x = 0; x < width; x++) {
					pixels[(offset + x)] = (matrix.get(x, y) ? -16777216 : -1);
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, 250, 0, 0, width, height);
			return bitmap;
	}
	/**
	 * Sends the JPush registration ID to the push-init endpoint as a "deviceId" query parameter,
	 * but only while KYApplication.enabled is true; otherwise nothing is queued.
	 */
	private void registerPush(){
		if (KYApplication.enabled){
		String device_id = JPushInterface.getRegistrationID(this);
		JsonObjectRequest request = InitPushRequestFactory
				.createRequest(this,ApiUrls.pushInitUrl + "deviceId=" + device_id);
		KYApplication.getInstance().getRequestQueue().add(request);
		}
	}
	
	/**
	 * Listens for the local "init_push" action with a QrErrorReceiver. onCreate calls this before
	 * registerPush, so the receiver is already registered when that request is queued.
	 */
	private void registerPushReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("init_push");
		pushInitReceiver = new QrErrorReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				pushInitReceiver, filter);
	}

	private void initTitleBar() {
		ImageView backArrow = (ImageView) findViewById(R.id.iv_left_back);
		backArrow.setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.tv_right_title);
		titleText.setVisibility(View.GONE);
	}
	/**
	 * Registers one receiver for "com.zxing.code.create.success" and another for
	 * "com.zxing.code.create.fail". initViews calls this before it queues the code request, and
	 * onDestroy unregisters both.
	 */
	private void registerCreateReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zxing.code.create.success");
		createSuccessReceiver = new QrRefreshReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				createSuccessReceiver, filter);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("com.zxing.code.create.fail");
		createFailReceiver = new NetworkErrorReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				createFailReceiver, filter2);
	}
	@Override
	public void onImageUri(Uri uri) {
		qrContainer.setVisibility(View.VISIBLE);
		Log.d("test", "mUri"+uri);
		if (qrImage!=null) {
			qrImage.setVisibility(View.VISIBLE);
			qrImage.setImageURI(uri);
		}else{
			qrImage = (ImageView) findViewById(R.id.qrcode_img);
			qrImage.setVisibility(View.VISIBLE);
			qrImage.setImageURI(uri);
		}
	}
	@Override
	public void onPreviewStart() {
		
	}

	@Override
	public void onPreviewStop() {
		
	}

	@Override
	public void onPreviewFrame(int[] pixels, int width, int height) {
		qrContainer.setVisibility(View.VISIBLE);
	}

	public void initViews() {
		cardNumber = getIntent().getStringExtra("card_number");
		qrImage = (ImageView) findViewById(R.id.qrcode_img);
		setMoneyButton = (Button) findViewById(R.id.bt_setting_money);
		setMoneyButton.setOnClickListener(this);
		qrContainer = (RelativeLayout) findViewById(R.id.liear_qrcode_lieanr);
		ImageView gatheringButton = (ImageView) findViewById(R.id.iv_gathering);
		gatheringButton.setOnClickListener(this);
		ImageView paymentButton = (ImageView) findViewById(R.id.iv_payment);
		paymentButton.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_zxing_name)).setText(KYApplication.getInstance().getPrefs().getString("userName", ""));
		((TextView) findViewById(R.id.tv_zxing_phone)).setText(CommonUtils.decodeWithTestKey(KYApplication.getInstance().getPrefs().getString("primary_phone", "")));
		TextView scanPayText = (TextView) findViewById(R.id.tv_sweep_yard_payment);
		scanPayText.setOnClickListener(this);
		TextView accountText = (TextView) findViewById(R.id.tv_account_payment);
		accountText.setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.tv_center_title);
		transactionType = this.getIntent().getStringExtra("transaction_type");
		TextView describeText = (TextView) findViewById(R.id.tv_zxing_describe);
		moneyLayout = (RelativeLayout) findViewById(R.id.rl_money);
		moneyText = (TextView) findViewById(R.id.tv_money);
		remarkText = (TextView) findViewById(R.id.tv_remark);
		alterButton = (ImageView) findViewById(R.id.iv_alter);
		alterButton.setOnClickListener(this);
		FrameLayout refreshContainer = (FrameLayout) findViewById(R.id.fl_zing_refresh);
		((LinearLayout) findViewById(R.id.ll_refresh)).setOnClickListener(this);
		refreshImage = (ImageView) findViewById(R.id.iv_refresh);
		// The LinearInterpolator makes the loaded rotation run at constant speed. It is played on
		// the refresh icon each time ll_refresh is pressed.
		refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.rowtate);
		interpolator = new LinearInterpolator();
		refreshAnimation.setInterpolator(interpolator);
		// Mode-specific texts, icons and visibility: receive mode hides the refresh area and pay
		// mode shows it. A type that is neither leaves the layout's own defaults in place.
		if("receiver".equalsIgnoreCase(transactionType)){
			titleText.setText("收款码");
			findViewById(R.id.tv_zing_datile).setVisibility(View.VISIBLE);
			findViewById(R.id.imaginary_line).setVisibility(View.VISIBLE);
			refreshContainer.setVisibility(View.GONE);
			gatheringButton.setImageResource(R.drawable.account_collection);
			paymentButton.setImageResource(R.drawable.sweep_yard_collection);
			scanPayText.setText("扫码收款");
			scanPayText.setTextColor(getResources().getColor(R.color.comm_white));
			accountText.setText("账号收款");
			accountText.setTextColor(getResources().getColor(R.color.comm_white));
			describeText.setText("用垫付宝扫一扫,向我付款");
		}
		else if("pay".equalsIgnoreCase(transactionType)){
			titleText.setText("付款码");
			findViewById(R.id.tv_zing_datile).setVisibility(View.GONE);
			findViewById(R.id.imaginary_line).setVisibility(View.GONE);
			refreshContainer.setVisibility(View.VISIBLE);
			gatheringButton.setImageResource(R.drawable.account_payment);
			paymentButton.setImageResource(R.drawable.sweep_yard_payment);
			scanPayText.setText("扫码付款");
			scanPayText.setTextColor(getResources().getColor(R.color.comm_white));
			accountText.setText("账号付款");
			accountText.setTextColor(getResources().getColor(R.color.comm_white));
			describeText.setText("用垫付宝扫一扫,向我收款");
		}
		this.registerCreateReceivers();
		// Request body: card number and card code from preferences (empty strings when missing),
		// plus a type of "receiver" or, for any other value, "pay". A JSONException is only
		// printed, and the request is still queued with whatever fields were set.
		JSONObject json = new JSONObject();
		this.showLoading();
		try {
			json.put("cardNumber", KYApplication.getInstance()
					.getPrefs().getString("field_card_number", ""));
			json.put("cardCode", KYApplication.getInstance()
					.getPrefs().getString("preference_csc", ""));
			if("receiver".equalsIgnoreCase(transactionType)){
				json.put("type", "receiver");
			}
			else{
				json.put("type", "pay");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Queued on the application-wide request queue; this method neither waits for nor reads
		// the response.
		KYApplication
				.getInstance()
				.getRequestQueue()
				.add(ZxingCodeRequestFactory
						.createZxingCodeRequest(this, json));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a non-null data Intent is used; requestCode and resultCode are not checked, and
		// SettingMoneyActivity returns its data with result code 0. The set-amount button gives
		// way to the amount row. The amount text is replaced only when non-empty, while the remark
		// text is always overwritten, even with null.
		if (data != null) {
			money = data.getStringExtra("money");
			setMoneyButton.setVisibility(View.GONE);
			moneyLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(money)) {
				moneyText.setText(money);
			}
			remark = data.getStringExtra("remark");
			remarkText.setText(remark);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_back:
			this.finish();
			break;
		// Both scan entries open CaptureActivity and finish this screen, so Back from the camera
		// does not return here.
		case R.id.tv_sweep_yard_payment:
			startActivity(new Intent(this,CaptureActivity.class));
			finish();
			break;
		case R.id.iv_payment:
			startActivity(new Intent(this,CaptureActivity.class));
			finish();
			break;
		// Stores the direction code under "transaction_in_out" (IN for receive mode, OUT
		// otherwise), then replaces fl_content with a collection or payment fragment on the back
		// stack, so Back undoes the swap. commit() on the editor writes synchronously, so the
		// preference is saved before the fragment transaction is committed.
		case R.id.iv_gathering:
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			if("receiver".equalsIgnoreCase(transactionType)){
				KYApplication.getInstance()
				.getPrefs()
				.edit()
				.putString("transaction_in_out",
						Direction.IN.getCode()).commit();
				CollectionFragment collectionFragment = new CollectionFragment();
				fragmentTransaction.replace(R.id.fl_content, collectionFragment);
				fragmentTransaction.addToBackStack("collectionFragment").commit();
			}
			else{
				PaymentFragment paymentFragment = new PaymentFragment();
				KYApplication.getInstance()
				.getPrefs()
				.edit()
				.putString("transaction_in_out",
						Direction.OUT.getCode()).commit();
				fragmentTransaction.replace(R.id.fl_content, paymentFragment);
				fragmentTransaction.addToBackStack("paymentFragment").commit();
			}
			
			break;
		// Repeats the iv_gathering branch step for step.
		case R.id.tv_account_payment:
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			if("receiver".equalsIgnoreCase(transactionType)){
				KYApplication.getInstance()
				.getPrefs()
				.edit()
				.putString("transaction_in_out",
						Direction.IN.getCode()).commit();
				CollectionFragment collectionFragment = new CollectionFragment();
				fragmentTransaction.replace(R.id.fl_content, collectionFragment);
				fragmentTransaction.addToBackStack("collectionFragment").commit();
			}
			else{
				PaymentFragment paymentFragment = new PaymentFragment();
				KYApplication.getInstance()
				.getPrefs()
				.edit()
				.putString("transaction_in_out",
						Direction.OUT.getCode()).commit();
				fragmentTransaction.replace(R.id.fl_content, paymentFragment);
				fragmentTransaction.addToBackStack("paymentFragment").commit();
			}
			break;
		case R.id.bt_setting_money:
			// Opens SettingMoneyActivity in "setting" mode with request code 0; its answer arrives
			// in onActivityResult.
			Intent i = new Intent(this, SettingMoneyActivity.class);
			i.putExtra("function", "setting");
			startActivityForResult(i, 0);
			break;
		case R.id.iv_alter:
			// Same as bt_setting_money, but pre-fills the current amount and remark texts so they
			// can be edited.
			Intent i2 = new Intent(this, SettingMoneyActivity.class);
			i2.putExtra("function", "setting");
			i2.putExtra("money", moneyText.getText());
			i2.putExtra("remark", remarkText.getText());
			startActivityForResult(i2, 0);
			break;
		case R.id.ll_refresh:
			// Plays the spin only if the animation was loaded, then rebuilds the same body as
			// initViews and queues a fresh code request.
			if (refreshAnimation != null) {
				refreshImage.startAnimation(refreshAnimation);
			}
			JSONObject json = new JSONObject();
			try {
				json.put("cardNumber", KYApplication.getInstance()
						.getPrefs().getString("field_card_number", ""));
				json.put("cardCode", KYApplication.getInstance()
						.getPrefs().getString("preference_csc", ""));
				if("receiver".equalsIgnoreCase(transactionType)){
					json.put("type", "receiver");
				}
				else{
					json.put("type", "pay");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			KYApplication
					.getInstance()
					.getRequestQueue()
					.add(ZxingCodeRequestFactory
							.createZxingCodeRequest(this, json));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initViews and initTitleBar, because their findViewById
		// calls need the inflated layout. initViews also queues the first code request.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_qrcode_layout);
		this.initViews();
		this.initTitleBar();
		this.registerPushReceiver();
		this.registerPush();
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the three receivers registered during onCreate and clears their fields.
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				createSuccessReceiver);
		createSuccessReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(createFailReceiver);
		createFailReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(pushInitReceiver);
		pushInitReceiver = null;
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// A new QrRefreshTimer is built and started on every onStart, with Long.MAX_VALUE and
		// 10*60*1000 as arguments, so each visible period gets its own instance.
		refreshTimer = new QrRefreshTimer(this,Long.MAX_VALUE,10*60*1000);
		refreshTimer.start();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with onStart: the timer created there is cancelled here.
		refreshTimer.cancel();
		TransactionController.getInstance().cancel(this);
	}

	
}
