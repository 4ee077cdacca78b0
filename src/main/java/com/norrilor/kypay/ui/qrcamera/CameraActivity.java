/*
 * Runs a camera QR scanner: a decoded code whose text contains the payment host is cut down to the
 * card number after its last slash. That card number is sent as a user lookup, and once the user
 * is found a CSC is asked for, a transaction is started and the transaction screen is opened. The
 * camera starts from onResume if the preview surface already exists, otherwise from
 * surfaceCreated, and onPause stops the decode handler and closes the camera driver. Answers from
 * QrTransactionManager come back through listener callbacks. Each one is matched against
 * qrFetchInProgress, the id of the latest lookup or init request, so replies to older requests are
 * dropped. The listener is added in onResume and removed in onStop, and callbacks post their UI
 * changes with runOnUiThread.
 */
package com.norrilor.kypay.ui.qrcamera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.kypay.R;
import com.norrilor.kypay.framework.executor.exception.KYException;
import com.norrilor.kypay.persistance.bean.transaction.TransactionInitBean.TransactionDirection;
import com.norrilor.kypay.persistance.bean.transaction.TransactionInitResult;
import com.norrilor.kypay.persistance.bean.transaction.UserViaQR.TransactionUserViaQR;
import com.norrilor.kypay.ui.BaseActivity;
import com.norrilor.kypay.ui.qrcamera.camera.CameraManager;
import com.norrilor.kypay.ui.qrcamera.decoding.CaptureHandler;
import com.norrilor.kypay.ui.qrcamera.decoding.InactivityTimer;
import com.norrilor.kypay.ui.qrcamera.view.ViewfinderView;
import com.norrilor.kypay.ui.transaction.InitByReceiverTransactionActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultMetadataType;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import unnamed.CameraHost;
import unnamed.DecodeFormatParser;
import unnamed.DecodeHintParser;
import unnamed.JsonMapper;
import unnamed.QrTransactionManager;
import unnamed.AppLog;
import unnamed.CscValidator;

