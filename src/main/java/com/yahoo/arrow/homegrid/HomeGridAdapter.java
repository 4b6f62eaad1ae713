package com.yahoo.arrow.homegrid;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.friendui.StringUtils;
import com.yahoo.arrow.image.AvatarLoader;
import com.yahoo.arrow.image.ImageSize;
import com.yahoo.arrow.image.MaskSelector;
import com.yahoo.arrow.search.SearchTextChangeEvent;

import javax.inject.Inject;

/**
 * Adapter class for HomeGrid  Grid.
 */
public class HomeGridAdapter extends RecyclerView.Adapter<HomeGridViewHolder> {

    /** The logger. */
    static final String LOG_TAG = HomeGridAdapter.class.getSimpleName();

    /** The live chat background resources. */
    private static final int[] gradientResIds = {R.drawable.live_chat_gradient_1, R.drawable.live_chat_gradient_2};

    /** The add friend search observable. */
    private rx.Observable<SearchTextChangeEvent> searchObservable;

    /** The backing item store. */
    private FilteredSortedList<Friend> dataSource;

    /** The subscription for search events. */
    private rx.Subscriber<SearchTextChangeEvent> searchSubscription;

    /** Listener for item clicks. */
    HomeGridItemListener itemListener;

    /** Avatar Manager. */
    @Inject
    AvatarLoader avatarLoader;

    /**
     * Read in bindIconItem for unread counts and filled by injection in the constructor.
     */
    @Inject
    DbCache userStore;

    /** The view shown when a search finds no user. */
    private View emptyView;

    /**
     * Badge text sizes in sp, read once from integer resources: normal for 0 to 99, large for
     * "99+".
     */
    private int normalBadgeSize;
    private int largeBadgeSize;

    /**
     * Constructor.
     *
     * @param context          the context
     * @param searchObservable the observable for search events
     */
    public HomeGridAdapter(Context context, rx.Observable<SearchTextChangeEvent> searchObservable) {
        setHasStableIds(true);

        // Fills the @Inject fields, which binding uses, so this must run before any bind.
        // dataSource stays null until setDataSource, and getItemCount() dereferences it.
        MainApplication.getAppComponent(context).inject(this);

        this.searchObservable = searchObservable;

        this.normalBadgeSize = context.getResources().getInteger(R.integer.badge_count_normal_size);
        this.largeBadgeSize = context.getResources().getInteger(R.integer.badge_count_over_ninetynine_size);
    }

