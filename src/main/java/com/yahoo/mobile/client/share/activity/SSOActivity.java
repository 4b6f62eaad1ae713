/*
 * Shows the device's signed-in accounts for single sign-on and reacts to taps, edits and sign-in
 * results. refreshOnResume loads the account set, applies the intent's filter and sorts it into a
 * new SsoAccountAdapter; an empty set sends the user straight to web sign-in. A tap either
 * activates the account, starts a single-tap sign-in through the base class, or opens
 * SignInWebActivity for result 909. Edit mode, entered from the edit button or a long press, lets
 * accounts be selected and signed out after a confirmation dialog. The adapter's selection
 * observable drives the remove button through update(). editMode, adapter and confirmDialog are
 * shared across these paths, and each exit from edit mode also needs adapter.exitSelectionMode.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.yahoo.mobile.client.android.account.R;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.AccountListener;
import com.yahoo.mobile.client.share.account.AccountSessionManager;
import com.yahoo.mobile.client.share.account.ResultCallback;
import com.yahoo.mobile.client.share.account.SignInResult;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.DialogUtils;
import com.yahoo.mobile.client.share.accountmanager.SsoAccountFilter;
import com.yahoo.mobile.client.share.cache.ImageCacheLoaderFactory;
import com.yahoo.mobile.client.share.cache.ImageManager;
import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class SSOActivity extends BaseAccountActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Observer{

	protected String logTag = "SSOActivity";
	
	private ListView listView;
	
	SsoAccountAdapter adapter;
	
	private ImageManager imageLoader;
	
	private boolean editMode;
	
	private View editAccountButton, removeAccountButton, editModeExitButton, addAccountButton;
	
	Dialog confirmDialog;
	
	private PopupWindow dropdownMenu;
	private int dropdownOffset;
	private View dropdownRemove;
	
	/**
	 * Copies the manager's cookies, the sign-in URL and the notify_listener flag into the web
	 * sign-in intent, then finishes. Used when no accounts remain, so Back does not return to an
	 * empty list.
	 */
	final void launchSignIn(String yid) {
		
		Intent signInWebActivityIntent = new Intent(this, SignInWebActivity.class);
		
		signInWebActivityIntent.putExtra("intent_para_bcookie", accountManager.getBCookie());
        signInWebActivityIntent.putExtra("intent_para_fcookie", accountManager.getFcCookie());
        signInWebActivityIntent.putExtra("intent_para_fscookie", accountManager.getFscCookie());		
        signInWebActivityIntent.putExtra("signin_uri", AccountSessionManager.getSignInUrl());
        signInWebActivityIntent.putExtra("signin_method", "signin");
        signInWebActivityIntent.putExtra("notify_listener", getIntent().getBooleanExtra("notify_listener", false));
        if (!Util.isEmpty(yid)) {
            signInWebActivityIntent.putExtra("account_yid", yid);
        }
		
		startActivity(signInWebActivityIntent);
		finish();
	}
	
	/**
	 * Same extras as launchSignIn except notify_listener. This activity stays open, and
	 * onActivityResult handles request code 909. An empty yid, as the add button passes, leaves
	 * out account_yid.
	 */
	final void launchSignInForResult(String yid) {
		
		Intent signInWebActivityIntent = new Intent(this, SignInWebActivity.class);
		
		signInWebActivityIntent.putExtra("intent_para_bcookie", accountManager.getBCookie());
        signInWebActivityIntent.putExtra("intent_para_fcookie", accountManager.getFcCookie());
        signInWebActivityIntent.putExtra("intent_para_fscookie", accountManager.getFscCookie());		
        signInWebActivityIntent.putExtra("signin_uri", AccountSessionManager.getSignInUrl());
        signInWebActivityIntent.putExtra("signin_method", "signin");
        if (!Util.isEmpty(yid)) {
            signInWebActivityIntent.putExtra("account_yid", yid);
        }
		
		startActivityForResult(signInWebActivityIntent, 909);
	}
	
	/**
	 * Each post helper hands a runnable to the inherited handler, so the dialog or toast appears
	 * from its queue rather than inside onAuthError.
	 */
	private void postSignInSuccess(String msg) {
        handler.post(new SessionExpiredDialogRunnable(this, msg));
    }
	
	private void postSignInError(String msg) {
        handler.post(new MessageDialogRunnable(this, msg));
    }
	
	/**
	 * Rebinds the existing adapter and listeners to the list inflated by initViews after a
	 * configuration change. In edit mode it also restores the button state, showing remove only
	 * while something is selected.
	 */
	private void updateViews() {
		listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);		
        if (editMode) {
        	removeAccountButton.setVisibility(adapter.getSelectedItems().size() > 0 ? View.VISIBLE : View.INVISIBLE);
        	editModeExitButton.setVisibility(View.VISIBLE);
    		addAccountButton.setVisibility(View.GONE);
    		editAccountButton.setVisibility(View.INVISIBLE);
        }
	}
	private void postSignInWarning(String msg) {
        handler.post(new ToastRunnable(this, msg));
    }
	private void showSignOutDialog() {
		// do nothing if no account is selected
		if (adapter.getSelectedItems().size() < 1) {
			return;
		}
		boolean isMulti = adapter.getSelectedItems().size() > 1;
		// set the profile picture if we have something
		boolean isHD = !isMulti && ThemeUtils.getScreenDpi(getApplicationContext()) >= 150;
		View customView = getLayoutInflater().inflate(R.layout.account_sso_confirm_dlg, null);
		if (isHD) {
			IAccount account = adapter.getSelectedItems().iterator().next().account;
			ImageView image = (ImageView) customView.findViewById(R.id.sso_confirm_dlg_image);
			String uri = account.getImageUrl();
			if (uri != null) {
				imageLoader.display(image, Uri.parse(uri));
			}
			// Falls back to the unknown-user placeholder when the image view still has no drawable
			// at this point, which includes a null image URL.
			if (image.getDrawable() == null) {
				image.setImageResource(R.drawable.account_profile_user_unknown);
			}
			image.setVisibility(View.VISIBLE);
			TextView txtView = (TextView) customView.findViewById(R.id.sso_confirm_dlg_uid);
			txtView.setText(account.getUserName());
			txtView.setVisibility(View.VISIBLE);
			txtView.setTextColor(ThemeUtils.getTextColor());
		}
		// set the message
		TextView txtView = (TextView) customView.findViewById(R.id.sso_confirm_dlg_message);
		CharSequence appLabel = AccountUtils.getAppLabel(getApplicationContext());
		// Without an app label a fixed string is used; otherwise the single or plural format
		// string gets the label, formatted with Locale.US.
		if (Util.isEmpty(appLabel)) {
			txtView.setText(isMulti ? getString(R.string.account_sign_out_confirm_multiple) : getString(R.string.account_sign_out_confirm));
		} else {
			final String formatStrResId = isMulti ?
					getString(R.string.account_sign_out_confirm_multiple_app) : getString(R.string.account_sign_out_confirm_app);
			txtView.setText(String.format(Locale.US, formatStrResId, appLabel));
		}
		txtView.setTextColor(ThemeUtils.getTextColor());
		// construct dialog
		confirmDialog = new Dialog(this);
		DialogUtils.setupTwoButtonDialog(confirmDialog, null,
				getString(R.string.cancel), new SsoCancelRemoveListener(this),
				getString(R.string.account_sign_out), new SsoDismissRefreshListener(this));
		// inject custom view
		View msgContainer = confirmDialog.findViewById(R.id.account_custom_dialog_message);
		// Replaces the template's message view with the custom view at the same child index, so
		// the dialog's other children keep their order.
		ViewGroup vg  = (ViewGroup) msgContainer.getParent();
		// keep track of msg position
		int idx = vg.indexOfChild(msgContainer);
		// replace msg view
		vg.removeView(msgContainer);
		vg.addView(customView, idx);
		confirmDialog.show();
	}
	
	final void signOutAll() {
		// copy to avoid concurrent modification
		ArrayList<SsoAccountItem> selectedItems = new ArrayList<SsoAccountItem>(adapter.getSelectedItems());
		for (SsoAccountItem item : selectedItems) {
			accountManager.signOutDevice(item.account.getYid());
			adapter.removeItem(item);
			AccountUtils.logEvent("asdk_sso_remove_account_confirm", true, null);
		}
		exitEditMode();
		adapter.exitSelectionMode();
	}
	
	private void postUpgradeRequired() {
        handler.post(new AirplaneModeDialogRunnable(this));
    }
	
	private void postReverifyRequired() {
        handler.post(new BrowserAuthDialogRunnable(this));
    }
	
	private void enterEditMode() {
		// Leaves the remove button alone; update() or the long-press handler shows it once
		// something is selected.
		editMode = true;
		// set buttons visible
    	editModeExitButton.setVisibility(View.VISIBLE);
		addAccountButton.setVisibility(View.GONE);
		editAccountButton.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Does not end the adapter's selection mode, so every caller follows it with
	 * adapter.exitSelectionMode.
	 */
	private void exitEditMode() {
		editMode = false;
    	removeAccountButton.setVisibility(View.INVISIBLE);
    	editModeExitButton.setVisibility(View.GONE);
    	addAccountButton.setVisibility(View.VISIBLE);
    	if (confirmDialog != null && confirmDialog.isShowing()) {
    		confirmDialog.dismiss();
    	}
    	// Clearing the field means a later configuration change does not reopen a dialog for a
    	// finished edit.
    	confirmDialog = null;
    	editAccountButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initViews() {
		// Re-resolves every view field after loadData's setContentView, because references into
		// the previous layout no longer point at what is on screen.
		rootView = findViewById(R.id.account_sign_in_screen);
		if (rootView != null) {
			rootView.setOnClickListener(this);
		}
		
		listView = (ListView) findViewById(R.id.select_ids_listview);
		
		editAccountButton = findViewById(R.id.edit_account_button);
		editAccountButton.setOnClickListener(this);
    	editAccountButton.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
		
		removeAccountButton = findViewById(R.id.remove_account_button);
    	removeAccountButton.setOnClickListener(this);
    	removeAccountButton.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);

    	editModeExitButton = findViewById(R.id.edit_mode_exit);
    	editModeExitButton.setOnClickListener(this);
    	
    	addAccountButton = findViewById(R.id.add_account);
    	addAccountButton.setOnClickListener(this);
    	
    	// dropdown menu
    	// first calculate the offset
    	View dropdown = getLayoutInflater().inflate(R.layout.account_menu_dropdown, null);
    	// Measures both views unconstrained to get their natural widths. For example, a 200px menu
    	// and a 48px button give an offset of 152.
    	dropdown.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    	View editAccount = editAccountButton;
    	editAccount.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    	dropdownOffset = dropdown.getMeasuredWidth() - editAccount.getMeasuredWidth();
    	// then initialise
    	dropdownRemove = dropdown.findViewById(R.id.dropdown_remove);
    	dropdownRemove.setOnClickListener(this);
    	dropdownMenu = new PopupWindow(dropdown, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	dropdownMenu.setFocusable(true);
    	// A non-null background lets a focusable PopupWindow close on an outside touch or the back
    	// key.
    	dropdownMenu.setBackgroundDrawable(new ColorDrawable());
		
		FrameLayout middleContainer = (FrameLayout) findViewById(R.id.accountMiddleContainer);
		AccountListener listener = AccountSessionManager.getListener();
		// The listener's custom view is added only while the container holds just its layout
		// child, so it is never added twice. Index 0 places it behind that child.
		if (listener != null && middleContainer.getChildCount() == 1) {
			View customView = listener.getCustomView();
			if (customView != null) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				middleContainer.addView(customView, 0, params);
				middleContainer.setBackgroundDrawable(null);
			}
		}
	}
	
	@Override
	protected void onAuthError(int resultType, String msg) {
	    // For code 102 the stored account for yahooId is refreshed with the app id before the code
	    // is handled below.
	    if (resultType == 102) {
	        AccountSessionManager.getInstance(this).getAccount2(yahooId).refresh(false, 
	                AccountSessionManager.getInstance(this).getAppId());
	    }
		// Codes 100 and 200 show the session-expired dialog unless the activity is finishing.
		if (resultType == 100 || resultType == 200) {
		    
			if (!isFinishing()) {
				postSignInSuccess(msg);
			}
		} else if (retryAllowed && !isFinishing()) {
			Toast.makeText(getApplicationContext(), R.string.account_unable_to_sign_in, Toast.LENGTH_LONG).show();
			finish();
		} else {
			// 2301 shows the airplane-mode dialog, 2300, 2302 and 2304 show the message dialog,
			// 2303 and 2306 show the browser-auth dialog, and any other code shows a toast.
			switch (resultType) {
			
			case 2301:
				postUpgradeRequired();
				break;
			
			case 2300:
			case 2302:
			case 2304:
				postSignInError(msg);
				break;
				
			case 2303:
			case 2306:
				postReverifyRequired();
				break;
				
			default:
				postSignInWarning(msg);
			}
		}
	}

	@Override
	protected void loadData() {
		// Only inflates the layout; initViews must run afterwards to rebind the view fields.
		setContentView(R.layout.account_sso_view);
	}

	@Override
	protected void refreshOnResume() {
		accountManager = AccountSessionManager.getInstance(this);
        Set<IAccount> accounts = accountManager.getAccountSet();
        // apply filters
        SsoAccountFilter filter = SsoAccountFilter.fromBundle(getIntent().getExtras());
        // The emptiness check below inspects the same set object that was handed to the filter.
        filter.filter(accounts);
        // finish activity if no accounts
        if (Util.isEmpty(accounts)) {
        	if (!isFinishing()) {
            	launchSignIn(yahooId);
        	}
        } else {
        	if (!Util.isEmpty(yahooId)) {
                IAccount account = accountManager.getAccount2(yahooId);
                // An account with a login token but no slcc cookie is signed in automatically
                // behind a splash layout. retryAllowed makes any failure toast and finish instead
                // of showing a dialog.
                if (Util.isEmpty(account.getSlccCookie()) && !Util.isEmpty(account.getLoginToken())) {
                    setContentView(R.layout.account_splash_view);
                    retryAllowed = true;
                    showLoggingIn();
                }
            }
            
            List<IAccount> sorted = new ArrayList<IAccount>(accounts);
            
            // sort and refresh adapter
            Collections.sort(sorted, new SsoAccountComparator(this));
            // While in edit mode the existing adapter, and the selection it holds, is kept rather
            // than rebuilt.
            if (!editMode) {
            	imageLoader = new ImageCacheLoaderFactory().createImageCacheLoader(getApplicationContext());
                adapter = new SsoAccountAdapter(this, sorted, getLayoutInflater(), imageLoader);
                // Registers update() to receive the selected-item count whenever the selection
                // changes.
                adapter.getSelectionObservable().addObserver(this);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);
                listView.setOnItemLongClickListener(this);		
            }
        }
	}
	
	protected void showLoggingIn() {
        
        // The message names yahooId only when retryAllowed is set.
        String loggingInMessage = this.retryAllowed?
                String.format(getString(R.string.account_logging_into_yahoo_as), yahooId)
                : getString(R.string.account_logging_into_yahoo);
        
        //post progress dialog
        if (progressDialog != null) {
            // Any dialog already showing is dismissed before a new one replaces the reference.
            if (progressDialog.isShowing()) progressDialog.dismiss();
        }
        
        progressDialog = new ProgressDialog(this, R.style.Theme_Account_Dialog);
        progressDialog.setTitle("");
        progressDialog.setMessage(loggingInMessage);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.setOnCancelListener(new SsoCancelListener(this));
        // The user can cancel only with Back, which goes to SsoCancelListener; a touch outside the
        // dialog does not cancel it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        
        //start signInMode
        super.startSignIn(null, SignInMode.SINGLETAP);
        
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK carrying "slcc_login" is forwarded whole whatever the request code was.
		if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("slcc_login")) {
			setResult(Activity.RESULT_OK, data);
			finish();
		} else if (requestCode == 909) {
	        // pass through the result
			if (resultCode == Activity.RESULT_OK) {
        		setResult(Activity.RESULT_OK);
				finish();
	        } else if (resultCode == 803) {
	        	finish();
	        } else {
	        	yahooId = null;
	        }
		}
	}
	
	@Override
	public void onBackPressed() {
		// A pending sign-in callback gets onResult(0, null) and the stored state is cleared before
		// the default Back handling.
		if (shouldNotifyListener()) {
	        ResultCallback callback = accountManager.getSignInState();
	        callback.onResult(0, null);
	        accountManager.clearSignInState();
	    }
	    super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v == editModeExitButton) {
			exitEditMode();
			adapter.exitSelectionMode();
		} else if (v == removeAccountButton) {
			AccountUtils.logEvent("asdk_sso_remove_account", true, null);
			showSignOutDialog();
		} else if (v == addAccountButton) {
			AccountUtils.logEvent("asdk_sso_add_account", true, null);
			launchSignInForResult("");
		} else if (v == editAccountButton && !editMode) {
			adapter.enterSelectionMode();
			enterEditMode();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-inflates the layout and rebinds views without leaving edit mode. A dialog that was
		// open is recreated afterwards, so its custom view is inflated again for the new
		// configuration.
		boolean dialogWasShowing = false;
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
			dialogWasShowing = true;
		}
		loadData();
		initViews();
		updateViews();
		if (dialogWasShowing) {
			showSignOutDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handle the sign up 
        if (getIntent().getBooleanExtra("need_upgrade", false)) {
            startUpgrade(getIntent().getStringExtra("upgrade_info"));
        } else if (getIntent().getBooleanExtra("need_reverify", false)) {
            startSignUp(getIntent().getStringExtra("upgrade_info"));
        }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SsoAccountItem item = (SsoAccountItem) adapter.getItem(position);
		// In edit mode a tap only toggles selection. Otherwise an active account becomes current,
		// the pending callback gets success and a SUCCESS result is reported. A cookie or login
		// token starts single-tap sign-in, and anything else opens web sign-in for the user name.
		if (editMode) {
			adapter.toggleItem(item);
		} else {
			yahooId = item.account.getYid();
			String name = item.account.getUserName();
			boolean active = item.account.isActive();
			boolean upgrade = !Util.isEmpty(item.account.getSlccCookie());
			if (active) {
				// Go to the next page
				signInMode = SignInMode.SINGLETAP;
	            ResultCallback callback = accountManager.getSignInState();
	            accountManager.setActiveAccount(name);
	    	    if (callback != null) {
	                callback.onSuccess(yahooId);
	                accountManager.clearSignInState();
	            }
	    	    onAccountResult(SignInResult.SUCCESS, 0, name); 
			} else if (upgrade) {
				// show logging in
				showLoggingIn();
			} else if (!Util.isEmpty(item.account.getLoginToken())) {
				// show logging in
				showLoggingIn();
			} else {
				// launch signin
				launchSignInForResult(name);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		SsoAccountItem item = (SsoAccountItem) adapter.getItem(position);
		boolean consumeEvent = false;
		// Only outside edit mode does a long press select the item, enter edit mode and show
		// remove directly; in edit mode it returns false and is not consumed.
		if (!editMode) {
			adapter.selectOnLongPress(item);
			enterEditMode();
			removeAccountButton.setVisibility(View.VISIBLE);
			consumeEvent = true;
		}
		return consumeEvent;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumeEvent = false;
		// In edit mode Back leaves edit mode instead of the activity. adapter may still be null if
		// refreshOnResume has not yet built one.
		if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
			exitEditMode();
			if (adapter != null) {
				adapter.exitSelectionMode();
			}
			consumeEvent = true;
		} else {
			consumeEvent = super.onKeyDown(keyCode, event);
		}
		return consumeEvent;
	}

	@Override
	protected void onStart() {
		super.onStart();
		AccountUtils.logEvent("asdk_sso_screen");
	}
	
	@Override
	protected void onStop() {
		// Closing the menu and edit mode on stop means the screen always comes back in normal
		// mode.
		if (dropdownMenu != null && dropdownMenu.isShowing()) {
			dropdownMenu.dismiss();
		}
		exitEditMode();
		if (adapter != null) {
			adapter.exitSelectionMode();
		}
		super.onStop();
	}
	
	@Override
	public void update(Observable observable, Object data) {
        // data is the Integer selected count from the adapter's observable; 0 hides the remove
        // button and any positive count shows it.
        int count = (Integer) data;
        removeAccountButton.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
