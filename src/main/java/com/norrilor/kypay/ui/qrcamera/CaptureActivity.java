/*
 * Drives the scan screen. It opens the camera once the preview surface exists and keeps a
 * CaptureHandler for decoding. On each decoded result it beeps or vibrates, stores the payload's
 * fields on the activity and queues an OTP request for the card number. Six local broadcast
 * receivers, registered in onStart and removed in onStop, carry the flow on: QrSuccessReceiver
 * queues a phone check, PhoneSuccessReceiver and PushSuccessReceiver read the stored fields and
 * accountList to open the next screen, and the fail receivers hide loading or show a toast.
 * onPause quits the handler and closes the camera, and onResume reopens the camera either at once
 * or through surfaceCreated.
 */
package com.norrilor.kypay.ui.qrcamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.R;
import com.norrilor.kypay.transaction.TransactionRequests;
import com.norrilor.kypay.ui.activities.BaseActivity;
import com.norrilor.kypay.ui.qrcamera.camera.CameraManager;
import com.norrilor.kypay.ui.qrcamera.decoding.CaptureHandler;
import com.norrilor.kypay.ui.qrcamera.decoding.InactivityTimer;
import com.norrilor.kypay.ui.qrcamera.view.ViewfinderView;
import com.norrilor.kypay.util.LogUtils;
import com.norrilor.kypay.util.ToastUtils;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Camera QR scanner. A decoded payload is JSON with cardNumber, scanNumber, type, des and money.
 * After a lookup of the card's holder, the broadcast receivers pick the next screen.
 */
public class CaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback, View.OnClickListener {

    private CaptureHandler captureHandler;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume uses it to open the camera
     * directly instead of waiting for the surface callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Reset on each onResume and kept true only while the ringer is in normal mode.
     */
    private boolean playBeep;
    /**
     * Set to true on every onResume and never cleared, so the device vibrates on each decode.
     */
    private boolean vibrate;
    private ViewfinderView viewfinderView;
    private BroadcastReceiver qrSuccessReceiver;
    private BroadcastReceiver qrFailReceiver;
    private BroadcastReceiver phoneSuccessReceiver;
    private BroadcastReceiver phoneFailReceiver;
    private BroadcastReceiver pushSuccessReceiver;
    private BroadcastReceiver pushFailReceiver;
    /**
     * Only ever set to null here, so CaptureHandler always gets null for both the character set
     * and the formats.
     */
    private String characterSet;
    private Vector decodeFormats;
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new RewindOnCompletionListener(this);
    private String cardNumber;
    /**
     * Package-private so the receivers in this package can read them after a scan. A field keeps
     * its value from an earlier scan when a later payload lacks that key.
     */
    String scanNumber, transactionMode, describe, money;
    /**
     * Filled by PhoneSuccessReceiver from its intent and forwarded again by PushSuccessReceiver;
     * null until the first successful phone check.
     */
    ArrayList accountList;

    /**
     * If opening the driver throws an IOException or a RuntimeException, the method returns early
     * and captureHandler stays null. The handler is built once and kept until onPause quits and
     * clears it, so a call while it exists only reopens the driver.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (this.captureHandler == null) {
            this.captureHandler = new CaptureHandler(this, this.decodeFormats, this.characterSet);
        }
    }

    /**
     * Prepares the player for the beep prompting sound
     */
    private void initBeepSound() {
        // Builds the player once, and only when beeping is allowed. A failure while loading the
        // raw beep resource sets the player back to null, and playBeepAndVibrate then skips the
        // sound.
        if (this.playBeep && (this.mediaPlayer == null)) {
            // 3 is AudioManager.STREAM_MUSIC, so the volume keys and the beep use the same stream.
            setVolumeControlStream(3);
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(3);
            this.mediaPlayer.setOnCompletionListener(this.beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                this.mediaPlayer.setDataSource(file.getFileDescriptor(), file
                        .getStartOffset(), file.getLength());
                file.close();
                // Plays at one tenth of full volume on both channels.
                this.mediaPlayer.setVolume(0.1F, 0.1F);
                this.mediaPlayer.prepare();
            } catch (IOException | IllegalArgumentException e) {
                this.mediaPlayer = null;
            }
        }
    }

    /**
     * The 200 ms vibration depends only on vibrate, not on whether the beep was played.
     */
    private void playBeepAndVibrate() {
        if ((this.playBeep) && (this.mediaPlayer != null)) {
            this.mediaPlayer.start();
        }
        if (this.vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

            vibrator.vibrate(200L);
        }
    }

