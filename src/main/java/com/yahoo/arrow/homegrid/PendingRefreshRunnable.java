package com.yahoo.arrow.homegrid;

/**
 * Shows the welcome dialog if the fragment is attached and the dialog hasn't been shown yet.
 */
class PendingRefreshRunnable implements Runnable {
    final HomeGridFragment fragment;

    PendingRefreshRunnable(HomeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // isAdded guards against running after the fragment has left its activity. The flag stops
        // repeat showings.
        if (fragment.isAdded() && !fragment.appPreferences.isHomeWelcomeShown()) {
            fragment.showWelcomeDialog();
        }
    }
}
