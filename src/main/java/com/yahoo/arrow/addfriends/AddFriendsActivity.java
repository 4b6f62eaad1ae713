/*
 * Hosts the add-friends screens in one fragment container, starting with AddFriendsFragment and
 * swapping in the address book through the AddFriendsDelegate callbacks. Each back-stack change
 * re-reads the container's fragment to pick the title shown in the search text view and to track
 * whether a SearchFragment is present. An NFC intent, at launch or through onNewIntent, gives the
 * other user's name, which is handed to that SearchFragment, so nfcHelper must be injected before
 * the first intent is handled.
 */
package com.yahoo.arrow.addfriends;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.ArrowActivity;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.NfcHelper;
import com.yahoo.arrow.R;
import com.yahoo.arrow.SearchFragment;

import javax.inject.Inject;

public class AddFriendsActivity extends ArrowActivity
    implements FragmentManager.OnBackStackChangedListener, AddFriendsDelegate {
    private static final String TAG = AddFriendsActivity.class.getSimpleName();
    @Bind(R.id.tabbar)
    View mTabBar;
    @Bind(R.id.search)
    TextView mSearch;
    @Bind(R.id.placeholder)
    ImageView mPlaceHolder;
    @Inject
    NfcHelper nfcHelper;

    /**
     * Non-null only while the container holds a SearchFragment, as set in onBackStackChanged;
     * while it is null, names read over NFC are logged and dropped.
     */
    SearchFragment searchFragment;



    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, AddFriendsActivity.class);
        return intent;
    }

    private void handleNfcIntent(Intent intent) {
        Logger.debug(TAG, new String[]{"Manage NFC call, isNfc: " + nfcHelper.isNfcIntent(intent)});
        if (nfcHelper.isNfcIntent(intent)) {
            String otherUsername = nfcHelper.readOtherName(intent);
            Logger.debug(TAG, new String[]{"Received other name via NFC: " + otherUsername});
            if (searchFragment != null) {
                searchFragment.searchFor(otherUsername);
            }
        }
    }

    public View getTabBar() {
        return mTabBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        // Injection comes before handleNfcIntent below, which uses nfcHelper.
        MainApplication.getComponent(this).inject(this);
        ButterKnife.bind(this);
        getFragmentManager().addOnBackStackChangedListener(this);
        // On recreation the fragment manager restores the container's fragment, so the first
        // fragment is added only on a fresh start.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, AddFriendsFragment.newInstance())
                    .commit();
        }
        handleNfcIntent(getIntent());
    }

    @OnClick(R.id.close_button)
    public void onClose() {
        // Close behaves like back: it pops a back-stack entry if there is one, otherwise the
        // activity finishes.
        onBackPressed();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        handleNfcIntent(newIntent);
    }

    @Override
    public void finishFlow() {
        finish();
    }

    public void setPlaceholderVisible(boolean visible) {
        mPlaceHolder.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAddressBook() {
        // The top back-stack entry is popped before the address book is pushed, so calling this
        // again replaces that entry instead of stacking another; commitAllowingStateLoss lets the
        // commit go through even after state is saved.
        getFragmentManager().popBackStack();
        AddressBookFragment addressBookFragment = AddressBookFragment.newInstance(false);
        getFragmentManager()
                .beginTransaction()
                .addToBackStack(null)
                .replace(R.id.container, addressBookFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logEvent(AnalyticsEvent.ADDFRIENDS_VIEW, false);
    }

    @Override
    public void setTitle(int titleId) {
        // Titles are shown as the text of mSearch rather than as the window title.
        mSearch.setText(getString(titleId));
    }

    @Override
    public void onBackStackChanged() {
        // For example, after showAddressBook the container holds an AddressBookFragment, so
        // searchFragment becomes null and the title becomes contacts_tab_navbar_title.
        Fragment frag = getFragmentManager().findFragmentById(R.id.container);

        if (frag instanceof SearchFragment) {
            searchFragment = (SearchFragment) frag;
            setTitle(R.string.add_friends_option_1_label);
        } else if (frag instanceof AddressBookFragment ||
                frag instanceof AddressBookApprovalFragment){
            searchFragment = null;
            setTitle(R.string.contacts_tab_navbar_title);
        } else {
            searchFragment = null;
            setTitle(R.string.add_friends_navbar_title);
        }
    }

}
