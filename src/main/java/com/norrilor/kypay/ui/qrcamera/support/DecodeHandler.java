/*
 * Runs ZXing barcode decoding on camera frames that arrive as messages on this handler's looper,
 * and reports each outcome to the CameraHost's handler. A decode message carries the frame bytes
 * in obj, with width in arg1 and height in arg2. The bytes go through the native routine into a
 * buffer of the same size. The host's camera manager then builds a luminance source from that
 * buffer, and one long-lived MultiFormatReader decodes it. A quit message clears the running flag
 * and stops the looper, and messages after that are ignored.
 */
package com.norrilor.kypay.ui.qrcamera.support;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norrilor.kypay.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import unnamed.AppLog;
import unnamed.CameraHost;

/**
 * 解码线程
 */
public final class DecodeHandler extends Handler {

	private CameraHost cameraHost;

	private static final String logTag = DecodeHandler.class.getCanonicalName();
	//用一个变量，来标志当前是暂停状态还是运行状态
	private boolean running = true;
	//二维码解码器
	private final MultiFormatReader reader;	
	//加载并绑定so库
	static {
		// Loaded once at class initialisation, so the native method can be called from any
		// instance.
		System.loadLibrary("decodeutils");
	}

	public DecodeHandler(CameraHost cHost,
			Map<DecodeHintType, Object> hints) {
		reader = new MultiFormatReader();
		// decodeWithState reuses these hints for every frame instead of setting them again per
		// call.
		reader.setHints(hints); 
		cameraHost = cHost;
	}

	// Native對應函數
	private native int rotateBytesNative(final byte[] input, byte[] output, int length, int frameWidth, int frameHeight);

	@Override
	public final void handleMessage(Message message) {
		if (!running) {
			return;
		}
		switch (message.what) {
			case R.id.decode:
				//扫描二维码
				decode((byte[]) message.obj, message.arg1, message.arg2);
				break;
			case R.id.quit: 			
				//停止解码
				running = !running;
				// myLooper is the looper of the thread handling this message, so quitting here
				// ends that decoding thread's loop.
				Looper.myLooper().quit();
				break;
		}
	}

	/**
	 * 解析二维码数据
	 * 
	 * @param data
	 *            相机数据
	 * @param width
	 *            图片的宽度
	 * @param height
	 *            图片的高度
	 */
	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		long start = System.currentTimeMillis();
		long start2 = System.currentTimeMillis();
		byte[] rotateData = new byte[data.length];
		rotateBytesNative(data, rotateData, data.length, width, height);
		long start3 = System.currentTimeMillis();
		// Width and height are passed swapped, so a 640x480 frame becomes a source 480 wide and
		// 640 tall; a null source skips decoding and is reported as a failure.
		PlanarYUVLuminanceSource source = cameraHost.getCameraManager().buildLuminanceSource(rotateData, height, width);
		if (source != null) {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			try {
				rawResult = reader.decodeWithState(bitmap); //解码工作
			} catch (ReaderException re) {
				// ignore this exception
			} finally {
				// Runs after both a success and a ReaderException, so no decoder state carries
				// into the next frame.
				reader.reset(); //清除编码信息
			}
		}

		Handler handler = cameraHost.getHandler();
		if (rawResult != null) {
			// Don't log the barcode contents for security.
			long end = System.currentTimeMillis();
			String msg = "Found barcode in " + (end - start) + " ms; rotate time = " + (start3 - start2) + "ms";
			AppLog.trace();
			if (handler != null) {
				Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
				Bundle bundle = new Bundle();
				int[] pixels = source.renderThumbnail();
				// renderThumbnail gives pixels at half size: a 480x640 source yields a 240x320
				// bitmap and a factor of 0.5, while a width of 481 gives 240 and about 0.499.
				int newWidth = source.getWidth() / 2;
				int newHeight = source.getHeight() / 2;
				Bitmap bitmap = Bitmap.createBitmap(pixels, 0, newWidth, newWidth, newHeight, Bitmap.Config.ARGB_8888);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
				bundle.putByteArray("barcode_bitmap", baos.toByteArray());
				bundle.putFloat("barcode_scaled_factor",(float) newWidth / source.getWidth());
				message.setData(bundle);
				message.sendToTarget();
			}
		} else {
			// Without a host handler the outcome is dropped in both branches.
			if (handler != null) {
				Message message = Message.obtain(handler, R.id.decode_failed);
				message.sendToTarget();
			}
		}
	}
}
