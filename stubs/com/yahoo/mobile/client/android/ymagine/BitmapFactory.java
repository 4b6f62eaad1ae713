package com.yahoo.mobile.client.android.ymagine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.InputStream;

/**
 * Stand-in for the maker's native image decoder (outside code that can't be had). It hands the
 * decoding on to android.graphics.BitmapFactory and then applies the extra options: the result
 * fits within inMaxWidth x inMaxHeight, keeping the aspect ratio (inKeepRatio), or is cropped to
 * fill exactly that box (inCrop).
 */
public class BitmapFactory {

    public static class Options extends android.graphics.BitmapFactory.Options {
        public boolean inNative;
        public boolean inFit;
        public boolean inKeepRatio;
        public boolean inCrop;
        public int inMaxWidth;
        public int inMaxHeight;
    }

    /** The native decoder needs no set-up here. */
    public static void init(Context context) {
    }

    public static Bitmap decodeStream(InputStream in) {
        return android.graphics.BitmapFactory.decodeStream(in);
    }

    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        return android.graphics.BitmapFactory.decodeByteArray(data, offset, length);
    }

    public static Bitmap decodeStream(InputStream in, Rect padding, Options opts) {
        Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(in, padding, opts);
        if (bitmap == null || opts == null || opts.inJustDecodeBounds) {
            return bitmap;
        }
        int maxWidth = opts.inMaxWidth > 0 ? opts.inMaxWidth : bitmap.getWidth();
        int maxHeight = opts.inMaxHeight > 0 ? opts.inMaxHeight : bitmap.getHeight();
        if (opts.inCrop) {
            float scale = Math.max((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            Bitmap scaled = scale(bitmap, scale);
            int x = Math.max(0, (scaled.getWidth() - maxWidth) / 2);
            int y = Math.max(0, (scaled.getHeight() - maxHeight) / 2);
            return Bitmap.createBitmap(scaled, x, y, Math.min(maxWidth, scaled.getWidth()),
                    Math.min(maxHeight, scaled.getHeight()));
        }
        if (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight) {
            return bitmap;
        }
        if (!opts.inKeepRatio) {
            return Bitmap.createScaledBitmap(bitmap, Math.min(maxWidth, bitmap.getWidth()),
                    Math.min(maxHeight, bitmap.getHeight()), true);
        }
        return scale(bitmap, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
    }

    private static Bitmap scale(Bitmap bitmap, float scale) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
