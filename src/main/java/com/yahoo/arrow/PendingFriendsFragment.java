/*
 * List fragment that shows pending friend requests and matches address-book contacts to users.
 * Creating the view requests invites. On start, if find-friends was clicked, loader 0 reads
 * contacts and their phone numbers go to matchContacts; populateUsers turns a match response into
 * id-to-name nicknames for the adapter. bindFriendRow hides a row and sends its relationship
 * action. Every rx subscription is kept in one list and cancelled in onDetach. A local receiver
 * for the pending-friends broadcast is registered only between onResume and onPause.
 */
package com.yahoo.arrow;

import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.image.AvatarLoader;
import com.yahoo.arrow.image.ViewHolder;
import com.yahoo.arrow.network.api.JsonResponses;
import com.yahoo.arrow.network.api.RelationshipAction;
import com.yahoo.arrow.network.api.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class PendingFriendsFragment extends ListFragment implements LoaderManager.LoaderCallbacks {

    /**
     * Filled in onCreate through the application component; null before that.
     */
    @Inject AppPreferences loginManager;
    @Inject UserService friendsService;
    @Inject AvatarLoader avatarLoader;
    @Inject DbCache userRepository;
    @Inject Clock clock;

    @InjectView(R.id.tvNoFriends) TextView mNoFriends;
    @InjectView(R.id.title) TextView mTitle;
    @InjectView(R.id.pending_request_progress) ProgressBar mProgressBar;

    /**
     * Must be set before populateUsers runs, which calls setNicknames on it.
     */
    PendingRequestAdapter friendsAdapter;
    /**
     * Grows with each request and is emptied only in onDetach, after every entry is unsubscribed.
     */
    List<rx.Subscription> subscriptions = new ArrayList<>();
    /**
     * Builds up across responses; entries are never removed, and a later match for the same id
     * replaces its name.
     */
    Map<String, String> idToName = new HashMap<>();

    /**
     * Populates the users from the JSON response and map of names
     *
     * @param object    JSON response
     * @param addresses map of numbers to names
     */
    void populateUsers(JsonObject object, Map<String, String> addresses) {
        // data.users must be present, each key being a submitted phone number and each value an
        // object with an id. For example, users {"555": {"id": "u1"}} with addresses {"555": "A"}
        // maps u1 to A; a key missing from addresses maps its id to null.
        JsonObject users = object.getAsJsonObject("data").getAsJsonObject("users");
        // Cycle through users
        for (Map.Entry<String, JsonElement> friend : users.entrySet()) {
            String name = addresses.get(friend.getKey());
            JsonObject data = friend.getValue().getAsJsonObject();
            String id = data.get("id").getAsString();
            idToName.put(id, name);
        }
        friendsAdapter.setNicknames(idToName);
    }

    final void bindFriendRow(ViewHolder viewHolder,
                             PendingRequest request,
                             RelationshipAction action,
                             AnalyticsEvent analyticsAction) {
        // Log the event
        Analytics.logEvent(analyticsAction);

        // Hide the views then delete on the action
        viewHolder.container.setVisibility(View.GONE);
        viewHolder.footer.setVisibility(View.GONE);
        // The request details, action and count view go to ActionResponseCallback, which handles
        // the response.
        subscriptions.add(
                RxSchedulers.applyIoSchedulers(
                        friendsService.updateRelationship(
                                request.getId(),
                                action,
                                null
                        )
                ).subscribe(
                        new ActionResponseCallback(
                                PendingFriendsFragment.this,
                                getActivity(),
                                request.getId(),
                                request.getUsername(),
                                request.getSmallPicUrl(),
                                request.getLargePicUrl(),
                                action,
                                viewHolder.countView,
                                clock
                        )
                )
        );
    }

    /**
     * Parse address book upon load
     *
     * @param loader loader parameter
     * @param cursor address book cursor
     */
    public void onAddressBookLoaded(Loader<Cursor> loader, Cursor cursor) {
        // Only loader 0, the contacts loader, is handled; results from any other id are ignored.
        switch (loader.getId()) {
            case 0:
                // Extract the phone numbers
                String lastPhoneNumber;
                JsonArray phoneNumbers = new JsonArray();
                Map<String, String> addresses = new HashMap<String, String>();
                // A null or empty cursor skips the loop, and an empty phoneNumbers array is still
                // sent.
                if (cursor != null && cursor.moveToFirst()) {
                    int phoneNumberIdx = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int nameIdx = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    // A number that appears twice keeps its last name in the map but is added to
                    // the JSON array twice.
                    do {
                        // Grab the number
                        lastPhoneNumber = cursor.getString(phoneNumberIdx);

                        // Store in hash
                        addresses.put(lastPhoneNumber, cursor.getString(nameIdx));

                        // Create JSON
                        phoneNumbers.add(new JsonPrimitive(lastPhoneNumber));
                        // Loop stops once the cursor passes the last row.
                        cursor.moveToNext();
                    } while (!cursor.isAfterLast());
                }
                JsonObject bodyJson = new JsonObject();
                bodyJson.add("phoneNumbers", phoneNumbers);
                // Make network call
                subscriptions.add(
                        RxSchedulers.applyIoSchedulers(
                                friendsService.matchContacts(bodyJson)
                        ).subscribe(
                                new FriendsResponseCallback(
                                        PendingFriendsFragment.this,
                                        getActivity(),
                                        addresses
                                )
                        )
                );
                break;
        }
    }

    /**
     * Closes the screen
     */
    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.close_button)
    public void onCloseClick() {
        // Finishes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PendingFriendsFragment into = this;
        // Uses the activity to reach the component, so the fragment must already be attached,
        // which holds in onCreate.
        MainApplication.getAppComponent(PendingFriendsFragment.this.getActivity()).inject(into);
    }

    // Create the loader
    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        switch (loaderId) {
            case 0:
                // Loader 0 reads device contacts; any other id gets null.
                return AddressBookFragment.createContactsLoader(getActivity());
        }

        return null;
    }

    // Creates the view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_friends, container, false);

        // Inject to view
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels every request still pending, so no callback arrives after detach, then clears
        // the list for reuse.
        for (rx.Subscription s : subscriptions) {
            s.unsubscribe();
        }
        subscriptions.clear();
    }

    // Finish the loading
    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        // Loader 0 delivers a Cursor, so the cast holds for the only loader this fragment creates.
        onAddressBookLoaded(loader, (Cursor) cursor);
    }

    // Reset the loader
    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregister the receiver
        if (isAdded()) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Log resume
        if (getListAdapter() != null) {
            Analytics.newEventBuilder()
                    .put("pend_ct", getListAdapter().getCount())
                    .log(AnalyticsEvent.PENDINGLIST_VIEW, false);
        }

        // Register broadcast receiver
        if (isAdded()) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,
                    new IntentFilter("ARROW_BROADCAST_PENDING_FRIENDS_REQUEST"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Run operation
        if (loginManager.isFindFriendsClicked()) {
            getLoaderManager().initLoader(0, null, this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Load IDs
        subscriptions.add(
                RxSchedulers.applyIoSchedulers(
                        friendsService.getInvites()
                ).subscribe(
                        new LoadPendingCallback(this, getActivity())
                )
        );
    }

    /**
     * One receiver per fragment, built with this fragment, so register and unregister act on the
     * same object.
     */
    private BroadcastReceiver refreshReceiver = new PendingRequestReceiver(PendingFriendsFragment.this);
}
