/*
 * Callbacks for one remove animation started by ChatItemAnimator.animateRemove. On end it detaches
 * itself, reports the finish, drops the holder from removeAnimations and lets the animator check
 * whether all work is done.
 */
package com.yahoo.arrow;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

import com.yahoo.arrow.animation.ItemAnimatorListener;

class RemoveAnimatorListener extends ItemAnimatorListener {
    final ViewPropertyAnimatorCompat viewPropertyAnimator;
    final ChatViewHolder viewHolder;
    final ChatItemAnimator animator;

    RemoveAnimatorListener(ChatItemAnimator animator, ChatViewHolder viewHolder, ViewPropertyAnimatorCompat viewPropertyAnimator) {
        this.animator = animator;
        this.viewHolder = viewHolder;
        this.viewPropertyAnimator = viewPropertyAnimator;
    }

    @Override
    public void onAnimationStart(View view) {
        animator.dispatchRemoveStarting(viewHolder);
        ViewCompat.setAlpha(view, 1);

        // When removeAnimationFlag is set, the overshoot animation is scaling the view, so scale
        // is left alone; otherwise it is reset to 1.
        if(!animator.removeAnimationFlag) {
            ViewCompat.setScaleX(view, 1);
            ViewCompat.setScaleY(view, 1);
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        viewPropertyAnimator.setListener((ViewPropertyAnimatorListener)null);
        animator.dispatchRemoveFinished(viewHolder);
        animator.removeAnimations.remove(viewHolder);
        animator.dispatchFinishedWhenDone();
        view.clearAnimation();
    }

    @Override
    public void onAnimationCancel(View view) {
        // Only alpha is restored on cancel; this listener does not change translation or scale.
        ViewCompat.setAlpha(view, 1);
    }
}
