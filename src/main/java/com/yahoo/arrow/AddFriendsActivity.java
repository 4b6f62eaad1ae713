/*
 * Hosts the add-friends screens in R.id.container, starting with the options fragment, and lets a
 * name received over NFC fill in the search fragment. onBackStackChanged checks whichever fragment
 * is now in the container and sets the header text for it. It keeps searchFragment pointing at
 * that fragment only while it is a SearchFragment. handleNfcIntent runs for both the launching
 * intent and later ones, and writes the name into searchFragment when one is tracked.
 */
package com.yahoo.arrow;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import javax.inject.Inject;

public class AddFriendsActivity extends AuthorizedActivity implements FragmentManager.OnBackStackChangedListener {
    private static final String TAG = AddFriendsActivity.class.getSimpleName();

    public static Intent createIntent(Context context) {
        return new Intent(context, AddFriendsActivity.class);
    }

    @Inject NfcHelper nfcHelper;

    @InjectView(R.id.search) TextView mSearch;
    @OnClick(R.id.close_button)
    public void onClose() {
        onBackPressed();
    }


    @InjectView(R.id.placeholder) ImageView mPlaceHolder;
    @InjectView(R.id.tabbar) View mTabBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        // Dependencies are injected before handleNfcIntent below reads nfcHelper, and views are
        // bound only after setContentView has built them.
        MainApplication.getAppComponent(this).inject(this);
        ButterKnife.inject(this);

        getFragmentManager().addOnBackStackChangedListener(this);

        // On recreation the fragment manager restores the container's fragment, so the options
        // fragment is added only on a first start.
        if (savedInstanceState == null) {
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, AddFriendsOptionsFragment.create())
                    .commit();
        }
        handleNfcIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only on the first start.
        Analytics.logEventWithFlag(AnalyticsEvent.ADDFRIENDS_VIEW, false);
    }



    @Override
    public void onNewIntent(Intent newIntent) {
        handleNfcIntent(newIntent);
    }

    private void handleNfcIntent(Intent intent) {
        Logger.debugLines(TAG, "Manage NFC call, isNfc: " + nfcHelper.isNfcIntent(intent));
        if(nfcHelper.isNfcIntent(intent)) {
            String name = nfcHelper.readMessageFromIntent(intent);
            Logger.debugLines(TAG, "Received other name via NFC: " + name);
            // searchFragment is set only by onBackStackChanged, so a name that arrives before the
            // search screen has been pushed is logged and dropped.
            if (searchFragment != null) {
                searchFragment.setInputText(name);
            }
        }
    }

    public View getTabBar() {
        return mTabBar;
    }

    /**
     * Null except while a SearchFragment is in the container.
     */
    SearchFragment searchFragment;

    public void setPlaceholderVisible(boolean visible){
        mPlaceHolder.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Writes the title into the search header text view rather than the window title.
     */
    @Override
    public void setTitle(int titleId) {
        mSearch.setText(getString(titleId));
    }

    @Override
    public void onBackStackChanged() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof SearchFragment) {
            searchFragment = (SearchFragment) fragment;
            setTitle(R.string.add_friends_option_1_label);
        } else if (fragment instanceof AddressBookContainerFragment) {
            searchFragment = null;
            setTitle(R.string.contacts_tab_navbar_title);
        } else {
            searchFragment = null;
            setTitle(R.string.add_friends_navbar_title);
        }
    }
}
