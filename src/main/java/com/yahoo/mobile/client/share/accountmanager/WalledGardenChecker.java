package com.yahoo.mobile.client.share.accountmanager;

import com.yahoo.mobile.client.share.activity.WalledGardenCallback;

import java.util.Calendar;

/**
 * Process-wide singleton reached through getInstance().
 */
public class WalledGardenChecker {

	public static final String TAG = WalledGardenChecker.class.getSimpleName();
	static Calendar calendar;
	WalledGardenCallback callback;
	private static WalledGardenChecker instance;
	boolean inProgress = false;
	long lastCheckTime = -1;

	private WalledGardenChecker() {
		calendar = Calendar.getInstance();
	}

	/**
	 * Returns the instance of this WalledGardenChecker class.
	 * 
	 * @return the shared instance
	 */
	public static synchronized WalledGardenChecker getInstance() {
		if (instance == null) {
			instance = new WalledGardenChecker();
		}
		return instance;
	}

	/**
	 * Determines whether this WalledGardenChecker has performed a walled garden check lately.
	 * 
	 * @return true if no check performed before, or lastCheckTime was at more than 5 minutes ago.
	 */
	private boolean isCheckDue() {
		// -1 means no check has run yet. 5 * 60 * 1000 = 300000 ms, and the l suffix makes the
		// product a long.
		return lastCheckTime == -1 || (Calendar.getInstance().getTimeInMillis() - lastCheckTime > 5 * 60 * 1000l);
	}

	/**
	 * Checks if we are currently behind a walled garden.
	 * 
	 * @param paramWalledGardenCallback
	 *            to execute on result returned
	 */
	public void checkForWalledGarden2(WalledGardenCallback paramWalledGardenCallback) {
        // A null callback throws instead of being ignored.
        if (paramWalledGardenCallback == null) {
          throw new RuntimeException(TAG + ": checkForWalledGarden(): task callback can not be null.");
        }

        // While a check is running, or when the last one is under five minutes old, the caller
        // gets WALLED_GARDEN at once and no task starts.
        if ((this.inProgress) || (!isCheckDue())) {
          paramWalledGardenCallback.onResult(WalledGardenResult.WALLED_GARDEN);
        } else {
          // Only one callback is kept; a later call that starts a check replaces it.
          this.callback = paramWalledGardenCallback;
          

          new WalledGardenCheckTask(this).execute(new Void[0]);
        }
	}

}
