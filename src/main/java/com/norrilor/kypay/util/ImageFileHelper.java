package com.norrilor.kypay.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files for the licence photo: where the camera writes it, and a smaller copy to upload. Both
 * live in the image cache directory (CommonUtils.getImageCacheDir).
 */
public class ImageFileHelper {

    private static File cacheFile(String prefix) {
        File dir = new File(CommonUtils.getImageCacheDir());
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * The file the camera is asked to write its photo to.
     */
    public static class CaptureTarget {

        public static Uri createUri() {
            return Uri.fromFile(cacheFile("capture_"));
        }
    }

    /**
     * Scales a photo down so its longer side is at most MAX_SIDE pixels, turns it upright by its
     * EXIF orientation and writes it as JPEG. When the photo cannot be read or written, the
     * original file is returned.
     */
    public static class Compressor {

        static final int MAX_SIDE = 1280;
        static final int QUALITY = 80;

        public static File compress(Uri uri) {
            String path = uri.getPath();
            File original = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return original;
            }
            int rotation = CommonUtils.getImageRotation(path);
            if (rotation != 0) {
                bitmap = CommonUtils.rotateBitmap(bitmap, rotation);
            }
            File target = cacheFile("upload_");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(target);
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } catch (IOException e) {
                e.printStackTrace();
                return original;
            } finally {
                bitmap.recycle();
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return target;
        }
    }
}