    /**
     * Binds an icon view.
     *
     * @param holder the view holder
     * @param position the position
     */
    private void bindIconItem(HomeGridViewHolder holder, int position) {
        Friend friend = getFriend(position);

        // A null or blank nickname shows the display name alone; otherwise the nickname is shown
        // with the username. Both branches set every visibility because holders are reused.
        if (StringUtils.isNullOrBlank(friend.getNickname())) {
            holder.mainName.setText(friend.getDisplayName());
            holder.mainName.setVisibility(View.VISIBLE);

            holder.mainName2.setVisibility(View.GONE);
            holder.subName.setVisibility(View.GONE);
        } else {
            holder.mainName2.setText(friend.getNickname());
            holder.mainName2.setVisibility(View.VISIBLE);

            holder.subName.setText(friend.getUsername());
            holder.subName.setVisibility(View.VISIBLE);

            holder.mainName.setVisibility(View.GONE);
        }

        // Reset to the placeholder first, since a reused holder still shows the previous friend's
        // picture.
        holder.userIcon.setImageResource(R.drawable.placeholder_homegrid);
        holder.userOverlay.setImageResource(MaskSelector.pickMask(friend.getUsername()));
        holder.imageRequest = avatarLoader.loadAvatar(
                friend.getSmallPic(),
                holder.userOverlay,
                holder.userIcon,
                ImageSize.MEDIUM,
                R.drawable.placeholder_homegrid,
                true);

        holder.itemView.setOnClickListener(new ItemClickListener(this, holder, friend));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this));

        String userKey = DbCache.keyOf(friend);
        int unreadCount = userStore.countUnread(userKey, friend.getId());
        String badgeText;
        // Counts above 99 are capped. 150 shows "99+" in the large size, and 42 shows "42" in the
        // normal size.
        if(unreadCount > 99) {
            badgeText = String.valueOf(99) + '+';
            holder.chatBubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, largeBadgeSize);
        }
        else {
            badgeText = String.valueOf(unreadCount);
            holder.chatBubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalBadgeSize);
        }

        holder.chatBubble.setText(badgeText);
        // INVISIBLE rather than GONE keeps the bubble's space when nothing is unread.
        holder.chatBubble.setVisibility(unreadCount>0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Switches the visibility of the empty view; it is only shown when the
     * grid holds nothing but the Add Friend cell.
     *
     * @param visible the visibility
     */
    void setEmptyViewVisible(boolean visible) {
        if (emptyView != null) {
            // getItemCount() is matchedCount + 1, so a count of 1 means only the Add Friend cell remains.
            // Otherwise the view stays hidden even when asked to show, and a null emptyView makes
            // this a no-op.
            emptyView.setVisibility(visible && getItemCount() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Binds a live chat view.
     *
     * @param holder the view holder
     * @param position the position
     */
    private void bindLiveChatItem(HomeGridViewHolder holder, int position) {
        Friend friend = getFriend(position);

        if (StringUtils.isNullOrBlank(friend.getNickname())) {
            holder.mainName.setText(friend.getDisplayName());
            holder.mainName.setVisibility(View.VISIBLE);

            holder.mainName2.setVisibility(View.GONE);
            holder.subName.setVisibility(View.GONE);
        } else {
            holder.mainName2.setText(friend.getNickname());
            holder.mainName2.setVisibility(View.VISIBLE);

            holder.subName.setText(friend.getUsername());
            holder.subName.setVisibility(View.VISIBLE);

            holder.mainName.setVisibility(View.GONE);
        }

        // Live chat cells use the large picture and their own placeholder. They leave chatBubble
        // untouched, since it is null for this type.
        holder.imageRequest = avatarLoader.loadAvatar(
                friend.getLargePic(),
                holder.userOverlay,
                holder.userIcon,
                ImageSize.LARGE,
                R.drawable.placeholder_inroom,
                true);

        // position is never negative, so position % 2 is 0 or 1 and the two gradients alternate.
        holder.itemView.setBackgroundResource(gradientResIds[position % 2]);
        holder.itemView.setOnClickListener(new ItemSecondaryClickListener(this, holder, friend));
    }

    @Override
    public int getItemCount() {
        // One extra slot is reserved for the trailing Add Friend cell, so with no matches the
        // count is 1.
        return dataSource.matchedCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        Friend friend = getFriend(position);

        // With 4 matches, positions 0 to 3 are friends (1 if flagged, 2 otherwise) and position 4
        // is 3. getFriend is null there, which is why the position check comes before isFlagged().
        return position >= dataSource.matchedCount() ? 3 : friend.isFlagged() ? 1 : 2;
    }

    @Override
    public HomeGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(HomeGridViewHolder holder) {
        releaseHolder(holder);
    }

    @Override
    public void onBindViewHolder(HomeGridViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Sets the view to show when the HomeGrid is empty.
     * @param view the view to show
     */
    public void setEmptyView(View view) {
        emptyView = view;
    }

    /**
     * Binds the Add Friend cell.
     *
     * @param cell the cell
     */
    public void bindSearchCell(AddFriendCell cell) {
        // Only one SearchSubscriber is kept; the earlier one goes through unsubscribe() before a new one
        // subscribes.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }

        searchSubscription = new SearchSubscriber(this, cell);
        searchObservable.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(searchSubscription);
    }

    /**
     * Sets the backing data source.
     *
     * @param dataSource the data source
     */
    public void setDataSource(FilteredSortedList<Friend> dataSource) {
        // A new source changes the count and the type and friend at every position.
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    /**
     * Sets the background of the specified view holder to the pressed states.
     *
     * @param holder the view holder
     */
    public void applyPressedBackground(HomeGridViewHolder holder) {
        Resources res = holder.itemView.getContext().getResources();
        StateListDrawable states = new StateListDrawable();

        Drawable pressed = res.getDrawable(R.drawable.pressed_states);

        states.addState(new int[]{android.R.attr.state_pressed}, pressed);

        // View.setBackground exists from API 16, so older versions get the resource itself instead
        // of the state list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.itemView.setBackground(states);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.pressed_states);
        }
    }

    /**
     * Represents an item to the view holder.
     *
     * @param holder   the view holder
     * @param position the position
     */
    public void bindItem(HomeGridViewHolder holder, int position) {
        // Type 3 only gets the pressed background. Live chat items (1) keep the gradient set in
        // bindLiveChatItem instead.
        switch (holder.getItemViewType()) {
            case 1:
                bindLiveChatItem(holder, position);
                break;
            case 2:
                bindIconItem(holder, position);
                applyPressedBackground(holder);
                break;
            case 3:
                applyPressedBackground(holder);
                break;
        }
    }

    /**
     * Sets the item listener to be notified when interactions occur on the grid.
     *
     * @param listener the listener
     */
    public void setItemListener(HomeGridItemListener listener) {
        itemListener = listener;
    }

    @Override
    public long getItemId(int position) {
        Friend friend = getFriend(position);
        // The Add Friend position gets id 0. Friend ids come from Friend.hashCode(), so they
        // follow how Friend defines it.
        return friend == null ? 0 : friend.hashCode();
    }

    /**
     * Releases the resources associated with this view holder.
     *
     * @param holder the view holder
     */
    public void releaseHolder(HomeGridViewHolder holder) {
        super.onViewRecycled(holder);

        // The pending avatar request is cancelled and cleared so a later bind starts without it.
        if (holder.imageRequest != null) {
            holder.imageRequest.cancelRequest();
            holder.imageRequest = null;
        }
    }

    /**
     * Creates a view holder of the specified type.
     *
     * @param parent   the parent view
     * @param viewType the type of view holder to create
     * @return a new view holder of the specified type
     */
    public HomeGridViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        HomeGridViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.live_chat_view, parent, false);
                // Live chat holders get no chat bubble. Only the icon layout (2) has one, and
                // bindIconItem relies on it.
                holder = new HomeGridViewHolder(
                        view,
                        (ImageView) view.findViewById(R.id.ivUserIcon),
                        (ImageView) view.findViewById(R.id.ivUserOverlay),
                        (TextView) view.findViewById(R.id.tvMainName),
                        (TextView) view.findViewById(R.id.tvMainName2),
                        (TextView) view.findViewById(R.id.tvSubName),
                        null);
                break;
            case 2:
                view = inflater.inflate(R.layout.home_grid_icon_view, parent, false);
                holder = new HomeGridViewHolder(
                        view,
                        (ImageView) view.findViewById(R.id.ivUserIcon),
                        (ImageView) view.findViewById(R.id.ivUserOverlay),
                        (TextView) view.findViewById(R.id.tvMainName),
                        (TextView) view.findViewById(R.id.tvMainName2),
                        (TextView) view.findViewById(R.id.tvSubName),
                        (TextView) view.findViewById(R.id.ivChatBubble));
                break;
            case 3:
                // The Add Friend cell is built in code rather than inflated, and its holder sets
                // only addFriendCell.
                AddFriendCell cell = new AddFriendCell(parent.getContext());
                cell.setOnClickListener(new AddFriendClickListener(this, cell));
                holder = new HomeGridViewHolder(cell);
                break;
            default:
                // Only the types 1 to 3 produced by getItemViewType(int) are valid.
                throw new IllegalArgumentException("Invalid view type");
        }

        return holder;
    }

    @Override
    public void onViewAttachedToWindow(HomeGridViewHolder holder) {
        attachHolder(holder);
    }

    public void attachHolder(HomeGridViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only the Add Friend cell (3) subscribes to search events while attached. detachHolder
        // ends that subscription, so the two must stay paired.
        switch (holder.getItemViewType()) {
            case 3:
                bindSearchCell(holder.addFriendCell);
                break;
        }
    }

    @Override
    public void onViewDetachedFromWindow(HomeGridViewHolder holder) {
        detachHolder(holder);
    }

    public void detachHolder(HomeGridViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        switch (holder.getItemViewType()) {
            case 3:
                cancelSearchSubscription();
                break;
        }
    }

    /**
     * Gets the friend instance at the specified position.
     *
     * @param position the position
     * @return the specified friend, or null for an AddFriendCell position
     */
    @SuppressWarnings("ConstantConditions")
    public Friend getFriend(int position) {
        // Positions at or past matchedCount, which is the Add Friend cell, yield null. Binding for
        // types 1 and 2 never reaches that position.
        return position >= dataSource.matchedCount() ? null : dataSource.matchedAt(position);
    }

    /**
     * Cancels the current search subscription.
     */
    public void cancelSearchSubscription() {
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
            // Cleared so that later calls don't end the same subscriber twice.
            searchSubscription = null;
        }
    }
}
