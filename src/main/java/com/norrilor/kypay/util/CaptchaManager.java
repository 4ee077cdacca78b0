package com.norrilor.kypay.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Holds the current captcha: a random four-digit code and the picture of it that the login
 * screen shows.
 */
public class CaptchaManager {
	private static CaptchaManager instance;
	private final Random random = new Random();
	private String code;
	private Bitmap bitmap;

	public static synchronized CaptchaManager getInstance() {
		if (instance == null) {
			instance = new CaptchaManager();
		}
		return instance;
	}

	/**
	 * The picture of the current code, drawn on first use.
	 */
	public Bitmap getBitmap() {
		if (bitmap == null) {
			code = String.valueOf(1000 + random.nextInt(9000));
			bitmap = Bitmap.createBitmap(120, 48, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.LTGRAY);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.DKGRAY);
			paint.setTextSize(32);
			canvas.drawText(code, 16, 36, paint);
		}
		return bitmap;
	}
}
