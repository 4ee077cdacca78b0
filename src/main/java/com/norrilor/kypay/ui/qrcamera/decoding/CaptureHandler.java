package com.norrilor.kypay.ui.qrcamera.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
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
import com.norrilor.kypay.ui.qrcamera.CaptureActivity;
import com.norrilor.kypay.ui.qrcamera.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs a scan on the main thread: asks the camera for a preview frame and decodes it with ZXing.
 * A frame without a readable code asks for the next one; the first code read goes to the
 * activity with a thumbnail of its frame, and the scan ends. No formats or character set given
 * means every format ZXing reads and its own guess at the character set.
 */
public final class CaptureHandler extends Handler {
	private static final int PREVIEW_FRAME = 1;

	private final CaptureActivity activity;
	private final MultiFormatReader reader = new MultiFormatReader();

	public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		CameraManager.get().startPreview();
		activity.drawViewfinder();
		CameraManager.get().requestPreviewFrame(this, PREVIEW_FRAME);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what != PREVIEW_FRAME) {
			return;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource((byte[]) message.obj,
				message.arg1, message.arg2, 0, 0, message.arg1, message.arg2, false);
		Result result;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (NotFoundException e) {
			CameraManager.get().requestPreviewFrame(this, PREVIEW_FRAME);
			return;
		} finally {
			reader.reset();
		}
		Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
				source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
		activity.onQrCodeDecoded(result, barcode);
	}

	/** Stops the scan: the preview stops and a frame still on its way is dropped. */
	public void quit() {
		CameraManager.get().stopPreview();
		removeMessages(PREVIEW_FRAME);
	}
}
