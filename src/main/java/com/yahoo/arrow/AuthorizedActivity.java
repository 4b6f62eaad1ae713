package com.yahoo.arrow;

import android.os.Bundle;

import com.yahoo.arrow.authorization.AuthManager;

import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * A base Activity class for activities that require a user to be signed in the app
 * to work properly. This will make a call to ensure that the user is still authorized.
 * If the user is not, the authorization manager will be called
 * to complete sign in.
 */
public class AuthorizedActivity extends ArrowBaseActivity {

	@Inject @Named("DefaultBackground") Executor backgroundExecutor;
	@Inject AuthManager authorizationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Injected after super.onCreate and before onResume, which reads backgroundExecutor.
        MainApplication.getAppComponent(this).inject(this);
	}
	
	/**
	 * This method makes sure the user is still authorized when the activity is
	 * brought into view.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// The check is handed to the "DefaultBackground" executor on every resume, not just the
		// first.
		backgroundExecutor.execute(new AuthorizationCheckTask(this));
	}
}
