/*
 * Creates bitmaps and decodes streams into them through the ymagine BitmapFactory rather than
 * Android's own. decodeSampled first computes a sample size from the stream's bounds and the
 * requested dimensions, then passes the stream to decodeWithOptions, which decodes and closes it.
 * decode maps LoadOptions onto decoder options, or onto a placeholder bitmap when one is given,
 * and leaves the stream open. An IOException in the sampled path is logged and turned into a null
 * result.
 */
package com.yahoo.mobile.client.share.bitmap2;

import android.graphics.Bitmap;
import android.util.Log;

import com.yahoo.mobile.client.android.ymagine.BitmapFactory;
import com.yahoo.mobile.client.share.bitmap.BitmapHelper;
import com.yahoo.mobile.client.share.cache.LoadOptions;
import com.yahoo.mobile.client.share.tee.BitmapResizer;
import com.yahoo.mobile.client.share.logging.Logger;

import java.io.IOException;
import java.io.InputStream;

public class DefaultBitmapAllocator implements BitmapAllocator {

    private static final String TAG = "DefaultBitmapAllocator";

    /**
     * Decode the given stream to a bitmap, with options.
     *
     * @param inputStream stream to decode; it is closed afterwards
     * @param opts decode options, may be null
     * @param sample sample size to reduce memory usage
     * @return decoded bitmap, or null if the stream is null
     * @throws IOException when closing the stream fails
     */
    private static Bitmap decodeWithOptions(InputStream inputStream, BitmapFactory.Options opts,
                                            int sample) throws IOException {
        // A null stream skips decoding entirely and the method returns null without throwing.
        Bitmap value = null;

        if (inputStream != null) {

            // A caller may pass null options; a fresh set is made so the fields below always have
            // a target.
            if (opts == null) {
                opts = new BitmapFactory.Options();
            }

            // Set options
            opts.inJustDecodeBounds = false;
            // The sample from decodeSampled is passed through as is, so whatever
            // calculateInSampleSize returns decides the reduction.
            opts.inSampleSize = sample;
            opts.inPurgeable = true;
            opts.inInputShareable = true;

            // Decode
            value = BitmapFactory.decodeStream(inputStream, null, opts);

            // Cleanup
            inputStream.close();
        }
        return value;
    }

    @Override
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Bitmap decodeSampled(InputStream inputStream, int reqWidth, int reqHeight) {
        Bitmap bitmap;
        try {
            // The sample size comes from the stream's bounds measured against reqWidth and
            // reqHeight, and the same stream is then handed on for the real decode.
            int sample = BitmapHelper.calculateInSampleSize(
                    BitmapHelper.decodeBoundsFromStream(inputStream), reqWidth, reqHeight);

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inDither = false;
            decodeOptions.inScaled = false;
            // Requests full 32-bit ARGB output with no dithering and no density scaling, so pixel
            // values are left as decoded.
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = decodeWithOptions(inputStream, decodeOptions, sample);

        } catch (IOException ioe) {
            ioe.printStackTrace();
            if (Logger.logLevel <= Log.ERROR) {
                Logger.error(TAG, "An error occurred when resizing/rotating the picture", ioe);
            }
            // Any IOException, including one thrown while closing the stream, yields null rather
            // than propagating.
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    public Bitmap decode(InputStream inputStream, LoadOptions loadOptions) {
        final Bitmap bitmap;
        if (loadOptions != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();

            // Exact size crops, otherwise the image is fitted keeping its ratio
            opts.inNative = true;
            // With exact size the decoder crops to the target. Otherwise it fits inside it and
            // keeps the aspect ratio, so these three flags always pair crop against fit.
            opts.inFit = !loadOptions.isExactSize();
            opts.inKeepRatio = !loadOptions.isExactSize();
            opts.inCrop = loadOptions.isExactSize();

            // A width or height of zero or less leaves that bound at the options' default, so only
            // the positive dimensions limit the output.
            if (loadOptions.getWidth() > 0) {
                opts.inMaxWidth = loadOptions.getWidth();
            }
            if (loadOptions.getHeight() > 0) {
                opts.inMaxHeight = loadOptions.getHeight();
            }

            Bitmap placeholder = loadOptions.getPlaceholder();
            if (placeholder != null) {
                // When a placeholder is given, the stream is decoded into it by BitmapResizer, and
                // the options built above are not passed in this branch.
                bitmap = BitmapResizer.decodeInto(inputStream, placeholder);
            } else {
                bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
            }
        } else {
            // Without LoadOptions the stream is decoded with the decoder's defaults and no size
            // limits.
            bitmap = BitmapFactory.decodeStream(inputStream);
        }
        return bitmap;
    }
}
