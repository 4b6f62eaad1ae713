/*
 * Shows the home grid of friends with a search bar and a pending-friends badge. In onCreateView
 * the views are bound, contacts from the DbCache are loaded into a FilteredSortedList that backs
 * the grid adapter, and three Rx subscriptions feed friend data and search results to helper
 * subscribers until onDestroyView releases them. onResume and onPause pair up the presence
 * subscription and a global layout listener. The host is cast to HomeGridActivity wherever its own
 * methods are called, and pending counts arrive through onUserCountChanged.
 */
package com.yahoo.arrow.homegrid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.ArrowSearchView;
import com.yahoo.arrow.ContactSearcher;
import com.yahoo.arrow.CallStateMachine;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.RxSchedulers;
import com.yahoo.arrow.PresenceSender;
import com.yahoo.arrow.R;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.cache.Change;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.network.ChatNetworkManager;
import com.yahoo.arrow.network.EnvelopeRouter;
import com.yahoo.arrow.network.WebRtcChatManager;
import com.yahoo.arrow.network.api.ContactsCallback;
import com.yahoo.arrow.network.api.UserService;
import com.yahoo.arrow.search.SearchTextChangeEvent;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.friendui.StringUtils;
import com.yahoo.arrow.friendui.VibrationHelper;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class HomeGridFragment extends Fragment implements OnUserCountListener, PageChangeListener, Serializable {
  private static final String TAG = HomeGridFragment.class.getSimpleName();

  /**
   * Container which holds and animates pending friends layout.
   */
  @InjectView(R.id.pendingFriendsLayout) RelativeLayout mPendingFriendsLayout;

  /**
   * TextView which holds the number displayed alongside the pending friend icon.
   */
  @InjectView(R.id.pendingFriendsCount) TextView mPendingFriendsCount;

  /**
   * Layout holding the various UI elements for the home grid
   */
  @InjectView(R.id.homeGridParentView) RelativeLayout mHomeGridParentView;

  /**
   * Search view used to filter the friend grid.
   */
  @InjectView(R.id.searchView) ArrowSearchView mSearchView;

  /**
   * ImageView used by the search view as its fade view.
   */
  @InjectView(R.id.fadeView) ImageView mFadeView;

  /**
   * RecyclerView which holds a grid of friends
   */
  @InjectView(R.id.homeGridFriendRecycler) RecyclerView mRecyclerView;

  /**
   * View displayed when empty results come from search
   */
  @InjectView(R.id.tvEmpty) TextView mEmptyView;

  @Inject WebRtcChatManager webRtcChatManager;
  @Inject ChatNetworkManager chatNetworkManager;

  @Inject Clock clock;
  @Inject UserService userService;

  @Inject EnvelopeRouter envelopeRouter;
  @Inject PresenceSender presenceSender;
  @Inject CallStateMachine callStateMachine;

  @Inject DbCache friendRepository;
  @Inject ContactSearcher searchHelper;
  @Inject FriendDialogs dialogFactory;
  @Inject AppPreferences appPreferences;
  @Inject CrashReporter analyticsTracker;
  @Inject VibrationHelper vibrationHelper;

  /**
   * Built in onCreateView; the adapter reads friendList as its data source, while a
   * FriendSortedCallback wrapping the adapter is handed to the list.
   */
  HomeGridAdapter friendsAdapter;
  FilteredSortedList<Friend> friendList;
  /**
   * presenceSubscription spans onResume to onPause; the other three span onCreateView to
   * onDestroyView.
   */
  private rx.Subscription presenceSubscription;
  private rx.Subscription requestsSubscription;
  private rx.Subscription friendsSubscription;
  private rx.Subscription resultsSubscription;

  private AlphaAnimation fadeOutAnimation;
  private Animation slideInAnimation;
  private ViewTreeObserver viewTreeObserver;
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
  private GridLayoutManager layoutManager;
  AlphaAnimation fadeInAnimation;
  String searchQuery = "";
  boolean isDirty;
  boolean hasLoaded;
  private rx.Observable<SearchTextChangeEvent> searchTextObservable;
  Handler mainHandler;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws ClassCastException if the host is not a HomeGridActivity; the fragment registers for
    // both friend and chat callbacks and adds a new back stack listener on every attach.
    HomeGridActivity homeGridActivity = (HomeGridActivity) activity;
    homeGridActivity.addFriendListener(this);
    homeGridActivity.addChatListener(this);
    final FragmentManager manager = homeGridActivity.getFragmentManager();
    manager.addOnBackStackChangedListener(new BackStackChangeListener(this, manager));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must happen before onCreateView, which reads searchHelper, friendRepository and
    // analyticsTracker.
    MainApplication.getAppComponent(getActivity()).inject(this);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View homeGridView = inflater.inflate(R.layout.fragment_start_a_chat, container, false);
    // Fills the @InjectView fields; every later use of mSearchView, mRecyclerView and mEmptyView
    // depends on this running first.
    ButterKnife.inject(this, homeGridView);
    final int columns = getResources().getInteger(R.integer.home_grid_columns);
    layoutManager = new GridLayoutManager(getActivity(), columns);
    layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, columns));
    // One search-text observable is shared with the adapter and kept so that onDestroyView can
    // drop the reference.
    searchTextObservable = searchHelper.searchOnTextChange(mSearchView.getSearchInputView(), true);
    friendsAdapter = new HomeGridAdapter(getActivity(), searchTextObservable);

    mRecyclerView.addItemDecoration(new StripedGridDecoration(getActivity(), layoutManager));

    // Set the empty text view.
    friendsAdapter.setEmptyView(mEmptyView);
    friendsAdapter.registerAdapterDataObserver(new BackgroundUpdateObserver(this));
    final FriendSortedCallback callback = new FriendSortedCallback(friendsAdapter);
    friendList = new FilteredSortedList<>(Friend.class, callback, new FriendSearchFilter(this));

    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(friendsAdapter);
    mRecyclerView.addOnScrollListener(new FragmentScrollListener(this));

    mainHandler = new Handler(Looper.getMainLooper());

    initAnimations();

    final List<Friend> existingFriends = friendRepository.getContacts();
    // Adding inside a batch lets the matched list report the initial contacts as grouped changes
    // rather than one per friend.
    friendList.beginBatchedUpdates();
    for (Friend friend : existingFriends) {
      friendList.addItem(friend);
    }
    friendList.endBatchedUpdates();

    // The data source is set only after the initial contacts are in the list.
    friendsAdapter.setDataSource(friendList);
    // Search results are delivered on the Android main thread, where the adapter and views may be
    // touched.
    resultsSubscription = searchHelper.getResults()
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new FriendPairSubscriber(this, "Error adding friend.", analyticsTracker));

    friendsSubscription = RxSchedulers.applyIoSchedulers(friendRepository.observeActiveRoom())
        .subscribe(new SearchQueryAction(this));

    requestsSubscription = RxSchedulers.applyIoSchedulers(friendRepository.observeContacts())
        .subscribe(new SearchResultsAction(this));

    return homeGridView;
  }

  @Override
  public void onDestroyView() {
    // Listeners and subscriptions are released before super.onDestroyView(); each subscription is
    // nulled so a second call skips it.
    mSearchView.releaseListeners();
    searchTextObservable = null;
    layoutManager = null;

    if (requestsSubscription != null) {
      requestsSubscription.unsubscribe();
      requestsSubscription = null;
    }

    if (friendsSubscription != null) {
      friendsSubscription.unsubscribe();
      friendsSubscription = null;
    }

    if (resultsSubscription != null) {
      resultsSubscription.unsubscribe();
      resultsSubscription = null;
    }

    super.onDestroyView();
  }

  @Override
  public void onPause() {
    // We'll hide the pending friends layout when we pause.
    super.onPause();
    mPendingFriendsLayout.setVisibility(View.INVISIBLE);
    // presenceSubscription is created in onResume, so this relies on onResume having run first.
    presenceSubscription.unsubscribe();
    unregisterLayoutListener();
  }

  @Override public void onResume() {
    super.onResume();

    // Each resume re-registers the layout listener, logs a view, schedules a pending refresh,
    // opens a new presence subscription and closes any search.
    registerLayoutListener();

    logFriendListView();

    // The refresh runs on the main looper about 1.5 seconds after resume.
    mainHandler.postDelayed(new PendingRefreshRunnable(this), 1500);
    presenceSubscription = RxSchedulers.applyComputationSchedulers(userService.getContacts())
      .subscribe(new ContactsCallback(getActivity()));

    // Reset the search.
    resetSearch();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after onCreateView, so friendsAdapter and the injected views already exist.
    friendsAdapter.setItemListener(new FriendListListener(this));
    mSearchView.setFadeView(mFadeView);

    HomeGridActivity homeGridActivity = (HomeGridActivity) getActivity();
    homeGridActivity.setTopAnchorView(mSearchView);
    setupListeners();
  }

  private void setupListeners() {
    mSearchView.setTextWatcher(new SearchTextWatcher(this));
    mSearchView.setOnFadeChangeListener(new ScrollLockListener(this));
  }

  /**
   * Applies a batch of changes: a null before means an insert, a null after means a removal, and
   * both present means a replacement. For example, with the fragment attached and resumed, an
   * empty room user id, and a replacement whose new friend is flagged and in the matched list, the
   * phone vibrates for 150 ms.
   */
  void updateFriendList(List<Change<Friend>> changes) {
    friendList.beginBatchedUpdates();
    for (Change<Friend> change : changes) {
      if (change.before == null) {
        friendList.addItem(change.after);
      } else if (change.after == null) {
        friendList.removeItem(change.before);
      } else {
        friendList.replaceItem(change.before, change.after);
        if (getActivity() != null
            && isResumed()
            && StringUtils.isNullOrBlank(webRtcChatManager.getRoomUserId())
            && change.after.isFlagged() && friendList.isMatched(change.after)) {
          vibrationHelper.vibrate(getActivity(), 150L);
        }
      }
    }
    friendList.endBatchedUpdates();
  }

  void updatePendingAnimation(boolean shouldAnimate) {
    // Without a positive pending count neither animation starts, so the badge keeps its current
    // state.
    if (hasPendingFriends()) {
      if (shouldAnimate) {
        mPendingFriendsLayout.startAnimation(fadeInAnimation);
      } else {
        mPendingFriendsLayout.startAnimation(fadeOutAnimation);
      }
    }
  }

  private boolean hasPendingFriends() {
    // "99+" loses its plus sign and parses to 99, so it counts as pending; blank or null text
    // counts as none.
    String friendString = mPendingFriendsCount.getText() != null
        ? mPendingFriendsCount.getText().toString().trim() : null;
    // The count may be shown as "99+".
    return (!StringUtils.isNullOrBlank(friendString))
        && Integer.parseInt(friendString.replace("+", "")) > 0;
  }

  @OnClick(R.id.ivPendingFriend)
  public void pendingFriendImageClick() {
    pendingFriendsClick();
  }

  @OnClick(R.id.pendingFriendsLayout)
  public void pendingFriendsClick() {
    // Clicks are ignored while the badge is not visible, which onPause and updatePendingCount
    // arrange when there is nothing to show.
    if (mPendingFriendsLayout.getVisibility() != View.VISIBLE) {
      return;
    }

    // We'll swipe to page 0.
    HomeGridActivity homeGridActivity = (HomeGridActivity) getActivity();
    homeGridActivity.setCurrentPage(0);
  }

  final void positionSearchView() {
    // Aligns the search view's bottom edge with the top of item 0. For a top of 300 and a height
    // of 120, y becomes 180. If layoutManager.findViewByPosition(0) returns null, the position is left as is.
    View view = layoutManager.findViewByPosition(0);
    if (view != null) {
      mSearchView.setY(view.getTop() - mSearchView.getHeight());
    }
  }

  final void showWelcomeDialog() {
    // getActivity() would be null once the fragment is detached, so the dialog is skipped and an
    // error is logged instead.
    if (!isAdded()) {
      Logger.error(TAG, "Cannot show welcome dialog because fragment is detached.");
      return;
    }
    final Activity activity = getActivity();
    final Resources res = activity.getResources();
    // The suffix is empty when the mascot is hidden and is passed into both message strings.
    final String emojiSuffix = appPreferences.isMascotHidden() ? "" : "  \ud83d\ude49";
    int numFriends = friendRepository.getContacts().size();
    // One or more contacts picks the has-friends message; zero picks the no-friends one.
    final String text = numFriends > 0
        ? res.getString(R.string.welcome_message_has_friends, emojiSuffix)
        : res.getString(R.string.welcome_message_no_friends, emojiSuffix);
    AlertDialog welcomeDialog = dialogFactory.createTwoButtonDialog(
        activity,
        getString(R.string.welcome_message_title),
        text,
        null,
        getString(R.string.arrow_ok),
        res.getString(R.string.add_friend),
        new DialogDismissListener(this),
        new OpenAddFriendsListener(this));
    welcomeDialog.setCancelable(true);
    welcomeDialog.setOnShowListener(new DialogShowListener(this));
    welcomeDialog.show();
  }

  final void resetSearch() {
    searchQuery = "";
    mSearchView.closeSearchAnimated();
  }

  private void registerLayoutListener() {
    // The observer is kept so that unregisterLayoutListener removes the listener from the same
    // observer it was added to.
    layoutListener = new FragmentLayoutListener(this);
    viewTreeObserver = mSearchView.getViewTreeObserver();
    viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
  }

  private void updatePendingCount(int pendingFriends) {
    // The text is cleared first, then set again when the count is positive. For 150 the badge
    // shows "99+" at 9sp; for 7 it shows "7" at 12sp. Zero or less hides the layout and leaves the
    // text empty, so hasPendingFriends then reports false.
    mPendingFriendsCount.setText("");

    if (pendingFriends > 0) {
      mainHandler.postDelayed(new PendingFriendsAnimationRunnable(this), 500);

      String pendingFriendsText = (pendingFriends > 99) ? "99+" : Integer.toString(pendingFriends);

      if (pendingFriends > 99) {
        mPendingFriendsCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
      } else {
        mPendingFriendsCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
      }
      mPendingFriendsCount.setText(pendingFriendsText);
    } else {
      mPendingFriendsLayout.setVisibility(View.INVISIBLE);
    }
  }

  private void unregisterLayoutListener() {
    // Removing a listener from an observer that is no longer alive throws, so the call is skipped
    // in that case; both fields are cleared either way.
    if (layoutListener != null && viewTreeObserver != null && viewTreeObserver.isAlive()) {
      viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
    }
    layoutListener = null;
    viewTreeObserver = null;
  }

  private void logFriendListView() {
    // friendList.size() counts matched and unmatched friends, so the logged count ignores the
    // current search.
    Analytics.newEventBuilder()
        .put("frnd_ct", friendList.size())
        .log(AnalyticsEvent.FRIENDLIST_VIEW, false);
  }

  private void initAnimations() {
    // Both fades keep their end alpha through fillAfter: fading in takes 600 ms and fading out
    // takes 200 ms. The slide-in uses the same show listener type as the fade-in.
    fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
    fadeInAnimation.setDuration(600);
    fadeInAnimation.setRepeatCount(0);
    fadeInAnimation.setFillAfter(true);
    fadeInAnimation.setAnimationListener(new PendingFriendsShowListener(this));

    fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
    fadeOutAnimation.setDuration(200);
    fadeOutAnimation.setRepeatCount(0);
    fadeOutAnimation.setFillAfter(true);
    fadeOutAnimation.setAnimationListener(new PendingFriendsHideListener(this));

    slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_top);
    slideInAnimation.setAnimationListener(new PendingFriendsShowListener(this));
  }

  /**
   * Only page selection is acted on; scroll, settle, drag and idle events do nothing here.
   */
  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override public void onPageSelected(int position) {
    HomeGridActivity homeGridActivity = (HomeGridActivity) getActivity();
    // Page 1 anchors the top to the search view and logs a friend list view; any other page clears
    // the anchor.
    if (position == 1) {
      homeGridActivity.setTopAnchorView(mSearchView);
      logFriendListView();
    } else {
      homeGridActivity.setTopAnchorView(null);
    }
  }

  @Override public void onSettling(int position) {

  }

  @Override public void onDragging(int position) {

  }

  @Override public void onIdle(int position) {

  }

  @Override public void onUserCountChanged(int count) {
    updatePendingCount(count);
  }
}
