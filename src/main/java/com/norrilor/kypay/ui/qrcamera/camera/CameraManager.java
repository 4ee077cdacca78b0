package com.norrilor.kypay.ui.qrcamera.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The scanner's camera. The camera is a device and cannot be had here (the app runs under
 * Robolectric): what it sees is the picture file named by the system property kypay.scan.image
 * (e.g. -Dkypay.scan.image=/path/to/qr.png), read only here when the driver opens. Without that
 * setting, or with a file that is no picture, there is no camera and openDriver fails.
 * A preview frame is the picture's luminance, one byte a pixel row by row (the Y plane a camera
 * preview frame starts with), and arrives one frame interval after it is asked for.
 */
public final class CameraManager {
	public static final String SCAN_IMAGE_PROPERTY = "kypay.scan.image";
	private static final long FRAME_INTERVAL_MS = 100L;

	private static CameraManager cameraManager;

	private byte[] frame;
	private int frameWidth;
	private int frameHeight;
	private boolean previewing;

	public CameraManager(Context context) {
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/** The picture is not shown on the holder's surface; only the decoding sees it. */
	public void openDriver(SurfaceHolder holder) throws IOException {
		String path = System.getProperty(SCAN_IMAGE_PROPERTY);
		if (path == null) {
			throw new IOException("no camera: " + SCAN_IMAGE_PROPERTY + " names no picture");
		}
		Bitmap picture = BitmapFactory.decodeFile(path);
		if (picture == null) {
			throw new IOException("no camera: " + path + " is not a picture");
		}
		frameWidth = picture.getWidth();
		frameHeight = picture.getHeight();
		int[] pixels = new int[frameWidth * frameHeight];
		picture.getPixels(pixels, 0, frameWidth, 0, 0, frameWidth, frameHeight);
		frame = new byte[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int rgb = pixels[i];
			frame[i] = (byte) ((((rgb >> 16) & 0xff) + 2 * ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 4);
		}
	}

	public boolean isOpen() {
		return frame != null;
	}

	/** A frame's luminance as ZXing reads it, the whole frame. */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
	}

	public void closeDriver() {
		previewing = false;
		frame = null;
	}

	public void startPreview() {
		previewing = frame != null;
	}

	public void stopPreview() {
		previewing = false;
	}

	/**
	 * Sends the next preview frame to the handler as message {@code what}: arg1 is the width, arg2
	 * the height, obj the luminance bytes. Nothing comes while the preview is stopped.
	 */
	public void requestPreviewFrame(Handler handler, int what) {
		if (previewing) {
			handler.sendMessageDelayed(handler.obtainMessage(what, frameWidth, frameHeight, frame), FRAME_INTERVAL_MS);
		}
	}
}
