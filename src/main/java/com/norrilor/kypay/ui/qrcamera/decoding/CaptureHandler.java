package com.norrilor.kypay.ui.qrcamera.decoding;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.qrcamera.CaptureActivity;
import com.norrilor.kypay.ui.qrcamera.camera.CameraManager;
import com.norrilor.kypay.ui.qrcamera.support.DecodeHandler;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import unnamed.CameraHost;

/**
 * Runs a scan: asks the camera for a preview frame and decodes it with ZXing. A frame without a
 * readable code asks for the next one; the first code read goes to the screen with a thumbnail of
 * its frame, and the scan ends. No formats or character set given means every format ZXing reads
 * and its own guess at the character set.
 * For CaptureActivity the frames are decoded here, on the main thread. For a CameraHost they go to
 * a DecodeHandler on a decode thread of their own, which answers R.id.decode_succeeded (the
 * thumbnail as JPEG bytes under "barcode_bitmap", its scale under "barcode_scaled_factor") or
 * R.id.decode_failed; R.id.return_scan_result hands the host's result back and closes it.
 */
public final class CaptureHandler extends Handler {
	private static final int PREVIEW_FRAME = 1;

	private final CaptureActivity activity;
	private final CameraHost host;
	private final CameraManager cameraManager;
	private final MultiFormatReader reader = new MultiFormatReader();
	private HandlerThread decodeThread;
	private volatile Handler decoder;

	public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		this.host = null;
		this.cameraManager = CameraManager.get();
		reader.setHints(hints(decodeFormats, characterSet == null ? null
				: Collections.singletonMap(DecodeHintType.CHARACTER_SET, characterSet)));
		cameraManager.startPreview();
		activity.drawViewfinder();
		cameraManager.requestPreviewFrame(this, PREVIEW_FRAME);
	}

	public CaptureHandler(final CameraHost host, Collection<BarcodeFormat> decodeFormats,
			Map<DecodeHintType, ?> decodeHints, CameraManager cameraManager) {
		super(Looper.getMainLooper());
		this.activity = null;
		this.host = host;
		this.cameraManager = cameraManager;
		final Map<DecodeHintType, Object> hints = hints(decodeFormats, decodeHints);
		cameraManager.startPreview();
		host.stopLocating();
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		new Handler(decodeThread.getLooper()).post(new Runnable() {
			@Override
			public void run() {
				decoder = new DecodeHandler(host, hints);
				CaptureHandler.this.cameraManager.requestPreviewFrame(decoder, R.id.decode);
			}
		});
	}

	private static Map<DecodeHintType, Object> hints(Collection<BarcodeFormat> formats, Map<DecodeHintType, ?> given) {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (given != null) {
			hints.putAll(given);
		}
		if (formats != null && !formats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		}
		return hints;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode_succeeded) {
			byte[] jpeg = message.getData().getByteArray("barcode_bitmap");
			Bitmap barcode = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).copy(Bitmap.Config.ARGB_8888, true);
			host.onBarcodeDecoded((Result) message.obj, barcode, message.getData().getFloat("barcode_scaled_factor"));
		} else if (message.what == R.id.decode_failed && decoder != null) {
			cameraManager.requestPreviewFrame(decoder, R.id.decode);
		} else if (message.what == R.id.return_scan_result) {
			host.returnResult((Intent) message.obj);
			host.finishScan();
		} else if (message.what == PREVIEW_FRAME) {
			decodeHere(message);
		}
	}

	private void decodeHere(Message message) {
		PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource((byte[]) message.obj, message.arg1, message.arg2);
		Result result;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (NotFoundException e) {
			cameraManager.requestPreviewFrame(this, PREVIEW_FRAME);
			return;
		} finally {
			reader.reset();
		}
		Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
				source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
		activity.onQrCodeDecoded(result, barcode);
	}

	/** Stops the scan: the preview stops, the decode thread ends and a frame still on its way is dropped. */
	public void quit() {
		cameraManager.stopPreview();
		if (decoder != null) {
			Message.obtain(decoder, R.id.quit).sendToTarget();
		} else if (decodeThread != null) {
			decodeThread.quit();
		}
		removeMessages(PREVIEW_FRAME);
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}
}
