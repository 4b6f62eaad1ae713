package com.yahoo.mobile.client.share.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.yahoo.mobile.client.share.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Some helper methods for working with bitmaps
 */
public class BitmapHelper {

    /**
     * No code in this file reads contextPaths or defaultPath.
     */
    private static Hashtable<Context, String> contextPaths = new Hashtable<Context, String>();
    private static String defaultPath = null;

    /**
     * @param options   The options var from BitmapFactory
     * @param reqWidth  The base width you'd want the bitmap to have
     * @param reqHeight The base height you'd want the bitmap to have
     * @return The value by which to reduce the Bitmap dimensions
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        // Raw height and width of image
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        double ratio = 1;
        double widthRatio = 1;
        double heightRatio = 1;

        // A requested width of zero or less leaves widthRatio at 1, so width does not limit the
        // scale.
        if (reqWidth > 0) {
            widthRatio = (double) reqWidth / width;
        }

        // Likewise, a requested height of zero or less leaves height out of the calculation.
        if (reqHeight > 0) {
            heightRatio = (double) reqHeight / height;
        }

        // The tighter side decides. For a 4000x3000 image and a 1000x1000 request: 0.25 vs 0.333,
        // so 0.25. A ratio of 1 or more keeps inSampleSize at 1, so images are never upscaled.
        ratio = Math.min(widthRatio, heightRatio);
        if (ratio < 1.0) {
            // Force the ratio to be the next smaller power of 2
            inSampleSize = (int) Math.pow(2, Math.ceil(Math.log(ratio) / Math.log(1.0f / 2)));
        }

        if (Logger.logLevel <= Log.INFO) {
            Logger.info("CameraHelper", "Picture scaled to 1/" + inSampleSize);
        }

        return inSampleSize;
    }

    /**
     * Load the specified picture in memory by scaling it to the best suitable resolution according to the destination
     * size and the current device capacity. As well compensates for EXIF rotation headers
     *
     * @param absolutePath location of image to load
     * @param desiredWidth in pixels
     * @param desiredHeight in pixels
     * @return scaled picture or null if it could not be decoded
     */
    public static Bitmap loadScaledBitmap(final String absolutePath, final int desiredWidth, final int desiredHeight) {
        Bitmap bitmap;

        ExifInterface exifInterface = null;
        try {
            // An unreadable EXIF block only costs the rotation; the picture is still decoded.
            exifInterface = new ExifInterface(absolutePath);
        } catch (final IOException e) {
            if (Logger.logLevel <= Log.WARN) {
                Logger.warn("CameraHelper",
                        "Unable to read EXIF information out of " + absolutePath);
            }
        }

        int rotate = 0;

        if (exifInterface != null) {
            try {
                // getAttribute returns null when the tag is absent, and parseInt(null) throws
                // NumberFormatException, which the catch below turns into "no rotation".
                int orientation = Integer.parseInt(exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION));

                switch (orientation) {

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    // Normal orientation and the flip/transpose values land here and leave rotate
                    // at 0.
                    default:
                        if (Logger.logLevel <= Log.ERROR) {
                            Logger.error("CameraHelper", "Undefined rotation");
                        }
                }
            } catch (final NumberFormatException e) {
                if (Logger.logLevel <= Log.WARN) {
                    Logger.warn("CameraHelper",
                            "EXIF orientation attribute is not readable");
                }
            }
        }

        BitmapFactory.Options options;

        // First compute required size only
        options = decodeBoundsFromFile(absolutePath);

        int scaleFactor = BitmapHelper.calculateInSampleSize(options, desiredWidth, desiredHeight);
        // A fresh Options object so nothing from the bounds-only pass leaks into the real decode.
        options = new BitmapFactory.Options();
        options.inDither = false; // Disable dithering to improve performance
        options.inScaled = false; // Disable pre-scaling
        options.inPreferredConfig = Bitmap.Config.ARGB_8888; // To have best quality

        bitmap = BitmapHelper.decodeSampled(absolutePath, options, scaleFactor);

        // Rotation runs on the already subsampled bitmap, which keeps the extra copy small.
        if (rotate != 0 && bitmap != null) {
            if (Logger.logLevel <= Log.INFO) {
                Logger.info("CameraHelper", "Will rotate picture by " + rotate
                        + " degrees");
            }

            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            final int retryMax = 2;
            int retries = 0;

            // The post-increment allows at most two attempts, with a GC and a 500 ms pause between
            // them. The second failure breaks out.
            while (retries++ <= retryMax) {
                try {
                    Bitmap rotatedImg;
                    rotatedImg = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                            matrix,
                            true);
                    // The source is recycled only after the rotated copy exists. On
                    // OutOfMemoryError the unrotated bitmap stays valid and is returned.
                    bitmap.recycle();
                    bitmap = rotatedImg;
                    break;
                } catch (OutOfMemoryError e) {
                    if (Logger.logLevel <= Log.ERROR) {
                        Logger.error("CameraHelper", "Failed to rotate bitmap into memory"
                                + (retries < retryMax ? " - will retry" :
                                " - returning non-rotated bitmap"));
                    }

                    if (retries < retryMax) {
                        System.gc();
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException error) {
                            if (Logger.logLevel <= Log.ERROR) {
                                Logger.error("CameraHelper", "Interrupted thread");
                            }
                        }
                    } else {
                        // Return non-rotated bitmap by default
                        break;
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * @param absolutePath The absolute path to the photo file
     * @param options      Bitmap options
     * @param scaleFactor  multiple of 2 by which the image should be scaled down
     * @return A bitmap decoded
     */
    public static Bitmap decodeSampled(final String absolutePath, final BitmapFactory.Options options,
            final int scaleFactor) {
        Bitmap bitmap;

        // A missing file yields null without calling the decoder.
        if (!new File(absolutePath).exists()) {
            bitmap = null;
        } else {
            // The caller's options object is modified in place, not copied.
            BitmapFactory.Options optionsLocal = options;

            if (optionsLocal == null) {
                optionsLocal = new BitmapFactory.Options();
            }

            optionsLocal.inJustDecodeBounds = false;

            // A factor of 1 or less leaves any inSampleSize already set on the options untouched.
            if (scaleFactor > 1) {
                optionsLocal.inSampleSize = scaleFactor;
            }

            optionsLocal.inPurgeable = true;
            optionsLocal.inInputShareable = true;

            bitmap = BitmapFactory.decodeFile(absolutePath, optionsLocal);
        }

        return bitmap;
    }

    /**
     * Decodes the bounds of an image from a stream
     *
     * @param inputStream Stream from which the bounds should be read
     * @return Options object with decoded image bounds
     * @throws IOException if the stream cannot be reset
     */
    public static BitmapFactory.Options decodeBoundsFromStream(
            final InputStream inputStream) throws IOException {
        // Decode image dimensions without actually
        // decoding it
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Mark the stream in case we need to read again
        inputStream.mark(Integer.MAX_VALUE);
        BitmapFactory.decodeStream(inputStream, null, options);
        // Resets the reader to the start
        inputStream.reset();
        return options;
    }

    /**
     * Decodes the bounds of an image from a file
     *
     * @param absolutePath Absolute path to the photo
     * @return an Options object with the bounds decoded
     */
    public static BitmapFactory.Options decodeBoundsFromFile(
            final String absolutePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // With inJustDecodeBounds the return value is null by design. Only the out fields of
        // options carry the result.
        BitmapFactory.decodeFile(absolutePath, options);
        return options;
    }
}
