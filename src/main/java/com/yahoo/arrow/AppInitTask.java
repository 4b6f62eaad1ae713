/*
 * Runs the application's start-up sequence when executed. Each step fetches the application's
 * component again and calls one setup method on it, ending with the call state machine
 * initializer.
 */
package com.yahoo.arrow;

class AppInitTask implements Runnable {
    final MainApplication application;

    AppInitTask(MainApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        // Start-up steps of the application, in this order
        MainApplication.getAppComponent(application).setupCrashHandler();

        MainApplication.getAppComponent(application).observeLoginState();

        MainApplication.getAppComponent(application).clearTemporaryData();

        MainApplication.getAppComponent(application).observeSessionData();

        MainApplication.getAppComponent(application).setupConnectivityObservers();

        // Runs last, after crash handling, login, session and connectivity observers are set up.
        MainApplication.getAppComponent(application).callStateMachineInitializer().initialize();
    }
}