/**
 * Acts as the camera host for the decoding classes and as the listener for both the user lookup
 * and the transaction init results.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener,
		QrTransactionManager.TransactionCallback, QrTransactionManager.UserQueryCallback,
		CameraHost {

	private static final String TAG = CameraActivity.class.getCanonicalName();

	private static final Set<ResultMetadataType> ignoredMetadataTypes = EnumSet
			.of(ResultMetadataType.ISSUE_NUMBER, ResultMetadataType.SUGGESTED_PRICE,
					ResultMetadataType.ERROR_CORRECTION_LEVEL, ResultMetadataType.POSSIBLE_COUNTRY);

	private CameraManager cameraManager;
	private CaptureHandler qrCameraHandler;
	private View loadingView;
	private ViewfinderView qrLocator;
	private InactivityTimer lifecycleHelper;
	private Result lastResult;
	private ImageView barcodeImageView;
	private View resultView;
	private TextView metaTextView;

	private Collection<BarcodeFormat> decodeFormats;
	private Map<DecodeHintType, ?> decodeHints;
	@SuppressWarnings("unused")
	private String characterSet;

	/**
	 * Raw direction value taken from the intent extra; it is parsed with
	 * TransactionDirection.getDirectionByValue both when choosing to show the CSC panel and when
	 * building the transaction intent.
	 */
	private String transactionDirection;
	private String transactionType;

	private View dialogPanel;

	/**
	 * True between surfaceCreated and surfaceDestroyed. It decides whether onResume opens the
	 * camera at once or waits for the surface callback.
	 */
	private boolean surfaceReady = false;
	/**
	 * Id returned by the last queryUserByCardNumber or initTransaction call, with -1 meaning
	 * nothing is pending. Callbacks whose id differs are ignored.
	 */
	private long qrFetchInProgress = -1;
	private boolean scanResultHandled = false;
	private EditText cscEditText;
	private Button nextStepButton;
	private Button cancelButton;
	/**
	 * Phone number of the user found through the QR lookup, later passed to initTransaction. In
	 * onFetchFailed a null value means the failure happened at the lookup stage.
	 */
	private String receiverId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcamera);
		qrLocator = (ViewfinderView) findViewById(R.id.qrlocator);
		resultView = findViewById(R.id.result_view);
		barcodeImageView = (ImageView) findViewById(R.id.barcode_image_view);
		metaTextView = (TextView) findViewById(R.id.meta_text_view);
		LinearLayout layoutTitle = (LinearLayout) findViewById(R.id.layout_title);
		layoutTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		dialogPanel = findViewById(R.id.qrcamera_dialog_panel);
		cscEditText = (EditText) findViewById(R.id.qrcamera_dialog_csc);
		nextStepButton = (Button) findViewById(R.id.qrcamera_dialog_next_step_btn);
		nextStepButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.qrcamera_dialog_cancel_btn);
		cancelButton.setOnClickListener(this);
		// Created once per activity; it is resumed and paused with the activity and shut down in
		// onDestroy.
		lifecycleHelper = new InactivityTimer(this);

		// check intent:
		Intent intent = getIntent();

		// Extras are read only at creation; a missing extra leaves the field null.
		if (intent.hasExtra("extra_transaction_direction")) {
			transactionDirection = intent.getExtras().getString("extra_transaction_direction");
		}

		if (intent.hasExtra("extra_transaction_type")) {
			transactionType = intent.getExtras().getString("extra_transaction_type");
		}
		loadingView = findViewById(R.id.qrcamera_loading);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh CameraManager is built on each resume because onPause closes the driver, and the
		// viewfinder is rebound to the new instance.
		cameraManager = new CameraManager(getApplication());

		qrLocator = (ViewfinderView) findViewById(R.id.qrlocator);
		qrLocator.setCameraManager(cameraManager);
		// Clearing the handler lets startCamera build a new CaptureHandler for this resume.
		qrCameraHandler = null;
		lastResult = null;
		decodeFormats = null;
		characterSet = null;
		resetScanView();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.qr_camera_surface);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (surfaceReady) {
			// The surface already exists, so start the camera now.
			startCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		lifecycleHelper.resume();

		// If the activity was opened through ZXing's scan
		// action(com.google.zxing.client.android.SCAN), get the intended
		// decoding type and decoding hints
		Intent intent = getIntent();
		if (intent != null) {
			String action = intent.getAction();
			if ("com.google.zxing.client.android.SCAN".equals(action)) {
				decodeFormats = DecodeFormatParser.parseDecodeFormats(intent);
				decodeHints = DecodeHintParser.parseDecodeHints(intent);
			}
		}

		// listen to transaction callbacks:
		QrTransactionManager.getInstance().addListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The decode handler is stopped before the camera driver is closed, so decoding ends
		// before the camera is released.
		if (qrCameraHandler != null) {
			qrCameraHandler.quit();
			qrCameraHandler = null;
		}

		lifecycleHelper.pause();

		cameraManager.closeDriver();
		// The callback is removed only when no surface exists yet; otherwise it stays so
		// surfaceDestroyed can reset surfaceReady.
		if (!surfaceReady) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.qr_camera_surface);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		QrTransactionManager.getInstance().removeListener(this);
		// Abandons any pending request, so a reply to it no longer matches once the activity comes
		// back.
		qrFetchInProgress = -1;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lifecycleHelper.shutdown();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// do nothing
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice when the surface is created again while the flag
		// is still set.
		if (!surfaceReady && holder != null) {
			surfaceReady = true;
			startCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}

	@Override
	public final ViewfinderView getQRLocator() {
		return qrLocator;
	}

	@Override
	public final void onBarcodeDecoded(final Result result, Bitmap barcode, float scaleFactor) {
		lifecycleHelper.onActivity();
		lastResult = result;

		ResultPoint[] points = result.getResultPoints();
		if (points != null && points.length > 0) {
			Canvas canvas = new Canvas(barcode);
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.result_points));
			// Two points give one line, and four points on UPC_A or EAN_13 give two lines. Every
			// other count is drawn as separate 10-pixel dots.
			if (points.length == 2) {
				paint.setStrokeWidth(4.0f);
				drawResultLine(canvas, paint, points[0], points[1], scaleFactor);
			} else if (points.length == 4
					&& (result.getBarcodeFormat() == BarcodeFormat.UPC_A || result.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
				// Hacky special case -- draw two lines, for the barcode and
				// metadata
				drawResultLine(canvas, paint, points[0], points[1], scaleFactor);
				drawResultLine(canvas, paint, points[2], points[3], scaleFactor);
			} else {
				paint.setStrokeWidth(10.0f);
				for (ResultPoint point : points) {
					canvas.drawPoint(scaleFactor * point.getX(), scaleFactor * point.getY(), paint);
				}
			}
		}

		this.qrLocator.setVisibility(View.GONE);
		// The bitmap is recycled here, so nothing may draw on or read it after this point.
		barcode.recycle();

		showLoading();

		// Empty decoded text leaves the scanner straight away.
		if (TextUtils.isEmpty(result.getText())) {
			AppLog.trace();
			onBackPressed();
		} else {
			AppLog.trace();

			// Ignore QR codes that don't come from the payment host
			boolean continued = false;
			// Only text containing the payment host prefix goes on to a lookup; any other code
			// shows the not-found toast and goes back.
			if (result != null && !TextUtils.isEmpty(result.getText())
					&& result.getText().contains("http://i.qrpay.example")) {
				continued = true;
			}
			if (continued) {
				// Take the card number from the end of the QR string and
				// query the user by it.
				String cardNumber = result.getText();
				if (TextUtils.isEmpty(cardNumber)) {
					AppLog.error(TAG, "Null parameter");
				} else {
					cardNumber = result.getText().substring(result.getText().lastIndexOf("/") + 1);
					AppLog.trace();
					synchronized (this) {
						// The returned id is stored so onUserViaQrFetched and onFetchFailed can
						// tell this query's reply from older ones.
						qrFetchInProgress = QrTransactionManager.getInstance().queryUserByCardNumber(cardNumber);
					}
				}
			} else {
				// Call the back event and toast to tell user can't find the
				// user.
				showToast(getString(R.string.toast_cant_find_user));
				onBackPressed();
			}
		}
	}

	@Override
	public final void returnResult(Intent intent) {
		setResult(RESULT_OK, intent);
	}

	@Override
	public final void finishScan() {
		finish();
	}

	@Override
	public final void launchIntent(Intent intent) {
		startActivity(intent);
	}

	@Override
	public final void stopLocating() {
		qrLocator.drawViewfinder();
	}

	private void showLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Posted to the UI thread because it is called from transaction callbacks, which may run on
	 * another thread.
	 */
	private void hideLoading() {
		CameraActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
			}
		});
	}

	private static void drawResultLine(Canvas canvas, Paint paint, ResultPoint from, ResultPoint to,
			float scaleFactor) {
		if (from != null && to != null) {
			canvas.drawLine(scaleFactor * from.getX(), scaleFactor * from.getY(), scaleFactor * to.getX(),
					scaleFactor * to.getY(), paint);
		}
	}

	/**
	 * Hides the result view and shows the viewfinder again; called on resume and when the back key
	 * is pressed.
	 */
	private void resetScanView() {
		resultView.setVisibility(View.GONE);
		qrLocator.setVisibility(View.VISIBLE);
	}

	@Override
	public final CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public final Handler getHandler() {
		return qrCameraHandler;
	}

	@Override
	public final PackageManager getPackageManagerCompat() {
		return getPackageManager();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The scan view is restored before the default back handling runs.
		case KeyEvent.KEYCODE_BACK:
			resetScanView();
			break;

		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Throws on a null holder and returns early if the camera is already open. If openDriver
	 * throws, the exception is only logged and no CaptureHandler is created, so nothing gets
	 * decoded.
	 */
	private void startCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No surfaceholder provided");
		}
		if (cameraManager.isOpen()) {
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			if (qrCameraHandler == null) {
				qrCameraHandler = new CaptureHandler(this, decodeFormats, decodeHints, cameraManager);
			}
		} catch (Exception e) {
			AppLog.logException(this, e);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// configuration changes are ignored
	}

	/**
	 * Posted to the UI thread because it is called from lookup callbacks; hideDialogPanel runs
	 * directly since it is only called from click handling.
	 */
	private void showDialogPanel() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialogPanel != null) {
					dialogPanel.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void hideDialogPanel() {
		if (dialogPanel != null) {
			dialogPanel.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onUserViaQrFetched(long qrId, TransactionUserViaQR user) {
		AppLog.trace();
		if (qrId != qrFetchInProgress) {
			// the answer belongs to an older query
			AppLog.trace();
		} else if (user != null) {
			hideLoading();
			receiverId = user.getUserPhoneNumber();
			// Whether the direction is IN or OUT, show the csc
			// transaction panel.
			TransactionDirection direction = TransactionDirection
					.getDirectionByValue(transactionDirection);
			if (direction == TransactionDirection.IN) {
				AppLog.info(TAG, "Direction IN");
				synchronized (this) {
					qrFetchInProgress = -1;
				}
				showDialogPanel();
			} else if (direction == TransactionDirection.OUT) {
				synchronized (this) {
					qrFetchInProgress = -1;
				}
				showDialogPanel();
			}
		} else {
			onUserNotFound(null);
		}
	}

	@Override
	public final void onUserNotFound(KYException e) {
		AppLog.trace();
		// Tell the user and leave the scanner:
		hideLoading();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showToast(getString(R.string.toast_cant_find_user));
				synchronized (this) {
					qrFetchInProgress = -1;
				}
				// show the csc input dialog:
				showDialogPanel();
				onBackPressed();
			}
		});
	}

	@Override
	public final void onScanReady() {
		// do nothing
	}

	@Override
	public final void onWarning(KYException e) {
		// do nothing
	}

	@Override
	public final void onRequestFinished() {
		// do nothing
	}

	@Override
	public final void onRequestError(KYException e) {
		// do nothing
	}

	@Override
	public final void onInitError(KYException e) {
		// leave the scanner
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CameraActivity.this.onBackPressed();
			}
		});
	}

	@Override
	public final void onQueryError(KYException e) {
		// do nothing

	}

	@Override
	public final void onTransactionInitialized(long queryId, final TransactionInitResult result) {
		// Replies for an init request other than the latest one are discarded.
		if (queryId != qrFetchInProgress) {
			// the answer belongs to an older request
			return;
		}
		hideLoading();
		CameraActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppLog.trace();
				// open the transaction activity for the direction
				Intent intent = null;
				// Both directions open InitByReceiverTransactionActivity and differ only in the
				// direction extra they pass.
				if (TransactionDirection.getDirectionByValue(transactionDirection) == TransactionDirection.IN) {
					intent = new Intent(CameraActivity.this,
							InitByReceiverTransactionActivity.class);
					intent.putExtra("extra_transaction_direction",
							TransactionDirection.IN.getValue());
				} else if (TransactionDirection.getDirectionByValue(transactionDirection) == TransactionDirection.OUT) {
					intent = new Intent(CameraActivity.this,
							InitByReceiverTransactionActivity.class);
					intent.putExtra("extra_transaction_direction",
							TransactionDirection.OUT.getValue());
				}
				try {
					// The init result is passed on as JSON; if serialization throws, the error is
					// logged and the activity still starts without that extra.
					intent.putExtra("extra_transaction_init_result",
							JsonMapper.mapper().writeValueAsString(result));
				} catch (Exception e) {
					AppLog.error(TAG, Log.getStackTraceString(e));
				}
				intent.putExtra("extra_transaction_type", transactionType);
				startActivity(intent);
				// notify the camera handler:
				qrCameraHandler.sendEmptyMessage(R.id.return_scan_result);
			}
		});
	}

	@Override
	public final void onFetchFailed(long queryId) {
		// Ignores failures whose id is not the pending one, including requests already cleared by
		// another callback.
		if (queryId != qrFetchInProgress) {
			// already answered by onUserNotFound, or an older query
			return;
		}
		hideLoading();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				synchronized (CameraActivity.this) {
					qrFetchInProgress = -1;
				}
				// With no receiver yet the lookup failed, so the not-found toast is shown; with a
				// receiver set, the init call failed instead.
				showToast(getString(receiverId == null ? R.string.toast_cant_find_user
						: R.string.toast_cant_init_transaction));
				CameraActivity.this.onBackPressed();
			}
		});
	}

	@Override
	public final void onTransactionPending(long queryId) {
	}

	@Override
	public final void onTransactionInitFailed(KYException e) {
		hideLoading();
		CameraActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(CameraActivity.this, R.string.toast_cant_init_transaction,
						Toast.LENGTH_LONG).show();
				CameraActivity.this.onBackPressed();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qrcamera_dialog_next_step_btn: {
			// The CSC is trimmed before validation; an invalid value shows a short toast and keeps
			// the panel open for another try.
			String csc = cscEditText.getText().toString().trim();
			if (!CscValidator.isValidCsc(csc)) {
				Toast.makeText(this, R.string.invalid_csc_msg, Toast.LENGTH_SHORT).show();
				break;
			}
			hideDialogPanel();
			showLoading();
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(nextStepButton.getWindowToken(), 0);
			synchronized (this) {
				// Storing the init request id lets onTransactionInitialized and onFetchFailed
				// match their replies to this request.
				qrFetchInProgress = QrTransactionManager.getInstance().initTransaction(transactionDirection,
						receiverId, csc);
			}
			break;
		}
		// Cancel closes the panel and leaves the scanner without starting a transaction.
		case R.id.qrcamera_dialog_cancel_btn:
			hideDialogPanel();
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
