package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.norrilor.kypay.ui.qrcamera.camera.CameraManager;
import com.norrilor.kypay.ui.qrcamera.view.ViewfinderView;

/**
 * A screen that scans with the camera (the other version's CameraActivity): the decoding
 * (CaptureHandler and its DecodeHandler) reads the frames from its camera, reports to its handler
 * and hands it the code found.
 */
public interface CameraHost {
	ViewfinderView getQRLocator();

	void onBarcodeDecoded(Result result, Bitmap barcode, float scaleFactor);

	void returnResult(Intent intent);

	void finishScan();

	void launchIntent(Intent intent);

	void stopLocating();

	CameraManager getCameraManager();

	Handler getHandler();

	PackageManager getPackageManagerCompat();
}
