/*
 * Shows a long toast on the callback's activity with the GCM error text followed directly by the
 * throwable's message; RegisterCallback posts it with runOnUiThread, so it runs on the UI thread.
 */
package com.yahoo.arrow.gcm;

import android.widget.Toast;

import com.yahoo.arrow.R;

class ErrorToastRunnable implements Runnable {
  final RegisterCallback callback;
  final Throwable error;

  ErrorToastRunnable(RegisterCallback callback, Throwable error) {
    this.callback = callback;
    this.error = error;
  }

  @Override
  public void run() {
    Toast.makeText(
            callback.activity,
            callback.activity.getString(R.string.error_gcm) + error
                    .getMessage(), Toast.LENGTH_LONG).show();
  }
}
