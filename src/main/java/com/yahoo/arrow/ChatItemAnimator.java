/*
 * Animates chat rows. Removed rows slide up by their own height, and moved rows settle back to
 * zero translation, dimming while the keyboard is shown. Each animation is added to the base
 * class's removeAnimations or moveAnimations list. It is then given a RemoveAnimatorListener or
 * MoveAnimatorListener, which reports start and finish and clears the entry.
 */
package com.yahoo.arrow;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;

import com.yahoo.arrow.animation.BaseItemAnimator;
import com.yahoo.arrow.animation.ChangeInfo;
import com.yahoo.arrow.friend.FriendSummary;

public class ChatItemAnimator extends BaseItemAnimator {

    private VisibilityState keyboardState;
    private FriendSummary pendingRemoval;
    /**
     * Set by each animateRemove call and read by RemoveAnimatorListener when the animation starts;
     * true tells it not to reset the view's scale.
     */
    boolean removeAnimationFlag;

    public ChatItemAnimator() {
        super();
    }

    public void setKeyboardState(VisibilityState keyboardState) {
        this.keyboardState = keyboardState;
    }

    public void setMessage(FriendSummary message) {
        pendingRemoval = message;
    }

    @Override
    protected boolean animateRemove(RecyclerView.ViewHolder viewHolder) {
        ChatViewHolder holder = (ChatViewHolder) viewHolder;
        final View view = viewHolder.itemView;
        removeAnimations.add(viewHolder);

        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        animation.setDuration(75L);

        removeAnimationFlag = false;

        // Applies only when setMessage gave a non-null message. View types 2 and 4, the shout and
        // emoji codes from ChatMessageAdapter, then get a 300 ms overshoot pivoting on the bottom
        // center instead of the plain 75 ms slide.
        if(pendingRemoval != null) {
            switch(viewHolder.getItemViewType()) {
                case 2:
                case 4:
                    animation.setInterpolator(new AnticipateOvershootInterpolator());
                    animation.scaleX(1.0f).scaleY(1.0f);
                    animation.setDuration(300L);
                    view.setPivotX(view.getWidth()/2);
                    view.setPivotY(view.getHeight());
                    removeAnimationFlag = true;
            }
        }

        // Every removal slides up by the view's height; for example, a 48 px row ends at
        // translationY -48.
        animation.translationY(-view.getHeight());
        animation.setListener(new RemoveAnimatorListener(this, holder, animation)).start();

        return true;
    }

    @Override
    protected boolean animateAdd(RecyclerView.ViewHolder holder) {
        return false;
    }

    @Override
    protected boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.itemView;
        final int deltaX = toX - fromX;
        final int deltaY = toY - fromY;

        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        if(deltaX != 0) {
            animation.translationX(0);
        }

        if(deltaY != 0) {
            animation.translationY(0);
        }

        // With the keyboard shown, a fully opaque row dims to 0.7 and any row already below full
        // opacity fades to 0.
        if(keyboardState == VisibilityState.SHOWN) {
            if(view.getAlpha() == 1.0f) {
                animation.alpha(0.7f);
            }
            else {
                animation.alpha(0.0f);
            }
        }

        moveAnimations.add(holder);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(75L).setListener(new MoveAnimatorListener(this, holder, deltaX, deltaY, animation)).start();

        return true;
    }

    /**
     * Returning false means each change gets a separate holder.
     */
    @Override
    protected boolean canReuseUpdatedViewHolder(ChangeInfo changeInfo) {
        return false;
    }

}
