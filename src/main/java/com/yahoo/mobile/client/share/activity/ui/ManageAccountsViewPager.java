/*
 * Hosts two ViewPagers, one of account details and one of avatars, backed by fragment adapters
 * that share one AccountSet. updateAccounts compares an incoming set with the current one. Only on
 * a change does it rebuild the set and push it to both adapters, with their page-change listeners
 * detached meanwhile. Removing the current page's account first slides neighbouring pages sideways
 * through animatePageSwitch, and the avatar animation carries an AccountAnimatorListener.
 * removeAccountAt drops the account from the manager and from the local set, then notifies both
 * adapters. The hosting context must be a FragmentActivity.
 */
package com.yahoo.mobile.client.share.activity.ui;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.cm;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.yahoo.mobile.client.android.account.R;
import com.yahoo.mobile.client.share.account.Account;
import com.yahoo.mobile.client.share.account.AccountEvent;
import com.yahoo.mobile.client.share.account.AccountEventType;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.activity.AccountAvatarFragment;
import com.yahoo.mobile.client.share.activity.AccountFragmentAdapter;
import com.yahoo.mobile.client.share.activity.AccountSet;
import com.yahoo.mobile.client.share.activity.AvatarPageTransformer;
import com.yahoo.mobile.client.share.activity.AvatarPagerAdapter;
import com.yahoo.mobile.client.share.activity.DetailsPagerAdapter;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.Set;

public class ManageAccountsViewPager extends LinearLayout {
    /**
     * Indexed set shared by both adapters; every index used in this class refers to it. It stays
     * null until updateAccounts sees a changed, non-empty set.
     */
    private AccountSet accounts;
    /**
     * Holds the last listener created by animatePageSwitch; getAccountAnimatorListenerAdapter
     * exposes it.
     */
    private AccountAnimatorListener accountAnimatorListener;
    private AvatarPageChangeListener avatarPageListener;
    AvatarViewPager avatarPager;
    AvatarPagerAdapter avatarAdapter;
    private DetailsPageChangeListener detailsPageListener;
    ViewPager detailsPager;
    DetailsPagerAdapter detailsAdapter;
    boolean pendingUpdate;
    boolean pendingScroll;
    /**
     * Duration in milliseconds of every page-move animation.
     */
    private static int animationDuration = 500;
    private Context context;
    private AccountManager accountManager;
    private FragmentManager fragmentManager;

    public ManageAccountsViewPager(Context context) {
        this(context, null);
    }

    public ManageAccountsViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManageAccountsViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Refreshes every avatar fragment currently held by the avatar adapter.
     */
    final void refreshAvatarFragments() {
        AccountAvatarFragment avatarFrag;
        // getFragment can return null for a page whose fragment does not exist yet, so those pages
        // are skipped.
        for (int i = 0; i < avatarAdapter.getCount(); i++) {
            avatarFrag = (AccountAvatarFragment) avatarAdapter.getFragment(i);
            if (avatarFrag != null) {
                avatarFrag.refresh();
            }
        }
    }

    private void animatePageSwitch(final int removedIndex, final int newIndex) {

        // The removed page's fragment is looked up in each adapter and, when present, passed to a
        // transaction on the activity's support FragmentManager before any animation starts.
        Fragment f = detailsAdapter.getFragment(removedIndex);

        if (f != null) {
            ((FragmentActivity)context).getSupportFragmentManager().beginTransaction().a(f).a();
        }

        f = avatarAdapter.getFragment(removedIndex);

        if (f != null) {
            ((FragmentActivity)context).getSupportFragmentManager().beginTransaction().a(f).a();
        }

        // If the new page is either the first or last page in the viewpager,
        // then no offset adjustment needs to be done for the 2nd pass animation.
        boolean edgeRemove =
                detailsAdapter.getCount() - 1 == newIndex||
                newIndex == 0;

        // Animate the existing page(s) moving over
        animatePage(detailsPager, removedIndex, newIndex, false, null);
        // The avatar pass uses animate = true, so scale returns to 1.0 along with the move. For an
        // edge removal this listener is the only one created.
        accountAnimatorListener = new AccountAnimatorListener(this, newIndex, removedIndex, newIndex, edgeRemove);
        animatePage(avatarPager, removedIndex, newIndex, true, accountAnimatorListener);

        // For a middle removal, a second pass moves the page beyond the new one as well. With five
        // pages, removed 2 and new 3, page 3 shifts (2 - 3) = -1 page widths; newPosition is 3 +
        // (3 - 2) = 4, so page 4 also shifts one page left. Its listener replaces the first in
        // accountAnimatorListener.
        if (!edgeRemove) {
            int newPosition = newIndex + (newIndex - removedIndex);
            animatePage(detailsPager, newIndex, newPosition, false, null);
            accountAnimatorListener = new AccountAnimatorListener(
                    this, newPosition, removedIndex, newIndex, true);
            animatePage(avatarPager, newIndex, newPosition, false, accountAnimatorListener);
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.manage_accounts_viewpager, this);
        initViews(context);
    }

