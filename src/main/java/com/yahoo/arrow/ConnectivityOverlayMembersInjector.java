/*
 * Dagger members injector that sets ConnectivityOverlay's callStateMachine and
 * connectivityObservable fields from the two providers it has held since construction. Each
 * provider is called once per injectMembers call, and create is a static shortcut for the
 * constructor.
 */
package com.yahoo.arrow;

import rx.subjects.ReplaySubject;

import javax.inject.Provider;

public final class ConnectivityOverlayMembersInjector implements dagger.MembersInjector<ConnectivityOverlay> {
  private final Provider<CallStateMachine> callStateMachineProvider;
  private final Provider<ReplaySubject<Boolean>> connectivityObservableProvider;
  
  public ConnectivityOverlayMembersInjector(
      Provider<CallStateMachine> callStateMachineProvider, 
      Provider<ReplaySubject<Boolean>> connectivityObservableProvider) {  
    // The null checks are asserts, so they run only when assertions are enabled.
    assert callStateMachineProvider != null;
    this.callStateMachineProvider = callStateMachineProvider;
    assert connectivityObservableProvider != null;
    this.connectivityObservableProvider = connectivityObservableProvider;
  }

  public static dagger.MembersInjector<ConnectivityOverlay> create(
      Provider<CallStateMachine> callStateMachineProvider, 
      Provider<ReplaySubject<Boolean>> connectivityObservableProvider) {    
    return new ConnectivityOverlayMembersInjector(callStateMachineProvider, connectivityObservableProvider);
  }

  @Override
  public void injectMembers(ConnectivityOverlay instance) {
    // A null instance fails fast with NullPointerException, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.callStateMachine = callStateMachineProvider.get();
    instance.connectivityObservable = connectivityObservableProvider.get();
  }
}
