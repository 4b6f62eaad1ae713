/*
 * Shows the phone's visible contacts that have phone numbers and marks which of them belong to
 * users, using three cursor loaders keyed by id. Loader 0 feeds the contact list into
 * ContactsAdapter; loader 1 reads every visible phone number, whose payload is sent to the server
 * through matchContacts with a ContactsLookupObserver that is given that cursor. processContacts
 * takes a server response and the phone cursor, hands the matched users to the adapter and, when
 * any numbers came back, restarts loader 2 to find their contact ids. Loader 2's ids are then
 * excluded from a restarted loader 0, so matched contacts leave the plain list. Pending lookups
 * live in subscriptions and are cancelled on a new lookup and in onDestroyView.
 */
package com.yahoo.arrow.addfriends;

import android.app.Activity;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.ArrowSearchView;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.analytics.AnalyticsTracker;
import com.yahoo.arrow.authorization.MainActivity;
import com.yahoo.arrow.contacts.ContactsProvider;
import com.yahoo.arrow.network.api.ApiService;
import com.yahoo.arrow.network.api.ContactsPayload;
import com.yahoo.arrow.reactive.Observables;
import com.yahoo.arrow.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class AddressBookFragment extends ListFragment implements LoaderManager.LoaderCallbacks {

    @Bind(R.id.address_book_title_bar)
    RelativeLayout mTitleBar;
    @Bind(R.id.emptyText)
    TextView mEmptyTextView;
    @Bind(R.id.fadeView)
    ImageView mFadeView;
    @Bind(R.id.searchView)
    ArrowSearchView mSearchView;
    @Bind(R.id.emptySpinner)
    ProgressBar mEmptySpinner;

    @Inject
    ContactsProvider contactsProvider;
    /**
     * Lazy defers creating the ApiService until get is first called.
     */
    @Inject
    dagger.Lazy<ApiService> networkApiProvider;
    @Inject
    Context context;
    @Inject
    UserStore userStore;
    @Inject
    AnalyticsTracker analytics;

    /**
     * One entry is added per server lookup in onLoadFinished; a newer lookup and onDestroyView
     * cancel and empty the list.
     */
    List<d.n> subscriptions = new ArrayList<>();


    /**
     * Created in onViewCreated, before onStart starts the loaders whose callbacks use it.
     */
    ContactsAdapter contactsAdapter;
    /**
     * Read from the arguments in onViewCreated; processContacts and handleLoadFinished read the
     * argument again instead.
     */
    private boolean newUserFlow;
    static final String TAG = AddressBookFragment.class.getSimpleName();

    ApiService getNetworkApi() {
        return networkApiProvider.get();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getComponent(getActivity()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_book, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The adapter is handed the empty-state text and spinner, and the search view's listeners
        // and text watcher are all built around this fragment.
        contactsAdapter = new ContactsAdapter(this, context);
        contactsAdapter.setEmptyTextView(mEmptyTextView);
        contactsAdapter.setEmptySpinner(mEmptySpinner);
        setListAdapter(contactsAdapter);
        mSearchView.setSearchInAnimationListener(new SearchInAnimationListener(this));
        mSearchView.setCloseInAnimationListener(new CloseInAnimationListener(this));
        mSearchView.setTextWatcher(new SearchTextWatcher(this));
        mSearchView.setFadeView(mFadeView);

        // Defaults to true here if the argument is absent; the title bar, with its close button,
        // appears only in the new-user flow.
        newUserFlow = getArguments().getBoolean("isNewUserFlow", true);
        if (newUserFlow) {
            mTitleBar.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    final void setBarVisible(boolean visible) {
        // Hides or shows the tab bar when hosted by AddFriendsActivity, or the title bar when
        // hosted by MainActivity in the new-user flow; any other host is left unchanged.
        if (getActivity() instanceof AddFriendsActivity) {
            ((AddFriendsActivity) getActivity()).getTabBar().setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (getActivity() instanceof MainActivity && newUserFlow) {
            mTitleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // The search view stays visible while there are results or a query is typed
    void updateSearchVisibility(int count, CharSequence query) {
        // For example, count 0 with an empty query hides the search view, while count 0 with query
        // "ab" keeps it visible.
        if (count > 0) {
            mSearchView.setVisibility(View.VISIBLE);
        } else {
            mSearchView.setVisibility(TextUtils.isEmpty(query) ? View.GONE : View.VISIBLE);
        }
    }

    public void clearSearch() {
        mSearchView.clear();
    }

    public static AddressBookFragment newInstance(boolean isNewUserFlow) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNewUserFlow", isNewUserFlow);
        AddressBookFragment fragment = new AddressBookFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.address_book_close_button)
    public void onTitleBackClick() {
        // The search is deactivated before back is passed to the activity.
        mSearchView.setActive(false);
        getActivity().onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSearchView.setActive(false);
    }

    @Override
    public void onDestroyView() {
        // Pending lookups are cancelled here so none outlives this view.
        mSearchView.destroy();
        cancelLookups();
        super.onDestroyView();
    }

    public ContactsProvider getContactsProvider() {
        return contactsProvider;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts with an empty query.
        clearSearch();
    }

    @Override
    public void onStart() {
        super.onStart();


        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(0, null, this);
        // Loader 2 is not started here; only processContacts starts it, with the selection it
        // needs.
        getLoaderManager().initLoader(1, null, this);
    }

    void cancelLookups() {
        // Calls b on every stored subscription, then empties the list so the same ones are not
        // visited again.
        for (d.n subscription : subscriptions) {
            subscription.b();
        }
        subscriptions.clear();
    }

    public static CursorLoader createPhoneContactsLoader(Context context) {
        // Rows come from the phone-number table, one per number, limited to visible groups; the
        // projection holds display_name and data1, the number column, which buildMatches reads by
        // name.
        return new CursorLoader(context, CommonDataKinds.Phone.CONTENT_URI,
                new String[]{"display_name", "data1"},
                "in_visible_group=?",
                new String[]{"1"},
                null);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader;
        switch (id) {
            case 0:
                // For example, with filteredIds {5, 9} the selection becomes has_phone_number=?
                // AND in_visible_group=? AND _id!=? AND _id!=? with args 1, 1, 5, 9; without args
                // only the first two conditions apply.
                StringBuilder selection = new StringBuilder()
                        .append(Contacts.HAS_PHONE_NUMBER).append("=? AND ")
                        .append(Contacts.IN_VISIBLE_GROUP).append("=?");

                List<String> args2 = new ArrayList<String>();
                args2.add("1");
                args2.add("1");
                if (args != null) {
                    long[] ids = args.getLongArray("filteredIds");
                    for (Long id2 : ids) {
                        selection.append(" AND ").append(Contacts._ID).append("!=?");
                        args2.add(id2.toString());
                    }
                }

                Uri contentUri;
                // From Lollipop on, the query asks the contacts provider to attach address-book
                // index extras to the returned cursor; older versions use the plain URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                     contentUri = Contacts.CONTENT_URI
                            .buildUpon()
                            .appendQueryParameter(
                                    "android.provider.extra.ADDRESS_BOOK_INDEX", "true").build();
                } else {
                    contentUri = Contacts.CONTENT_URI;
                }
                // Sorted by sort_key so the list follows the provider's name order.
                loader = new CursorLoader(getActivity(),
                        contentUri,
                        new String[]{"display_name", "sort_key", "_id"},
                        selection.toString(),
                        args2.toArray(new String[args2.size()]),
                        "sort_key ASC");
                break;
            case 1:
                loader = createPhoneContactsLoader(getActivity());
                break;
            // Requires args with selection and selectionArgs, as built by processContacts; the
            // result is the contact id of each phone row whose number matches.
            case 2:
                loader = new CursorLoader(getActivity(),
                        CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{CommonDataKinds.Phone.CONTACT_ID},
                        args.getString("selection"), args.getStringArray("selectionArgs"),
                        null);
                break;
            default:
                throw new IllegalArgumentException("Unrecognized id: " + id);
        }
        return loader;
    }

    private static String buildSelection(JsonObject contactInfo, JsonObject arrowContactSearch) {
        StringBuilder selection = new StringBuilder();
        // One placeholder per key of both objects, the same count collectKeys returns; a null
        // object counts as empty.
        int emailSize = contactInfo == null ? 0 : contactInfo.entrySet().size();
        int searchSize = arrowContactSearch == null ? 0 : arrowContactSearch.entrySet().size();
        int totalSize = emailSize + searchSize;
        // For example, two contacts keys and one users key give data1=? OR data1=? OR data1=?; no
        // keys give an empty string, which processContacts treats as nothing to look up.
        for (int i = 0; i < totalSize; i++) {
            if (selection.length() > 0) {
                selection.append(" OR ");
            }
            selection.append(Phone.NUMBER).append("=?");
        }
        return selection.toString();
    }

    private static String[] collectKeys(JsonObject contactInfo, JsonObject arrowContactSearch) {
        // Keys of contactInfo come first, then those of arrowContactSearch, so the count matches
        // buildSelection's placeholders; a key present in both objects appears twice, once per
        // placeholder.
        ArrayList<String> emails = new ArrayList<>();
        if (contactInfo != null) {
            for (Map.Entry<String, JsonElement> email : contactInfo.entrySet()) {
                emails.add(email.getKey());
            }
        }
        if (arrowContactSearch != null) {
            for (Map.Entry<String, JsonElement> email : arrowContactSearch.entrySet()) {
                emails.add(email.getKey());
            }
        }
        return emails.toArray(new String[emails.size()]);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        switch (loader.getId()) {
            // Only loader 0's cursor is held by the adapter, so only its reset is handled.
            case 0:
                // Clear the data in the adapter.
                contactsAdapter.swapCursor(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw LoaderCallbacks signature is narrowed here; every loader created in
        // onCreateLoader returns a Cursor.
        handleLoadFinished(loader, (Cursor) data);
    }

    public void handleLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case 0:
                // The asynchronous load is complete and the data
                // is now available for use.
                if (data != null) {
                    // The contact count is logged under an onboarding event in the new-user flow
                    // and under the address-book event otherwise; a missing argument defaults to
                    // false here.
                    AnalyticsEvent event = getArguments().getBoolean("isNewUserFlow") ? AnalyticsEvent.ONBOARDING_FIND_FRIENDS_CONTACTS_VIEW : AnalyticsEvent.AB_CONTACT_LOAD;
                    Analytics.newEvent().put("cntct_ct",data.getCount()).log(event, false);
                }
                contactsAdapter.swapCursor(data);
                break;
            case 1:
                // Ask the server which of the phone numbers belong to users
                JsonObject contactInfo = ContactsPayload.fromCursor(data);
                // The observer reads this cursor later, and loader 1 closes the earlier one.
                cancelLookups();
                d.n subscription = Observables.schedule(
                        networkApiProvider.get().matchContacts(contactInfo))
                        .b(new ContactsLookupObserver(this, context, data));
                subscriptions.add(subscription);
                break;
            case 2:
                // An empty or null result leaves loader 0 as it is.
                if (data != null && data.moveToFirst()) {
                    int columnIdx = data.getColumnIndexOrThrow(CommonDataKinds.Phone.CONTACT_ID);
                    // Sized by the row count, so the do-while fills it exactly; a contact with
                    // several matching numbers appears more than once, which only repeats an
                    // exclusion clause.
                    long[] filteredIds = new long[data.getCount()];
                    int i = 0;
                    do {
                        filteredIds[i++] = data.getLong(columnIdx);
                    } while (data.moveToNext());

                    // Reload the contact list without the contacts found here
                    Bundle extras = new Bundle();
                    extras.putLongArray("filteredIds", filteredIds);
                    // restartLoader, unlike initLoader, discards the current loader 0 so the new
                    // filter takes effect.
                    getLoaderManager().restartLoader(0, extras, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK counts as sent; every other result, including other
        // request codes, is logged as cancelled.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Toast.makeText(getActivity(), getString(R.string.invite_sent), Toast.LENGTH_LONG).show();
            Logger.log(TAG, "Invite sent");
        } else {
            Logger.log(TAG, "SMS cancelled");
        }
    }

    void processContacts(JsonObject response, Cursor data) {
        // Expects data with contacts and users objects; both supply keys for the loader 2 lookup,
        // while only users become matches.
        JsonObject d = response.getAsJsonObject("data");
        JsonObject contacts = d.getAsJsonObject("contacts");
        JsonObject users = d.getAsJsonObject("users");
        if (getArguments().getBoolean("isNewUserFlow") && users.entrySet().size() > 0) {
            Analytics.logEvent(AnalyticsEvent.ONBOARDING_FIND_FRIENDS_FOUND_MATCHED, false);
        }
        String selection = buildSelection(contacts, users);
        if (!StringUtils.isEmpty(selection)) {
            Bundle args = new Bundle();
            args.putString("selection", selection);
            args.putStringArray("selectionArgs", collectKeys(contacts, users));
            // restartLoader rather than initLoader, so a later response reruns loader 2 with the
            // new args.
            getLoaderManager().restartLoader(2, args, this);
        }
        // Matches come from users alone and are handed to the adapter whether or not loader 2 was
        // restarted.
        List<MatchedUser> list = buildMatches(users, data);

        contactsAdapter.setMatchedUsers(list);
    }

    void showMessage(final String message) {
        // Posting to the main looper lets callers on other threads show the toast; it uses the
        // injected context rather than the activity.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });

    }

    private List<MatchedUser> buildMatches(JsonObject users, Cursor contactsList) {
        List<MatchedUser> matches = new ArrayList<>();
        // Each user key is compared with the NUMBER column of every row, so the work is users
        // times rows; name stays null when no row matches.
        for (Map.Entry<String, JsonElement> user : users.entrySet()) {
            JsonObject userMetadata = user.getValue().getAsJsonObject();
            String email = user.getKey();
            String id = userMetadata.get("id").getAsString();
            String username = userMetadata.get("username").getAsString();
            String profilePic = null;
            // profilePic is optional and only its small variant is kept; id and username are read
            // unconditionally.
            if (userMetadata.has("profilePic")) {
                profilePic = userMetadata.get("profilePic").getAsJsonObject().get("small").getAsString();
            }

            final int emailColumn = contactsList.getColumnIndexOrThrow(CommonDataKinds.Phone.NUMBER);
            final int nameColumn = contactsList.getColumnIndexOrThrow(
                    CommonDataKinds.Phone.DISPLAY_NAME);
            String name = null;
            // The scan moves the shared cursor's position, and an empty cursor skips it.
            if (contactsList.moveToFirst()) {
                do {
                    if (contactsList.getString(emailColumn).equals(email)) {
                        name = contactsList.getString(nameColumn);
                        break;
                    }
                } while (contactsList.moveToNext());
            }
            matches.add(new MatchedUser(name, id, username, profilePic));
        }
        return matches;
    }

}
