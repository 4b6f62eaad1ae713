/*
 * Maps an Analytics instance to its Snoopy stream, for flatMap in getSharedSnoopyObservable.
 */
package com.yahoo.arrow;

import com.yahoo.mobile.client.android.snoopy.Snoopy;

import rx.Observable;
import rx.functions.Func1;

final class SnoopyObservableGetter implements Func1<Analytics, Observable<Snoopy>> {

  @Override
  public Observable<Snoopy> call(Analytics analytics) {
    return analytics.getSnoopyObservable();
  }
}
