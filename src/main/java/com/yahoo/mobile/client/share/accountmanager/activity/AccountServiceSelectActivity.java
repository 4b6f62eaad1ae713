/*
 * Lets the user choose which services offered by other apps should receive the account named by
 * the "account_yid" extra. onCreate sends an ordered broadcast asking for services and passes a
 * ServiceListReceiver as its final receiver. That receiver fills the package-visible servicesList
 * and serviceViews with one checked row per service. When Done is pressed, the tag of every
 * checked row becomes a bundle key mapped to the account name. The bundle is broadcast under an
 * inter-app permission, and the activity then finishes with RESULT_OK.
 */
package com.yahoo.mobile.client.share.accountmanager.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.yahoo.mobile.client.android.account.R;
import com.yahoo.mobile.client.share.account.AccountSource;
import com.yahoo.mobile.client.share.account.AccountSessionManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.app.AppUserAgentProvider;
import com.yahoo.mobile.client.share.logging.Logger;
import com.yahoo.mobile.client.share.util.Util;

import java.util.HashMap;
import java.util.Map;

public class AccountServiceSelectActivity extends Activity implements View.OnClickListener {

 	/**
 	 * Read once when the class loads; when true, onCreate paints the window with the dark account
 	 * background colour.
 	 */
 	private final static boolean hideOnPause = AppUserAgentProvider.isEnabled("ACCOUNT_HIDE_ON_PAUSE");

	private IAccount account;
	
	LinearLayout servicesList;
	/**
	 * Keyed by service id and written by ServiceListReceiver, which uses containsKey to avoid
	 * adding a second row for the same id.
	 */
	Map<String, View> serviceViews = new HashMap<String, View>(5);
	
	private Button doneButton;
	
	private AccountSource accountManager;
	
	@Override
	public void onClick(View v) {
		// Only the Done button is handled here; any other view that routes clicks to this listener
		// is ignored.
		if (v.getId() == doneButton.getId()) {
			// Account stays null when the yid extra is missing or empty; the activity then logs
			// and stays open without setting a result.
			if (account == null) {
				if (Logger.logLevel <= Log.ERROR) {
					Logger.e("AccountServiceSelectActivity", "Really strange, the account name is null");
				}
			} else {
				Bundle yids = new Bundle();
				for (View serviceView : serviceViews.values()) {
					CheckBox ckb = (CheckBox) serviceView.findViewById(R.id.account_service_item_checkbox);
					if (ckb.isChecked()) {
						// The key is the row tag "<pluginId>_<serviceId>" and the value is the
						// account name, so a checked row tagged "p_s" yields the entry "p_s" ->
						// account name.
						yids.putString((String)serviceView.getTag(), account.getAccountName());
					}
				}
				
				// With no box checked nothing is broadcast, but the result is still RESULT_OK.
				if (!yids.isEmpty()) {
					Intent bcast = new Intent("com.yahoo.mobile.client.share.account.broadcastselected");
					bcast.putExtras(yids);
					sendBroadcast(bcast, "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP");
				}
				
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (hideOnPause){
			final ColorDrawable back = new ColorDrawable(getResources().getColor(R.color.account_background_dark));
			getWindow().setBackgroundDrawable(back);
		}

		// Starts with result code RESULT_OK and an empty extras bundle that responders add to. The
		// final receiver's onReceive runs later on the main thread, after setContentView below has
		// set servicesList.
		sendOrderedBroadcast(new Intent("com.yahoo.mobile.client.share.account.askforservices"), "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP", new ServiceListReceiver(AccountServiceSelectActivity.this), null, RESULT_OK, null, new Bundle());
		//If it's handled, the resultExtra will come an bundle
		setContentView(R.layout.account_service);
		doneButton = (Button)findViewById(R.id.account_btn_done);
		doneButton.setOnClickListener(this);
		servicesList = (LinearLayout)findViewById(R.id.account_services_list);
		
		// get the account name
		String yid = getIntent().getStringExtra("account_yid");
		if (!Util.isEmpty(yid)) {
			accountManager = AccountSessionManager.getInstance(getApplicationContext());
			account = accountManager.getAccount2(yid);
			// The action bar is hidden only when a yid was given, the config flag is false and the
			// platform is API 11 or later, since getActionBar does not exist before that.
			if (!getResources().getBoolean(R.bool.account_config_showAccountServiceSelectActivityActionBar)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// Android 3.0 and above supports ActionBar
					ActionBar actionBar = getActionBar();
					if (actionBar != null) {
						actionBar.hide();
					}
				}
			}
		}
	}
}
