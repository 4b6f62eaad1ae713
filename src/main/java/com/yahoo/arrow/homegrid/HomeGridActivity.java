/*
 * Hosts the home screen, which is a vertical pager, and stacks chat fragments over it in
 * R.id.container. An intent carrying a userId known to DbCache opens that chat directly; otherwise
 * the pager is built. While resumed, the activity subscribes to the invites request and listens
 * for local pending-friend broadcasts, and both are torn down in onPause. Fragments register
 * count, page-change and visibility listeners in lists and a map kept here. That state is
 * reachable by UsersCountCallback, PagerChangeDispatcher and PendingFriendsReceiver, which each
 * receive this activity, and it is cleared in onDestroy.
 */
package com.yahoo.arrow.homegrid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.yahoo.arrow.ConnectivityOverlay;
import com.yahoo.arrow.CallStateMachine;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.NfcHelper;
import com.yahoo.arrow.RxSchedulers;
import com.yahoo.arrow.R;
import com.yahoo.arrow.SettingsFragment;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.VerticalViewPager;
import com.yahoo.arrow.analytics.StartupTimer;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.friendui.StringUtils;
import com.yahoo.arrow.image.AvatarLoader;
import com.yahoo.arrow.network.api.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class HomeGridActivity extends BaseHomeGridFragment {

    private static final String TAG = HomeGridActivity.class.getSimpleName();

    /**
     * Used both as the fragment-manager tag for chat fragments and, for settings, as a
     * fragmentsByTag key.
     */
    public final static String CHAT_FRAGMENT_TAG = ChatFragment.class.getSimpleName();
    public final static String SETTINGS_FRAGMENT_TAG = SettingsFragment.class.getSimpleName();

    @Inject UserService friendService;
    @Inject NfcHelper nfcHelper;
    @Inject ConnectivityOverlay connectivityOverlay;
    @Inject AvatarLoader avatarLoader;
    @Inject AppPreferences appPreferences;

    @Inject FriendDialogs friendDialogs;
    @InjectView(R.id.verticalviewpager) VerticalViewPager mHomeGridPager;

    @Inject Clock clock;
    /**
     * Consulted only through hasContact, to decide whether a userId may open a chat.
     */
    @Inject DbCache friendshipChecker;

    @Inject StartupTimer startupTimer;
    @Inject CallStateMachine callStateMachine;

    /**
     * Null until setupPager runs; handleIntent and onBackPressed read null as "pager not built
     * yet".
     */
    private HomePagerAdapter pagerAdapter;

    /**
     * Created at the end of onCreate on the main looper; addFriendListener and onBackPressed post
     * work to it.
     */
    private Handler mainHandler;
    /**
     * The list grows by one on every onResume and is cleared in onPause and onDestroy.
     */
    List<rx.Subscription> subscriptions = new ArrayList<rx.Subscription>();
    List<OnUserCountListener> friendListeners = new ArrayList<OnUserCountListener>();
    /** The last pending-request count UsersCountCallback handed on; -1 before the first. */
    int pendingCount = -1;
    List<PageChangeListener> chatListeners = new ArrayList<PageChangeListener>();
    boolean hasWindowFocus = false;

    /**
     * Registering a tag a second time replaces the earlier listener.
     */
    private HashMap<String, OnVisibilityListener> fragmentsByTag = new HashMap<String, OnVisibilityListener>();

    private boolean transitionFlag = false;

    public static Intent createIntent(Context context, String userId, boolean deeplink) {
        Intent intent = new Intent(context, HomeGridActivity.class);
        // Both extras are written only with a userId, so "startChat" defaults to false when it is
        // absent.
        if (userId != null) {
            intent.putExtra("userId", userId);
            intent.putExtra("startChat", deeplink);
        }

        return intent;
    }

    /**
     * A stored contact's userId opens the chat instead of building the pager. The pager is then
     * built lazily on back press.
     */
    private void handleIntent(Intent intent) {
        if (null == intent) {
            setupPager();
            return;
        }

        String userId = intent.getStringExtra("userId");

        boolean deeplink = intent.getBooleanExtra("startChat", false);

        // Trace: a stored "u1" opens its chat; an unknown "u1" builds the pager only if none
        // exists yet; a blank id always rebuilds the pager.
        if (!StringUtils.isNullOrBlank(userId) && friendshipChecker.hasContact(userId)) {
            openChat(userId, deeplink);
        } else if (StringUtils.isNullOrBlank(userId) || pagerAdapter == null) {
            setupPager();
        }
    }

    private void popChatFragment() {
        // Pops the top back-stack entry only when a chat fragment is present, so a new chat
        // replaces the old one instead of stacking.
        if (getFragmentManager().findFragmentByTag(CHAT_FRAGMENT_TAG) != null) {
            getFragmentManager().popBackStack();
        }
    }

    public void setCurrentPage(int page) {
        mHomeGridPager.setCurrentItem(page, true);
    }

    public void addFriendListener(final OnUserCountListener listener) {
        friendListeners.add(listener);
        // A count that came before this listener is handed on once its view exists (it registers
        // in onAttach).
        if (pendingCount >= 0) {
            // The runnable reads pendingCount when it runs on a later main-loop turn, so the
            // listener gets the newest count at that time.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onUserCountChanged(pendingCount);
                }
            });
        }
    }

    public void addChatListener(PageChangeListener listener) {
        chatListeners.add(listener);
    }

    public void registerFragment(String tag, OnVisibilityListener listener) {
        fragmentsByTag.put(tag, listener);
    }

    public void openChat(String userId, boolean autoSend) {
        // An unknown contact is ignored with no feedback.
        if (friendshipChecker.hasContact(userId)) {
            popChatFragment();

            ChatFragment chatFragment = ChatFragment.newInstance(userId, autoSend);

            if (fragmentsByTag.get(SETTINGS_FRAGMENT_TAG) != null) {
                fragmentsByTag.get(SETTINGS_FRAGMENT_TAG).onVisibilityChanged(true);
            }

            // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
            // the state has been saved, which can be the case when onNewIntent calls here.
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, chatFragment, CHAT_FRAGMENT_TAG)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();

        }
    }

    public void setTransitionFlag(boolean flag) {
        transitionFlag = flag;
    }

    public boolean getTransitionFlag() {
        return transitionFlag;
    }

    public void setupPager() {
        // Each call replaces the previous adapter; page 1 is the starting page and page 0 sits
        // above it.
        pagerAdapter = new HomePagerAdapter(getFragmentManager());

        mHomeGridPager.setAdapter(pagerAdapter);
        mHomeGridPager.setCurrentItem(1);
        mHomeGridPager.setOnPageChangeListener(new PagerChangeDispatcher(this));
    }

    @Override
    public void onBackPressed() {
        final boolean backStackIsEmpty = getFragmentManager().getBackStackEntryCount() == 0;

        // Back on page 0 with nothing stacked returns to page 1 instead of leaving the activity.
        if (backStackIsEmpty && mHomeGridPager.getCurrentItem() == 0) {
            setCurrentPage(1);
        } else {
            if (pagerAdapter == null) {
                // A chat opened straight from an intent leaves no pager, so the pager is built
                // before the chat is popped.
                setupPager();
            }
            mainHandler.postDelayed(new ActivityRefreshTask(this), 1500);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection comes first because startupTimer is used on the next line.
        MainApplication.getAppComponent(this).inject(this);

        this.startupTimer.markActivityCreate();

        setConnectivityAlertEnabled(false);
        super.onCreate(savedInstanceState);
        nfcHelper.pushDefaultMessage(this);
        final Intent intent = getIntent();

        setContentView(R.layout.activity_homegrid_container);
        // Binds fields by searching inside the container view rather than the whole window.
        ButterKnife.inject(this, findViewById(R.id.container));

        // Must follow injection, because setupPager uses mHomeGridPager.
        handleIntent(intent);

        this.startupTimer.markMainActivityCreate();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Normally empty by now, since onPause already unsubscribed and cleared the list.
        for (rx.Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        subscriptions.clear();
        friendListeners.clear();
        chatListeners.clear();
        fragmentsByTag.clear();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the launch intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.startupTimer.markActivityPause();
        // Mirrors the registration in onResume, so the receiver is active only while the activity
        // is resumed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pendingFriendsReceiver);
        for (rx.Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        subscriptions.clear();
    }

    @Override
    public void onResume() {
        this.startupTimer.markActivityResume();
        super.onResume();

        networkManager.resume();

        if (!isFinishing()) {
            // Skipped while finishing; the subscription is kept so that onPause can cancel it.
            subscriptions.add(RxSchedulers.applyIoSchedulers(friendService.getInvites()).subscribe(new UsersCountCallback(this, this)));
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(pendingFriendsReceiver, new IntentFilter("ARROW_BROADCAST_PENDING_FRIENDS_REQUEST"));

        this.startupTimer.markResume(this);
    }



    /**
     * Created when the activity is constructed, so the same instance is registered and
     * unregistered on every resume and pause.
     */
    private BroadcastReceiver pendingFriendsReceiver = new PendingFriendsReceiver(this);

    @Override
    protected void onStart() {
        this.startupTimer.markActivityStart();
        super.onStart();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        this.hasWindowFocus = hasFocus;
    }

    public void setTopAnchorView(View view) {
        mHomeGridPager.setTopAnchorView(view);
    }
}
