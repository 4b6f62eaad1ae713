/*
 * Shows the user's friends as a searchable list and offers nickname editing and removal for a
 * tapped friend. onViewCreated builds the adapter over the shared friends list and wires the
 * listeners. Each contact-change emission, like each search text change, runs refreshFriends,
 * which rebuilds the item views from the repository and pushes them into the adapter. A tap goes
 * through onFriendSelected into an options dialog whose choice opens the nickname or remove
 * dialog, and dismissing either clears selectedFriend.
 */
package com.yahoo.arrow.myfriends;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.yahoo.arrow.ArrowSearchView;
import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.ConnectivityOverlay;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.friendui.StringUtils;
import com.yahoo.arrow.network.api.UserService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class FriendsFragment extends ListFragment {
  static final String LOG_TAG = FriendsFragment.class.getSimpleName();

  private rx.Subscription friendsSubscription;
  private FriendsAdapter friendsAdapter;
  /**
   * The same list object is handed to the adapter in onViewCreated and refilled in place by
   * refreshFriends.
   */
  private List<FriendItemView> friends = new ArrayList<>();
  /**
   * Keyed by friend id, not name, and rebuilt together with friends.
   */
  private Map<String, FriendItemView> friendsByName = new HashMap<>();
  /**
   * Holds at most one pending nickname save per friend id; showNicknameDialog unsubscribes and
   * replaces any earlier one.
   */
  private Map<String, rx.Subscriber<?>> pendingNicknameCalls = new HashMap<>();
  /**
   * Set by onFriendSelected, read by FriendOptionsClickListener, and reset to null by the dismiss
   * listeners.
   */
  Friend selectedFriend = null;
  String searchQuery = "";

  @Inject DbCache friendRepository;
  @Inject UserService networkClient;
  @Inject AppPreferences preferences;
  @Inject FriendDialogs dialogHelper;
  @Inject CrashReporter errorReporter;
  @Inject ConnectivityOverlay connectivityOverlay;

  @InjectView(R.id.title_bar) RelativeLayout mTitleBar;
  @InjectView(R.id.searchView) ArrowSearchView mSearchView;
  @InjectView(R.id.fadeView) ImageView mFadeView;

  void onFriendSelected(int selectedPosition) {
    // Offline taps show an error dialog and select nothing.
    if (!connectivityOverlay.isConnected()) {
      dialogHelper.showErrorDialog(getActivity());
      return;
    }

    Friend selectedFriend = friendsAdapter.getFriendAt(selectedPosition);
    // Null for header rows, so tapping a letter header opens no options.
    if (selectedFriend != null) {
      this.selectedFriend = selectedFriend;
      showFriendOptions();
    }
  }

  void showNicknameDialog(Friend selectedFriend) {
    NicknameSaveCallback saveCallback = new NicknameSaveCallback(this);

    // Unsubscribing the earlier callback stops an older save for the same friend from toasting
    // after the new dialog opens.
    rx.Subscriber<?> previousDialog = pendingNicknameCalls.remove(selectedFriend.getId());
    if (previousDialog != null)
      previousDialog.unsubscribe();

    pendingNicknameCalls.put(selectedFriend.getId(), saveCallback);
    AlertDialog nicknameDialog = dialogHelper.createEditNicknameDialog(selectedFriend, getActivity(), saveCallback);
    nicknameDialog.setOnDismissListener(new NicknameDialogDismissListener(this));
    nicknameDialog.show();
  }

  final void showRemoveDialog(Friend selectedFriend) {
    AlertDialog removeDialog = dialogHelper.createRemoveFriendDialog(selectedFriend, getActivity());
    removeDialog.setOnDismissListener(new RemoveDialogDismissListener(this));
    removeDialog.show();
  }

  private void reportFriendCount() {
    List<Friend> friends = friendRepository.getContacts();
    // Counts all contacts, not the search results; a null list counts as 0.
    int numFriends = (friends == null) ? 0 : friends.size();

    Analytics
            .newEventBuilder()
            .put("frnd_ct", numFriends)
            .log(AnalyticsEvent.MY_FRIENDS_VIEW, false);
  }

  private void showFriendOptions() {
    String removeDialogTitle = getString(R.string.menu_remove_friend_2, selectedFriend.getDisplayName());
    // Order matters: FriendOptionsClickListener treats index 0 as edit nickname and 1 as remove.
    CharSequence[] choices = {getString(R.string.menu_edit_nickname), removeDialogTitle};
    AlertDialog choiceDialog = dialogHelper.createChoiceDialog(getActivity(), choices,
                                                               new FriendOptionsClickListener(this));

    choiceDialog.setCancelable(true);
    choiceDialog.show();
  }

  final void refreshFriends() {
    // Returns early until onViewCreated has created the adapter.
    if (friendsAdapter == null)
      return;

    List<Friend> friends = friendRepository.searchContacts(searchQuery);
    this.friends.clear();
    friendsByName.clear();
    for (Friend friend : friends) {
      FriendItemView cachedFriendView = new FriendItemView(friend, getActivity());
      this.friends.add(cachedFriendView);
      friendsByName.put(friend.getId(), cachedFriendView);
    }

    // The search view hides only when nothing matched and the query is blank, so a search with no
    // matches keeps it visible.
    if (this.friends.size() <= 0) {
      mSearchView.setVisibility(StringUtils.isNullOrBlank(searchQuery) ? View.GONE : View.VISIBLE);
    } else {
      mSearchView.setVisibility(View.VISIBLE);
      // This sort is what lets setFriends emit one header per letter.
      Collections.sort(this.friends, new FriendItemViewNameComparator(this));
    }

    // setFriends must come before refreshCursor, which reads the maps it fills;
    // notifyDataSetChanged then redraws from both.
    friendsAdapter.setFriends(this.friends);
    friendsAdapter.refreshCursor();
    friendsAdapter.notifyDataSetChanged();
  }

  public void clearSearch() {
    searchQuery = ""; // used when resuming the activity after refreshFriends()
    mSearchView.closeSearchAnimated();
  }

  @OnClick(R.id.close_button) public void onCloseClick() {
    mSearchView.setInputActive(false);
    getActivity().finish();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection happens here, before onViewCreated and onResume use the injected fields.
    MainApplication.getAppComponent(getActivity()).inject(this);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_my_friends, container, false);
    // Binds mTitleBar, mSearchView and mFadeView and the close-button click.
    ButterKnife.inject(this, rootView);

    return rootView;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();

    mSearchView.releaseListeners();

    // Also ends every pending nickname save, so no callback toasts once the view is gone.
    friendsSubscription.unsubscribe();
    for (rx.Subscriber<?> pendingNickname : pendingNicknameCalls.values())
      pendingNickname.unsubscribe();
  }

  @Override public void onPause() {
    super.onPause();

    // A new subscription is made in each onResume, so each pause ends the current one.
    if (friendsSubscription != null)
      friendsSubscription.unsubscribe();

    mSearchView.setInputActive(false);
    // Closes the indexer's cursor; the refreshFriends call in onResume swaps in a new one.
    friendsAdapter.releaseCursor();
  }

  @Override public void onResume() {
    super.onResume();
    // Every emission from observeContacts rebuilds the list through refreshFriends, from each resume
    // until the next pause.
    friendsSubscription = friendRepository
        .observeContacts()
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new FriendsLoadCallback(this));
    // Fills the list right away rather than waiting for an emission.
    refreshFriends();
    clearSearch();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    friendsAdapter = new FriendsAdapter(getActivity(), friends);
    mSearchView.setSearchInAnimationListener(new SearchInListener(this));
    mSearchView.setCloseInAnimationListener(new SearchOutListener(this));
    mSearchView.setTextWatcher(new SearchTextWatcher(this));
    getListView().setOnItemSelectedListener(new ItemSelectedListener(this));
    getListView().setOnItemClickListener(new ItemClickListener(this));
    getListView().setOnTouchListener(new ListTouchListener(this));
    setListAdapter(friendsAdapter);
    // Logged once per view creation, not on each resume.
    reportFriendCount();
    mSearchView.setFadeView(mFadeView);
  }
}
