/*
 * Base Observer for Snoopy tasks: completion does nothing and errors are only logged, so
 * subclasses implement just onNext.
 */
package com.yahoo.arrow;

import rx.Observer;

public abstract class SnoopyCallbackSubscriber<T> implements Observer<T> {

  @Override
  public void onCompleted() {
  }

  @Override
  public void onError(Throwable throwable) {
    Logger.error(Analytics.TAG, "Error getting Snoopy instance.", throwable);
  }
}
