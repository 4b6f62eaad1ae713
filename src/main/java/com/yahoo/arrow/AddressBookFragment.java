/*
 * Lists the device's contacts and finds which of them already have accounts, through three cursor
 * loaders that feed each other. Loader 1 reads visible phone numbers; its result is sent to
 * UserService.matchContacts, and the response fills the adapter's suggestions and restarts loader
 * 2 with the matched numbers. Loader 2 yields the contact ids behind those numbers, which restart
 * loader 0, the list loader, with those ids excluded. pendingSubscriptions holds the match request
 * in flight so a newer one or onStop can cancel it, and matchInterrupted makes onStart rerun
 * loader 1 after such a cancel at stop.
 */
package com.yahoo.arrow;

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
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.authorization.MainActivity;
import com.yahoo.arrow.friendui.StringUtils;
import com.yahoo.arrow.image.AvatarLoader;
import com.yahoo.arrow.search.InviteSmsSender;
import com.yahoo.arrow.network.api.JsonResponses;
import com.yahoo.arrow.network.api.UserService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class AddressBookFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    static final String TAG = AddressBookFragment.class.getSimpleName();

    /**
     * View fields are null until onViewCreated binds them, so methods that touch them need the
     * view to exist.
     */
    @InjectView(R.id.emptyText)
    TextView mEmptyTextView;
    @InjectView(R.id.emptySpinner)
    ProgressBar mEmptySpinner;
    @InjectView(R.id.searchView)
    ArrowSearchView mSearchView;
    @InjectView(R.id.fadeView)
    ImageView mFadeView;
    @InjectView(R.id.address_book_title_bar)
    RelativeLayout mTitleBar;

    @Inject Context context;
    /**
     * Lazy defers creating UserService until the first get(), after which the same instance is
     * returned.
     */
    @Inject dagger.Lazy<UserService> contactsService;
    @Inject InviteSmsSender inviteSmsSender;
    @Inject CrashReporter analyticsTracker;

    /**
     * Created in onViewCreated; loader results and match responses are written into it, so they
     * rely on the view having been created.
     */
    ContactsAdapter adapter;

    /**
     * Subscriptions to match requests that may still be running; emptied whenever a new request
     * starts and in onStop.
     */
    List<Subscription> pendingSubscriptions = new ArrayList<>();

    /**
     * Copied from the arguments in onViewCreated, defaulting to true when absent;
     * setTitleBarVisible reads it.
     */
    private boolean newUserFlow = false;

    /**
     * Set in onStop when a match request was still active, and cleared by the next onStart when it
     * restarts loader 1.
     */
    private boolean matchInterrupted = false;

    /**
     * The flag is stored under "isNewUserFlow", the key that onViewCreated, handleContactsResponse
     * and the loader-0 branch read back.
     */
    public static AddressBookFragment newInstance(boolean newUserFlow) {
        Bundle args = new Bundle();
        args.putBoolean("isNewUserFlow", newUserFlow);

        AddressBookFragment fragment = new AddressBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds one NUMBER=? term per matched key, joined with OR: 2 matched phones and 1 matched
     * account give three such terms, and both objects null or empty give an empty string. The
     * count must equal the length of the array from buildSelectionArgs.
     */
    private static String buildSelection(JsonObject matchedPhones, JsonObject matchedAccounts) {
        StringBuilder selection = new StringBuilder();
        int size = (matchedPhones == null ? 0 : matchedPhones.entrySet().size()) +
                (matchedAccounts == null ? 0 : matchedAccounts.entrySet().size());
        for (int i = 0; i < size; i++) {
            if (selection.length() > 0) {
                selection.append(" OR ");
            }
            selection.append(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    .append("=?");
        }
        return selection.toString();
    }

    /**
     * Reads the display name and number of every phone row whose contact is in a visible group, in
     * the provider's default order; buildContactList later looks up names by these two columns.
     */
    public static CursorLoader createContactsLoader(Context context) {
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        String selection = ContactsContract.CommonDataKinds.Phone.IN_VISIBLE_GROUP + "=?";
        String[] selectionArgs = {"1"};
        return new CursorLoader(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                columns, selection, selectionArgs, null);
    }

    /**
     * Shows the search view while there are contacts or a search text.
     */
    void updateSearchVisibility(int count, CharSequence currentText) {
        // For example, zero contacts with null or empty text hides the view, while zero contacts
        // with the text "ab" keeps it visible.
        if (count > 0) {
            mSearchView.setVisibility(View.VISIBLE);
        } else {
            mSearchView.setVisibility(TextUtils.isEmpty(currentText) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Carries the cursor whose numbers were sent, so the response can be matched back to contact
     * names when it arrives.
     */
    private class RemoteMatchCallback implements Action1<JsonObject> {

        // contacts that were sent to server
        final Cursor mContacts;
        final Activity mActivity;

        public RemoteMatchCallback(Activity activity, Cursor contacts) {
            mContacts = contacts;
            mActivity = activity;
        }

        @Override
        public void call(JsonObject response) {
            handleContactsResponse(response, mContacts);
        }
    }

    /**
     * Expects response.data to hold a contacts object and a users object, both keyed by phone
     * number; the users values carry id, username and an optional profilePic.small, as read by
     * buildContactList.
     */
    private void handleContactsResponse(JsonObject response, Cursor contacts) {
        JsonObject object = response.getAsJsonObject("data");

        JsonObject matchedPhones = object.getAsJsonObject("contacts");

        JsonObject matchedAccounts = object.getAsJsonObject("users");

        // The onboarding event fires only in the new-user flow, and only when at least one account
        // matched.
        if (getArguments().getBoolean("isNewUserFlow") && matchedAccounts.entrySet().size() > 0) {

            Analytics.logEventWithFlag(AnalyticsEvent.ONBOARDING_FIND_FRIENDS_FOUND_MATCHED, false);

        }
        String selection = buildSelection(matchedPhones, matchedAccounts);

        // A blank selection means nothing matched, so loader 2 is not run and the list keeps its
        // current filter.
        boolean resetAccounts = StringUtils.isNullOrBlank(selection);

        if (!resetAccounts) {
            Bundle args = new Bundle();
            args.putString("selection", selection);
            args.putStringArray("selectionArgs", buildSelectionArgs(matchedPhones, matchedAccounts));
            // restartLoader reruns loader 2 with these args even if it already exists.
            getLoaderManager().restartLoader(2, args, AddressBookFragment.this);
        }

        // Suggestions are passed to the adapter on every response, as an empty list when no
        // account matched.
        List<Contact> matchedUsers = buildContactList(matchedAccounts, contacts);
        adapter.setSuggestions(matchedUsers);
    }

    /**
     * Lists phone keys first, then account keys, matching buildSelection term for term; for
     * example, phones {A, B} and accounts {C} give [A, B, C].
     */
    private static String[] buildSelectionArgs(JsonObject matchedPhones, JsonObject matchedAccounts) {
        ArrayList<String> args = new ArrayList<>();
        if (matchedPhones != null) {
            for (Map.Entry<String, JsonElement> entry : matchedPhones.entrySet()) {
                args.add(entry.getKey());
            }
        }
        if (matchedAccounts != null) {
            for (Map.Entry<String, JsonElement> entry : matchedAccounts.entrySet()) {
                args.add(entry.getKey());
            }
        }
        return args.toArray(new String[args.size()]);
    }

    /**
     * Posts the SMS invite for this number to the main looper, so it may be called from any
     * thread; the runnable holds this fragment.
     */
    void runOnMainThread(String phoneNumber) {
        final String finalNumber = phoneNumber;

        new Handler(Looper.getMainLooper()).post(new InviteSmsRunnable(this, finalNumber));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK counts as a sent invite; a cancel, or any other
        // request code, is logged as a cancelled SMS.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Toast.makeText(getActivity(), getString(R.string.invite_sent), Toast.LENGTH_LONG).show();
            Logger.info(TAG, "Invite sent");
        } else {
            Logger.info(TAG, "SMS cancelled");
        }
    }

    /**
     * For each matched account, scans the whole cursor from its first row for a number equal to
     * the account's key and takes that row's display name; with no exact match the name stays
     * null. The scan costs accounts times rows, and it moves the cursor, leaving it wherever the
     * last scan stopped.
     */
    List<Contact> buildContactList(JsonObject matchedAccounts, Cursor cursor) {
        List<Contact> matchedUsers = new ArrayList<>();

        for (Map.Entry<String, JsonElement> entry : matchedAccounts.entrySet()) {

            JsonObject user = entry.getValue().getAsJsonObject();
            String number = entry.getKey();
            String arrowId = user.get("id").getAsString();
            String masterId = user.get("username").getAsString();
            // The small picture is read only when profilePic is present; otherwise the contact
            // gets a null picture.
            String smallPic = user.has("profilePic") ?
                    user.get("profilePic").getAsJsonObject().get("small").getAsString() : null;
            String name = null;
            // Read contact name from the contacts cursor.
            int columnIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameColumn = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            if (cursor.moveToFirst()) {
                do {
                    String contactNumber = cursor.getString(columnIndex);
                    if (contactNumber.equals(number)) {
                        name = cursor.getString(nameColumn);
                        break;
                    }
                } while (cursor.moveToNext());
            }
            Contact contact = new Contact(name, arrowId, masterId, smallPic);
            matchedUsers.add(contact);
        }
        return matchedUsers;
    }

    /**
     * Shows or hides the tab bar of a hosting AddFriendsActivity, or this fragment's own title bar
     * when hosted by MainActivity in the new-user flow; any other host is left unchanged.
     */
    final void setTitleBarVisible(boolean visible) {
        if (getActivity() instanceof AddFriendsActivity) {
            ((AddFriendsActivity) getActivity()).getTabBar().setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (getActivity() instanceof MainActivity && newUserFlow) {
            mTitleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Retrieve the current UserService from the injected dependency.
     *
     * @return the current UserService instance
     */
    UserService getNetworkService() {
        return contactsService.get();
    }

    /**
     * Routes each finished loader by id to the next step of the chain; onLoadFinished only
     * delegates here.
     */
    public void dispatchLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case 2:
                // A null or empty cursor leaves loader 0 untouched, so it keeps whatever filter it
                // already has.
                if (data != null && data.moveToFirst()) {

                    int index = data.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);

                    // The array is sized from the row count before iterating, so 3 matched rows
                    // fill exactly 3 contact ids.
                    long[] elements = new long[data.getCount()];
                    int i = 0;

                    do {
                        elements[i] = data.getLong(index);
                        i++;
                    } while (data.moveToNext());

                    Bundle args = new Bundle();
                    args.putLongArray("filteredIds", elements);
                    // Restarting rather than initializing makes loader 0 rerun with the new
                    // exclusion list.
                    getLoaderManager().restartLoader(0, args, AddressBookFragment.this);
                }
                break;
            case 1:
                // iterates through every phone number, returns the set of matching arrow accounts
                JsonObject requestBody = JsonResponses.buildPhoneNumbers(data);
                UserService service = contactsService.get();
                Observable<JsonObject> remoteStream = service.matchContacts(requestBody);
                Observable<JsonObject> applied = RxSchedulers.applyIoSchedulers(remoteStream);
                // The callback keeps this cursor, so it is read when the response arrives rather
                // than now. Loader 1 closes its earlier cursor after this call, so an earlier
                // request is cancelled first.
                for (Subscription earlier : pendingSubscriptions) {
                    earlier.unsubscribe();
                }
                pendingSubscriptions.clear();
                // On success the callback handles the response with this cursor; on failure the
                // error is only logged and the list is left as it was.
                Subscription pending = applied.subscribe(new RemoteMatchCallback(getActivity(), data),
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.info(TAG, "Contact match failed");
                            }
                        });
                // Kept so a later loader-1 result or onStop can unsubscribe it.
                pendingSubscriptions.add(pending);
                break;

            case 0:
                if (data != null) {
                    // Logs the contact count under the onboarding event in the new-user flow, and
                    // under the address-book event otherwise.
                    AnalyticsEvent event = getArguments().getBoolean("isNewUserFlow") ?
                            AnalyticsEvent.ONBOARDING_FIND_FRIENDS_CONTACTS_VIEW : AnalyticsEvent.AB_CONTACT_LOAD;
                    Analytics.newEventBuilder().put("cntct_ct", data.getCount()).log(event, false);
                }
                // The cursor is handed to the adapter even when it is null.
                adapter.setCursor(data);
                break;
        }
    }

    public void resetSearch() {
        // Called from onResume, so each return to the fragment starts with the search closed.
        mSearchView.closeSearchAnimated();
    }

    public AvatarLoader getAvatarLoader() {
        return avatarLoader;
    }
    /**
     * Set in onCreate by injection; getAvatarLoader returns null before that.
     */
    @Inject
    AvatarLoader avatarLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate, before onViewCreated builds the adapter with inviteSmsSender
        // and before onStart starts the loaders.
        MainApplication.getAppComponent(getActivity()).inject(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader;
        switch (id) {
            case 1:
                // Loader for the phone numbers of visible contacts.
                loader = createContactsLoader(getActivity());
                break;
            // Args must carry selection and selectionArgs; only handleContactsResponse starts this
            // loader, and it always supplies both.
            case 2:
                loader = new CursorLoader(getActivity(), ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID},
                        args.getString("selection"),
                        args.getStringArray("selectionArgs"),
                        null);
                break;
            case 0:
                String comparison = "=?";

                // The base filter keeps contacts that have a phone number and are in a visible
                // group, both compared to "1".
                StringBuilder selection =
                        new StringBuilder(
                                ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER)
                        .append(comparison)
                        .append(" AND ")
                        .append(ContactsContract.CommonDataKinds.Phone.IN_VISIBLE_GROUP)
                        .append(comparison);

                ArrayList<String> selectionArgs = new ArrayList<>();
                selectionArgs.add("1");
                selectionArgs.add("1");

                // Null args, as passed from onStart, give the unfiltered list; with filteredIds
                // {7, 9} the filter gains two _ID!=? terms and the args become [1, 1, 7, 9].
                if (args != null) {
                    long[] filteredIds = args.getLongArray("filteredIds");
                    for (Long filteredId : filteredIds) {
                        selection.append(" AND ")
                                .append(ContactsContract.CommonDataKinds.Phone._ID)
                                .append("!=?");
                        selectionArgs.add(filteredId.toString());
                    }
                }
                Uri uri;
                // From Lollipop on, the URI asks the provider to add address-book index extras to
                // the cursor; older versions use the plain contacts URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    uri = ContactsContract.Contacts.CONTENT_URI.buildUpon()
                            .appendQueryParameter(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX, "true").build();
                } else {
                    uri = ContactsContract.Contacts.CONTENT_URI;
                }
                // Loader to read all contacts who are eligible to be taken in the search
                loader = new CursorLoader(getActivity(),
                        uri,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                                ContactsContract.CommonDataKinds.Phone._ID},
                        selection.toString(),
                        selectionArgs.toArray(new String[selectionArgs.size()]),
                        ContactsContract.Contacts.SORT_KEY_PRIMARY + " ASC");
                break;
            default:
                throw new IllegalArgumentException("Unrecognized id: " + id);
        }
        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_book, container, false);
    }

    @Override
    public void onDestroyView() {
        // Listeners are released before the view is torn down, while mSearchView is still bound.
        mSearchView.releaseListeners();
        super.onDestroyView();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        dispatchLoadFinished(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only loader 0 clears the adapter's cursor; resets of loaders 1 and 2 need no action
        // here.
        switch (loader.getId()) {
            case 0:
                adapter.setCursor(null);
                break;
            case 1:
                break;
        }
    }




    @Override
    public void onPause() {
        super.onPause();
        mSearchView.setInputActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        resetSearch();

    }

    @Override
    public void onStart() {
        super.onStart();
        // initLoader reuses existing loaders after a stop and start; loader 1 is restarted when
        // its match request was cancelled at stop. Loader 0 starts with null
        // args, so it is unfiltered. Loader 1 triggers the match request when it finishes.
        getLoaderManager().initLoader(0, null, AddressBookFragment.this);
        if (matchInterrupted) {
            matchInterrupted = false;
            getLoaderManager().restartLoader(1, null, AddressBookFragment.this);
        } else {
            getLoaderManager().initLoader(1, null, AddressBookFragment.this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a subscription still active at stop marks the match as interrupted; finished ones
        // are simply dropped when the list is cleared.
        for (Subscription pending : pendingSubscriptions) {
            if (!pending.isUnsubscribed()) {
                matchInterrupted = true;
                pending.unsubscribe();
            }
        }
        pendingSubscriptions.clear();
    }

    @OnClick(R.id.address_book_close_button)
    public void onTitleBackClick() {
        // Inside MainActivity the close button returns to the home grid; anywhere else it
        // deactivates search input and acts as back.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).goToHomeGrid();
        } else {
            mSearchView.setInputActive(false);
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        // Views are bound first because the adapter and search view setup below use them.
        adapter = new ContactsAdapter(this, inviteSmsSender);
        adapter.setFooterView(mEmptyTextView);
        adapter.setProgressBar(mEmptySpinner);
        setListAdapter(adapter);
        mSearchView.setSearchInAnimationListener(new SearchViewCallbackOne(AddressBookFragment.this));
        mSearchView.setCloseInAnimationListener(new SearchViewCallbackTwo(AddressBookFragment.this));
        mSearchView.setTextWatcher(new SearchTextWatcher(AddressBookFragment.this));
        mSearchView.setFadeView(mFadeView);
        // A missing argument counts as the new-user flow here, and decides whether the title bar
        // is shown.
        newUserFlow = getArguments().getBoolean("isNewUserFlow", true);
        if (newUserFlow) {
            mTitleBar.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setVisibility(View.GONE);
        }
    }
}
