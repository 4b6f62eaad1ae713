/*
 * Callbacks for one move animation started by ChatItemAnimator.animateMove. The listener reports
 * the start. On end it detaches itself, reports the finish, drops the holder from moveAnimations
 * and lets the animator check whether all animations are done.
 */
package com.yahoo.arrow;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yahoo.arrow.animation.ItemAnimatorListener;

class MoveAnimatorListener extends ItemAnimatorListener {
    final ViewPropertyAnimatorCompat viewPropertyAnimator;
    final RecyclerView.ViewHolder viewHolder;
    final int deltaX;
    final int deltaY;
    final ChatItemAnimator animator;

    MoveAnimatorListener(ChatItemAnimator animator, RecyclerView.ViewHolder viewHolder, int deltaX, int deltaY, ViewPropertyAnimatorCompat viewPropertyAnimator) {
        this.animator = animator;
        this.viewHolder = viewHolder;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.viewPropertyAnimator = viewPropertyAnimator;
    }

    @Override
    public void onAnimationStart(View view) {
        animator.dispatchMoveStarting(viewHolder);
    }

    @Override
    public void onAnimationEnd(View view) {
        // Detaching first keeps this listener from firing again if the same view's animator is
        // reused for a later animation.
        viewPropertyAnimator.setListener((ViewPropertyAnimatorListener)null);
        animator.dispatchMoveFinished(viewHolder);
        animator.moveAnimations.remove(viewHolder);
        animator.dispatchFinishedWhenDone();
        view.clearAnimation();
    }

    @Override
    public void onAnimationCancel(View view) {
        // Only axes that actually moved are reset; for example, deltaX 0 and deltaY 40 resets
        // translationY alone.
        if(this.deltaX != 0) {
            ViewCompat.setTranslationX(view, 0);
        }

        if(this.deltaY != 0) {
            ViewCompat.setTranslationY(view, 0);
        }
    }

}
