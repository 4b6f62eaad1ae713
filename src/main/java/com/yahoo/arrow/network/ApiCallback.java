package com.yahoo.arrow.network;

import android.content.Context;

import com.google.gson.JsonObject;
import com.yahoo.arrow.ApiError;
import com.yahoo.arrow.ConnectivityOverlay;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.authorization.AuthManager;
import com.yahoo.arrow.friendui.StringUtils;
import com.yahoo.mobile.client.share.util.UiThreadUtils;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Subscriber;

/**
 * Base Rx subscriber for API calls. onCompleted and onNext do nothing unless overridden, and
 * onError sends auth failures back to sign-in and reports every error.
 */
public abstract class ApiCallback extends Subscriber<JsonObject> {
  static final String TAG;

  static {
    TAG = ApiCallback.class.getSimpleName();
  }

  @Inject
  ConnectivityOverlay connectivityOverlay;

  @Inject
  CrashReporter analytics;

  @Inject
  Context context;

  @Inject
  AuthManager authManager;

  @Inject
  @Named("CONNECTIVITY_OBSERVABLE")
  rx.subjects.ReplaySubject<Boolean> connectivityObservable;

  public ApiCallback(Context context) {
    // The injected fields are null until this line runs, so subclasses may use them only after
    // super(context).
    MainApplication.getAppComponent(context).inject(this);
  }

  @Override
  public void onCompleted() {
  }

  /** Every response goes to onSuccess, which subclasses override. */
  @Override
  public void onNext(JsonObject jsonObject) {
    onSuccess(jsonObject);
  }

  public void onSuccess(JsonObject response) {
  }

  /** Every error goes to onFailure; overrides call super.onFailure to keep this handling. */
  @Override
  public void onError(Throwable t) {
    onFailure(t);
  }

  /**
   * Error handler which interprets network errors and sends analytics events for them.
   */
  public void onFailure(Throwable t) {
    StringBuilder errorMessageBuilder = new StringBuilder();

    // If it was an auth error, show invalid cookie message
    ApiError apiError = ApiError.fromThrowable(t);
    // A 403 of type noAccount, or any 401, is treated as an expired session and restarts sign-in.
    if (apiError != null && (apiError.matchesCodeAndType(403, "noAccount") || apiError.matchesCode(401))) {
      errorMessageBuilder.append(context.getString(R.string.login_invalid_cookie));
      authManager.completeSignIn(context);
    } else if (apiError != null && apiError.matchesCodeAndType(403, "deviceForbidden")) {
      errorMessageBuilder.append(context.getString(R.string.login_you_ve_been_logged_out));
      authManager.completeSignIn(context);
    } else if (!connectivityOverlay.isConnected()) {
      connectivityObservable.onNext(false);
    }

    // Runs for every error, including the auth cases above.
    reportError(errorMessageBuilder.toString(), t);
  }

  private void reportError(String errorMessage, Throwable throwable) {
    // A blank message means no toast. Toasts must be shown on the UI thread, hence the post.
    if (!StringUtils.isNullOrBlank(errorMessage)) {
      UiThreadUtils.runOnUiThread(new ErrorToastTask(
          this,
          errorMessage,
          throwable
      ));
    }

    if (throwable == null) {
      // Without an exception there is nothing to report, so only log the message
      Logger.debugLines(TAG, new String[]{errorMessage});
    } else {
      // Log the error and report the exception to analytics
      Logger.error(TAG, errorMessage, throwable);
      analytics.reportException(throwable);
    }
  }
}
