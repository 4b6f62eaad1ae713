/*
 * Opens app-install links read from ConfigLoader, trying the install-app URI first and falling
 * back to the install URI; it can also open any URI through a system chooser. openLink returns
 * whether an activity was started. A missing primary URI or no handler for it leads to the
 * fallback, and a fallback with no handler returns false instead of throwing.
 */
package com.yahoo.arrow.friendui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yahoo.arrow.R;
import com.yahoo.arrow.analytics.ConfigLoader;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ExternalLinkOpener {

    private static final String TAG = ExternalLinkOpener.class.getSimpleName();

    @Inject ConfigLoader configLoader;

    @Inject
    public ExternalLinkOpener() {
    }

    private boolean openPrimaryLink(Context context) {
		// A null or blank URI throws IllegalArgumentException so that openLink switches to the
		// fallback. startActivity throws ActivityNotFoundException when nothing handles the URI.
		final String uriStr = configLoader.getConfig().getInstallAppUri();
        if (StringUtils.isNullOrBlank(uriStr)) {
            throw new IllegalArgumentException("Invalid URI");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
        // The target is kept out of the back stack and opens as a separate document in a new task
        // each time.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        );
        context.startActivity(intent);
        return true;
    }

    private boolean openSecondaryLink(Context context) {
        boolean opened = false;

        // A null or blank URI returns false instead of throwing.
        final String uriStr = configLoader.getConfig().getInstallUri();
        if (StringUtils.isNullOrBlank(uriStr)) {
            opened = false;
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr)));
            opened = true;
        }
        return opened;
    }

    public void openWithChooser(Context context, String uri) {
        // Does nothing for a null context or a null or blank URI.
        if (context != null && !StringUtils.isNullOrBlank(uri)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            Intent chooser = Intent.createChooser(intent, context.getString(R.string.open_with));
            context.startActivity(chooser);
        }
    }

    public boolean openLink(Context activity) {
        boolean opened = false;
        try {
            // A null activity returns false without trying the fallback.
            if (activity == null) {
                opened = false;
            } else {
                opened = openPrimaryLink(activity);
            }
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            // fall back to the secondary link when the primary one is missing or cannot be opened
            try {
                opened = openSecondaryLink(activity);
            } catch (ActivityNotFoundException ignored) {
                opened = false;
            }
        }
        return opened;
    }
}
