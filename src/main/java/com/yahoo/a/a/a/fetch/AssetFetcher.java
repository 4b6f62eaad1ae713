/*
 * Reads a JSON document bundled in the app's assets as a Fetcher source, optionally after a fixed
 * pause; FetcherFactory picks it when the source is null or lacks an http(s) prefix.
 */
package com.yahoo.a.a.a.fetch;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetFetcher extends Fetcher
{
    private final Context context;
    private final String fileName;

    private int delayMillis;

    AssetFetcher(Context context) {
        this(context, null);
    }

    AssetFetcher(Context context, String fileName) {
        this(context, fileName, 0);
    }

    AssetFetcher(Context context, String fileName, int delayMillis) {
        this.context = context;

        // A null name falls back to the bundled sample file, so the one-argument constructor opens
        // that asset.
        if (fileName != null) {
            this.fileName = fileName;
        } else {
            this.fileName = "sample-experiments.json";
        }

        this.delayMillis = delayMillis;
    }

    @Override
    protected InputStream openStream() throws IOException {
        // A delay of zero or less skips the pause; an interrupt only ends the pause early, and the
        // asset is still opened.
        if (delayMillis > 0) {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
            }
        }

        AssetManager mgr = context.getAssets();
        return mgr.open(fileName);
    }

    @Override
    protected void release()
    {
        ;
    }

}