    private void animatePage(
            ViewPager pager, int removedIndex,
            int currentIndex, boolean animate, AccountAnimatorListener listener) {
        // The offset counts how many pages the view moves: a negative value moves it left, a
        // positive value moves it right.
        int offsetIndex = removedIndex - currentIndex;
        AccountFragmentAdapter adapter = (AccountFragmentAdapter)pager.getAdapter();
        Fragment f = adapter.getFragment(currentIndex);
        // Only a page whose fragment has a view can move; otherwise nothing is animated and the
        // listener is never attached.
        if (f != null && f.getView() != null) {
            // For example, a width of 300, a margin of 20 and an offset of -1 give a distance of
            // -320 pixels.
            int pageWidth = f.getView().getWidth() + pager.getPageMargin();
            int distance = offsetIndex * pageWidth;
            animateTranslation(f.getView(), distance, animate, listener);
        }
    }

    private void animateTranslation(View avatar, int distance, boolean animate, AnimatorListenerAdapter listener) {

        // Animations in the set run in parallel, and a listener added to the set observes the
        // whole set rather than one animator.
        AnimatorSet set = new AnimatorSet();
        int duration = animationDuration;

        if (avatar != null) {
            if (animate) {
                set.playTogether(
                    ObjectAnimator.ofFloat(avatar, View.TRANSLATION_X.getName(), distance).setDuration(duration),
                    ObjectAnimator.ofFloat(avatar, View.SCALE_X.getName(), 1.0f).setDuration(duration),
                    ObjectAnimator.ofFloat(avatar, View.SCALE_Y.getName(), 1.0f).setDuration(duration));
            } else {
                set.playTogether(ObjectAnimator.ofFloat(avatar, View.TRANSLATION_X.getName(), distance).setDuration(duration));
            }
        }
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    private Account getAccount(int index) {
        return accounts.get(index);
    }

    /**
     * Update the content description based on the size of the view pager.
     */
    private void updateContentDescription() {
        // With zero or one account there is nothing to swipe to, so the swipe hint is dropped.
        if (accounts.size() <= 1) {
            detailsPager.setContentDescription(null); // Revert to default
        } else {
            detailsPager.setContentDescription(
                context.getString(R.string.account_content_desc_swipe));
        }
    }

    private void initViews(Context context) {
        this.context = context;
        // This cast fails unless the context is a FragmentActivity; both adapters use the manager
        // taken from it.
        fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        accountManager = AccountManager.getInstance(context);

        detailsPager = (ViewPager) findViewById(R.id.account_pager_details);
        // Turning off padding clipping lets neighbouring pages draw inside the padding area.
        detailsPager.setClipToPadding(false);
        detailsPageListener = new DetailsPageChangeListener(this);

        avatarPager = (AvatarViewPager) findViewById(R.id.account_pager_avatar);
        avatarPager.setClipToPadding(false);
        avatarPager.setPageTransformer(true, new AvatarPageTransformer());
        avatarPageListener = new AvatarPageChangeListener(this);

        fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        detailsAdapter = new DetailsPagerAdapter(fragmentManager);
        avatarAdapter = new AvatarPagerAdapter(fragmentManager);

        detailsPager.setAdapter(detailsAdapter);
        avatarPager.setAdapter(avatarAdapter);
    }

    private void applyAccounts(Set<Account> accounts) {

        // Clear out listeners to ensure extra processing isn't accidentally triggered
        // until everything is reset.

        detailsPager.b(detailsPageListener);
        avatarPager.b(avatarPageListener);

        // The AccountSet is built with the manager's current user name alongside the given
        // accounts.
        this.accounts = new AccountSet(accounts, accountManager.getCurrentUserName());
        detailsAdapter.setAccountSet(this.accounts);
        avatarAdapter.setAccountSet(this.accounts);

        // An offscreen limit equal to the page count keeps every page's fragment alive, so
        // animatePage and refreshAvatarFragments can reach views of pages that are off screen.
        detailsPager.setOffscreenPageLimit(detailsAdapter.getCount());
        avatarPager.setOffscreenPageLimit(avatarAdapter.getCount());

        updateContentDescription();

        // Re-attach listeners now that everything is reset.
        detailsPager.a(detailsPageListener);
        avatarPager.a(avatarPageListener);
    }

    /**
     * Remove an account given its location within the ViewPager.
     *
     * @param accountIndex the Account index.
     */
    public void removeAccountAt(int accountIndex) {
        // The signed-in flag is read before removeAccount so that the sign-out decision reflects
        // the account's state before removal.
        String id = getAccount(accountIndex).getId();
        boolean isSignedIn = accountManager.getAccount(id).isSignedIn();
        accountManager.removeAccount(id);
        if (isSignedIn) {
            // Only a signed-in account produces a SIGN_OUT event, and the event carries the
            // removed id.
            accountManager.getEventDispatcher().dispatch(new AccountEvent(AccountEventType.SIGN_OUT, 0, id));
        }

        // The local set shrinks after the manager does, and both adapters are notified so each
        // pager drops the page.
        accounts.remove(accountIndex);
        detailsAdapter.notifyDataSetChanged();
        avatarAdapter.notifyDataSetChanged();

        updateContentDescription();
    }

    /**
     * Removes the page that represents the given user name.
     */
    public void removeAccountPage(String userName) {
        // The index is the details pager's current page; the given name must match that page's
        // account, otherwise an IllegalStateException is thrown.
        final int index = detailsPager.getCurrentItem();
        if(StringUtils.isEmpty(userName) || !getAccount(index).getUserName().equals(userName)) {
            throw new IllegalStateException("Mismatch between the user name of this page and the user name that is being removed.");
        }

        // After account removal, we want the remaining pages to move into their proper location.
        if(detailsAdapter.getCount() > 0) {
            // On the last page the neighbour is the previous page, otherwise the next one. With
            // five pages, index 4 gives animatePageSwitch(4, 3) and index 1 gives (1, 2). This
            // method only animates; the account set is left unchanged.
            if (detailsAdapter.getCount() - 1 == index) {
                animatePageSwitch(index, index - 1);
            } else {
                animatePageSwitch(index, index + 1);
            }
        }
    }

    /**
     * Returns true if the given set differs from the current account set.
     */
    boolean isAccountSetChanged(Set<Account> acctSet) {
        // A null current set counts as size 0.
        int currAcctCount = accounts != null ? accounts.size() : 0;
        if (acctSet == null) {
            // A null incoming set counts as a change only when the current set is not empty.
            return currAcctCount != 0;
        } else {
            // Equal sizes plus every incoming member being present means the sets match. For
            // example, current {A, B} against incoming {A, C} fails at C and reports a change.
            if (acctSet.size() != currAcctCount) { return true; }
            for (Account acct : acctSet) {
                if (!this.accounts.contains(acct)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Update the current view with a new Account set.
     *
     * @param account the new Account set.
     */
    public void updateAccounts(Set<Account> account) {
        // An unchanged set skips the rebuild, so adapters, listeners and page positions are left
        // alone.
        if (isAccountSetChanged(account)) {
            applyAccounts(account);
        }
    }

    public AnimatorListenerAdapter getAccountAnimatorListenerAdapter() {
        return accountAnimatorListener;
    }

    cm getAvatarPageChangeListener() {
        return avatarPageListener;
    }

    public Account getCurrentAccount() {
        // The current account follows the avatar pager's page, not the details pager's page.
        return getAccount(avatarPager.getCurrentItem());
    }

    cm getDetailsPageChangeListener() {
        return detailsPageListener;
    }

    /**
     * Sets the current item of the viewpager to the given user name.
     */
    public void setCurrentItem(final String userName) {
        // A negative index means the name is not in the set; both pagers are then left where they
        // are.
        int targetIndex = accounts.indexOf(userName);
        if (targetIndex >= 0) {
            detailsPager.setCurrentItem(targetIndex);
            avatarPager.setCurrentItem(targetIndex);
        }
    }
}