    /**
     * Each key present in the payload overwrites its field. The OTP request is sent with
     * cardNumber even when this payload had no "cardNumber"; in that case the value left from an
     * earlier scan, or null, is sent. Empty text or a JSON parse failure shows a toast and closes
     * the activity. Example: {"cardNumber":"123","type":"pay"} sets cardNumber and transactionMode
     * and leaves scanNumber, describe and money as they were.
     */
    public void onQrCodeDecoded(Result rawResult, Bitmap barcode) {
        this.inactivityTimer.onActivity();
        playBeepAndVibrate();
        String payCode = rawResult.getText();
        LogUtils.logVerbose("CaptureActivity", payCode);
        if (!TextUtils.isEmpty(payCode)) {
            try {
                JSONObject json = new JSONObject(payCode);
                if (json.has("cardNumber")) {
                    cardNumber = json.optString("cardNumber");
                }
                if (json.has("scanNumber")) {
                    scanNumber = json.optString("scanNumber");
                }
                if (json.has("type")) {
                    transactionMode = json.optString("type");
                }
                if (json.has("des")) {
                    describe = json.optString("des");
                }
                if (json.has("money")) {
                    money = json.optString("money");
                }
                KYApplication.getInstance().getRequestQueue().add(TransactionRequests.createOtp(this, cardNumber));
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showShortToast("扫码数据解析失败");
                finish();
            }
        } else {
            ToastUtils.showShortToast("扫码失败");
            finish();
        }
    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {
        return super.checkPermission(permission, pid, uid);
    }

    public void initListeners() {
        findViewById(R.id.iv_left_back).setOnClickListener(this);
    }

    public ViewfinderView getViewfinderView() {
        return this.viewfinderView;
    }

    public Handler getCaptureHandler() {
        return this.captureHandler;
    }

    public void drawViewfinder() {
        this.viewfinderView.drawViewfinder();
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is wired to this listener, and a click on it closes the scanner.
        switch (view.getId()) {
            case R.id.iv_left_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // Runs in onCreate, before onResume and onPause call CameraManager.get().
        CameraManager.init(getApplication());

        this.viewfinderView = ((ViewfinderView) findViewById(R.id.viewfinder_view));
        this.hasSurface = false;
        this.inactivityTimer = new InactivityTimer(this);
        ((TextView) findViewById(R.id.tv_center_title)).setText("扫一扫");
        initListeners();

        LogUtils.logVerbose("sf",
                "" + checkPermission("android.hardware.camera", 0, 0));
    }

    @Override
    protected void onDestroy() {
        // Shuts the inactivity timer down before the base class teardown.
        this.inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Quits the handler and clears the field so initCamera builds a fresh one on the next
        // resume; the camera driver is closed after that.
        if (this.captureHandler != null) {
            this.captureHandler.quit();
            this.captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // With the surface already alive, the camera opens at once. Otherwise the activity
        // registers as the holder callback and surfaceCreated opens the camera.
        if (this.hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // 3 is SURFACE_TYPE_PUSH_BUFFERS, the surface type camera previews need on older
            // platform versions.
            surfaceHolder.setType(3);
        }
        this.decodeFormats = null;
        this.characterSet = null;

        this.playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // 2 is AudioManager.RINGER_MODE_NORMAL, so silent and vibrate ringer modes turn the beep
        // off.
        if (audioService.getRingerMode() != 2) {
            this.playBeep = false;
        }
        initBeepSound();
        this.vibrate = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receivers live from onStart to onStop, so results broadcast while the activity is
        // stopped are missed. Each action must match the sender's string exactly.
        IntentFilter qrFilter = new IntentFilter("com.auto.heavenpie.qrcode_success");
        qrSuccessReceiver = new QrSuccessReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(qrSuccessReceiver, qrFilter);
        IntentFilter qrFilter2 = new IntentFilter("com.auto.heavenpie.qrcode_fail");
        qrFailReceiver = new QrFailReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(qrFailReceiver, qrFilter2);

        IntentFilter phoneFilter = new IntentFilter("com.check.transaction.phone.success");
        phoneSuccessReceiver = new PhoneSuccessReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(phoneSuccessReceiver, phoneFilter);
        IntentFilter phoneFilter2 = new IntentFilter("com.check.transaction.phone.fail");
        phoneFailReceiver = new PhoneFailReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(phoneFailReceiver, phoneFilter2);

        IntentFilter pushFilter = new IntentFilter("com.zxing.push.success");
        pushSuccessReceiver = new PushSuccessReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(pushSuccessReceiver, pushFilter);
        IntentFilter pushFilter2 = new IntentFilter("com.zxing.push.fail");
        pushFailReceiver = new PushFailReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(pushFailReceiver, pushFilter2);
    }

    @Override
    protected void onStop() {
        // Unregisters all six receivers registered in onStart and clears their fields, so the next
        // onStart starts from fresh instances.
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(qrSuccessReceiver);
        qrSuccessReceiver = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(qrFailReceiver);
        qrFailReceiver = null;

        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushSuccessReceiver);
        pushSuccessReceiver = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushFailReceiver);
        pushFailReceiver = null;

        LocalBroadcastManager.getInstance(this).unregisterReceiver(phoneSuccessReceiver);
        phoneSuccessReceiver = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(phoneFailReceiver);
        phoneFailReceiver = null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2, int arg3) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops the camera from being opened twice if the callback fires again before
        // surfaceDestroyed.
        if (!this.hasSurface) {
            this.hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated instead of opening the camera on a
        // surface that is gone.
        this.hasSurface = false;
    }
}
