/*
 * Encodes a string as a QR code off the main thread and delivers it through a CaptureCallback,
 * either as a pixel array or as a PNG file Uri. onPreExecute marks the RequestManager cancelable
 * and registers the task under its content. doInBackground fills the pixels and, when saveToFile
 * is set, writes or reuses the image file. onPostExecute or onCancelled then reports to the
 * callback, drops the content's future and tag, and sets the manager back to idle. This class
 * writes the manager's state only while holding taskHost.lock.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.norrilor.kypay.util.AppConstants;
import com.norrilor.kypay.util.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

class QrCodeGenerateTask extends AsyncTask<Void, Void, Void> {
    private String qrContent;
    int matrixWidth;
    int matrixHeight;
    /**
     * Row-major ARGB colours, one per matrix cell; filled only when encoding succeeds.
     */
    private int[] pixels;
    private Uri imageUri;
    /**
     * Set only after a complete result; onPostExecute treats false as failure and calls
     * onPreviewStart.
     */
    private boolean ready;
    private CaptureCallback callback;
    /**
     * Package-private and never set by the constructor, so it defaults to false (pixel delivery)
     * unless the caller sets it before execute.
     */
    boolean saveToFile;
    RequestManager taskHost;

    /** A task that hands the code's pixels (no file) to the callback. */
    QrCodeGenerateTask(RequestManager taskHost, String qrContent, CaptureCallback callback) {
        this.taskHost = taskHost;
        this.qrContent = qrContent;
        this.callback = callback;
    }

    private void generateQrImage(final String str) {
        BitMatrix byteMatrix = null;
        QRCodeWriter writer = new QRCodeWriter();
        Hashtable<EncodeHintType, Object> hashs = new Hashtable<EncodeHintType, Object>();
        hashs.put(EncodeHintType.ERROR_CORRECTION, 2);
        try {
            byteMatrix = writer.encode(str, BarcodeFormat.QR_CODE, 750, 750);
            // An encoding failure returns early with ready still false.
            if (byteMatrix == null)
                return;
        } catch (WriterException e1) {
            return;
        }

        matrixWidth = byteMatrix.getWidth();
        matrixHeight = byteMatrix.getHeight();

        pixels = new int[matrixWidth * matrixHeight];

        for (int y = 0; y < matrixHeight; y++) {
            int offset = y * matrixWidth;
            for (int x = 0; x < matrixWidth; x++) {
                // -1 is 0xFFFFFFFF, opaque white. For example, at width 750 the cell (x=2, y=1)
                // lands at index 1*750+2 = 752.
                pixels[offset + x] = byteMatrix.get(x, y) ? Color.BLACK
                        : -1;
            }
        }

        if (!saveToFile) {
            ready = true;
            return;
        }

        Bitmap bmp = Bitmap.createBitmap(pixels, 0, matrixWidth, 750, 750, Bitmap.Config.ARGB_8888);

        // The file name is the text after the last slash, so "a/b/c" gives "c.png"; with no slash,
        // lastIndexOf is -1 and the whole string is used.
        String fileName = str.substring(str.lastIndexOf("/") + 1);
        fileName += ".png";
        File file = new File(AppConstants.BASE_PATH + "/" + "icon/images", fileName);
        File path = new File(AppConstants.BASE_PATH + "/" + "icon/images");
        boolean exist = false;
        try {
            if (!path.exists()) {
                path.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            } else if (file.isFile()) {
                // 同名图片已存在时直接复用
                String sourceName = file.getName().substring(0, file.getName().lastIndexOf("."));
                // A file is reused only if its base name matches that segment and is non-empty;
                // content ending in "/" gives ".png", whose base name is empty, so that file is
                // rewritten.
                if (sourceName.equals(str.substring(str.lastIndexOf("/") + 1)) && sourceName.length() > 0) {
                    imageUri = Uri.fromFile(file);
                    exist = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Also reached after a caught IOException; if the target cannot be opened, the catch
        // returns with ready false.
        if (!exist) {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                imageUri = Uri.fromFile(file);

            } catch (Exception e) {
                e.printStackTrace();
                return;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bmp != null) {
                    bmp.recycle();
                }
            }
        }
        ready = true;
    }

    @Override
    protected Void doInBackground(Void... params) {
        generateQrImage(qrContent);
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (callback != null) {
            callback.onPreviewStop();
        }
        // Cleanup mirrors onPostExecute, so the content's entries are dropped and the manager
        // returns to idle just as after completion.
        taskHost.removeFuture(qrContent);
        taskHost.removeTag(qrContent);
        synchronized (taskHost.lock) {
            taskHost.state = RequestManager.STATE_IDLE;
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        if (ready) {
            // saveToFile decides the delivery form: the pixels with their dimensions, or the file
            // Uri.
            if (!saveToFile) {
                callback.onPreviewFrame(pixels, matrixWidth, matrixHeight);
                LogUtils.logVerbose("sf", "width=" + matrixWidth + "height="
                        + matrixHeight);
            } else {
                Log.d("bill", "generate" + imageUri+callback);
                callback.onImageUri(imageUri);
            }
        } else {
            callback.onPreviewStart();
        }
        taskHost.removeFuture(qrContent);
        taskHost.removeTag(qrContent);
        synchronized (taskHost.lock) {
            taskHost.state = RequestManager.STATE_IDLE;
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        synchronized (taskHost.lock) {
            taskHost.state = RequestManager.STATE_CANCELABLE;
        }
        // Registered under qrContent, the same key that onPostExecute and onCancelled remove.
        taskHost.putFuture(qrContent, this);
    }
}
