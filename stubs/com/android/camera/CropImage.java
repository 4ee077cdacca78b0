/*
 * Stand-in for the system's crop screen (com.android.camera.CropImage), which this build can't
 * have: it crops the picture it is given (the intent's data) to the asked aspect (aspectX:aspectY,
 * centred), scales it to outputX x outputY, writes it as a JPEG to the asked output
 * (MediaStore.EXTRA_OUTPUT) and answers RESULT_OK with that output's URI as the result's action,
 * as the system's screen does; RESULT_CANCELED when the picture can't be read or written.
 */
package com.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			Bitmap picture = read(request.getData());
			int aspectX = request.getIntExtra("aspectX", picture.getWidth());
			int aspectY = request.getIntExtra("aspectY", picture.getHeight());
			int width = Math.min(picture.getWidth(), picture.getHeight() * aspectX / aspectY);
			int height = width * aspectY / aspectX;
			Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
					(picture.getHeight() - height) / 2, width, height);
			Bitmap scaled = Bitmap.createScaledBitmap(cropped, request.getIntExtra("outputX", width),
					request.getIntExtra("outputY", height), true);
			OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
					: getContentResolver().openOutputStream(output);
			try {
				scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			setResult(RESULT_OK, new Intent(output.toString()));
		} catch (IOException | RuntimeException e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private Bitmap read(Uri source) throws IOException {
		InputStream in = "file".equals(source.getScheme()) ? new FileInputStream(source.getPath())
				: getContentResolver().openInputStream(source);
		try {
			Bitmap picture = BitmapFactory.decodeStream(in);
			if (picture == null) {
				throw new IOException("Not a picture: " + source);
			}
			return picture;
		} finally {
			in.close();
		}
	}
}
