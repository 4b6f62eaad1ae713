package com.yahoo.arrow.homegrid;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.arrow.imageloader.ImageContainer;

/**
 * The view holder used by the HomeGridAdapter.
 */
public class HomeGridViewHolder extends RecyclerView.ViewHolder {

    /**
     * The user icon.
     */
    public final ImageView userIcon;
    /**
     * The overlay icon that goes on top of the user's icon.
     */
    public final ImageView userOverlay;
    /**
     * The display name, shown when the user has no nickname.
     */
    public final TextView mainName;
    /**
     * The nickname.
     */
    public final TextView mainName2;
    /**
     * The user name, shown along with the nickname.
     */
    public final TextView subName;
    /**
     * The chat bubble text view
     */
    public final TextView chatBubble;
    /**
     * The Add Friend cell.
     */
    public final AddFriendCell addFriendCell;

    /**
     * An image request that may be bound to this holder.
     */
    ImageContainer imageRequest;

    /**
     * Constructor.
     *
     * @param itemView the item view
     * @param userIcon the user icon
     * @param userOverlay the user overlay
     * @param mainName the display name
     * @param mainName2 the nickname
     * @param subName the sub name
     * @param chatBubble the chat bubble
     */
    public HomeGridViewHolder(View itemView, ImageView userIcon, ImageView userOverlay, TextView mainName, TextView mainName2, TextView subName, TextView chatBubble) {
        // Friend holder. chatBubble is null for live chat cells, and addFriendCell is always null
        // here.
        super(itemView);

        this.userIcon = userIcon;
        this.userOverlay = userOverlay;
        this.mainName = mainName;
        this.mainName2 = mainName2;
        this.subName = subName;
        this.chatBubble = chatBubble;
        this.addFriendCell = null;
    }

    /**
     * Constructor.
     *
     * @param cell the Add Friend cell
     */
    public HomeGridViewHolder(AddFriendCell cell) {
        // Add Friend holder. All friend views are null, so it is only used on the type 3 paths,
        // and the cell serves as itemView.
        super(cell);
        this.userIcon = null;
        this.userOverlay = null;
        this.mainName = null;
        this.mainName2 = null;
        this.subName = null;
        this.chatBubble = null;
        this.addFriendCell = cell;
    }
}
