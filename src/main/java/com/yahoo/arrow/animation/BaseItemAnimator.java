/*
 * During layout, the animate callbacks only queue holders and positions and return true. The list
 * then calls runPendingAnimations, which drains the queues into the subclass hooks. endAnimation
 * and endAnimations finish an item's queued or running work, reset its view and dispatch the
 * matching finish. Every finish path ends in dispatchFinishedWhenDone, so the list hears the
 * overall end once all six lists are empty.
 */
package com.yahoo.arrow.animation;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator that collects removes, moves, changes and adds during a layout and starts them in
 * runPendingAnimations, removes first and adds last. A subclass animates each item in
 * animateRemove, animateMove and animateAdd: it tracks a started animation in removeAnimations or
 * moveAnimations and reports its start and end through the dispatch methods; returning false
 * finishes the item at once. Changes with a new holder are not animated. Moves start from the
 * old position: the view is translated back by the distance moved, and the animation takes the
 * translation to 0.
 */
public abstract class BaseItemAnimator extends RecyclerView.ItemAnimator {

    /**
     * Filled during layout and emptied by runPendingAnimations or endAnimation; moves and changes
     * keep their positions in ChangeInfo.
     */
    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<ChangeInfo> pendingMoves = new ArrayList<>();
    private final List<ChangeInfo> pendingChanges = new ArrayList<>();

    /**
     * While a holder is in this list, endAnimation treats its remove as running and dispatches the
     * remove finish when it takes the holder out.
     */
    public final List<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    /**
     * While a holder is in this list, endAnimation treats its move as running: taking it out
     * clears its translation and dispatches the move finish.
     */
    public final List<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();

    protected abstract boolean animateRemove(RecyclerView.ViewHolder holder);

    protected abstract boolean animateAdd(RecyclerView.ViewHolder holder);

    /**
     * When this is called, the view is laid out at toX/toY and carries a translation of from minus
     * to, which the animation takes to zero.
     */
    protected abstract boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY);

    /**
     * Whether a changed item keeps its holder; otherwise the list binds a new holder for it.
     */
    protected boolean canReuseUpdatedViewHolder(ChangeInfo changeInfo) {
        // Returning true makes the list pass the same holder as old and new to animateChange,
        // which then animates only a move.
        return true;
    }

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        // The holder is both old and new at its current top-left, so an override sees a ChangeInfo
        // with no distance.
        return canReuseUpdatedViewHolder(new ChangeInfo(viewHolder, viewHolder,
                view.getLeft(), view.getTop(), view.getLeft(), view.getTop()));
    }

    @Override
    public boolean animateDisappearance(RecyclerView.ViewHolder holder, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
        View view = holder.itemView;
        // Without post-layout info, the item's current layout position is the target.
        int toX = postInfo == null ? view.getLeft() : postInfo.left;
        int toY = postInfo == null ? view.getTop() : postInfo.top;
        // An item still in the adapter that leaves the screen moves; a removed item is removed.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION && (preInfo.left != toX || preInfo.top != toY)) {
            // The view is laid out at the target first, so the translation set in pendMove draws
            // it back at the old spot.
            view.layout(toX, toY, toX + view.getWidth(), toY + view.getHeight());
            return pendMove(holder, preInfo.left, preInfo.top, toX, toY);
        }
        // Any queued or running work for the holder ends before it is queued for removal.
        endAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAppearance(RecyclerView.ViewHolder holder, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
        // preInfo is null for a newly added item; a known old spot that differs turns the
        // appearance into a move.
        if (preInfo != null && (preInfo.left != postInfo.left || preInfo.top != postInfo.top)) {
            return pendMove(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
        }
        endAnimation(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animatePersistence(RecyclerView.ViewHolder holder, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
        // An item that stays in the adapter only moves; when its spot is unchanged, pendMove
        // finishes it and returns false.
        return pendMove(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
        // With a reused holder, only the position is animated.
        if (oldHolder == newHolder) {
            return pendMove(oldHolder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
        }
        endAnimation(oldHolder);
        if (newHolder != null) {
            endAnimation(newHolder);
        }
        // newHolder may be null; finishChange then dispatches only the old holder.
        pendingChanges.add(new ChangeInfo(oldHolder, newHolder, preInfo.left, preInfo.top, postInfo.left, postInfo.top));
        return true;
    }

    private boolean pendMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // A move that interrupts another starts where the view is drawn now.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        // endAnimation may zero the translation through finishMove, so the current offset is read
        // before this call.
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // Example: a view drawn at 0,60 and moving to 0,60 has no distance, so the move finishes
        // now and false tells the list that nothing is pending.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        // Example: a move from 0,100 to 0,40 gives deltaY -60; translationY 60 keeps the view
        // drawn at 100 until animateMove takes it to 0.
        if (deltaX != 0) {
            ViewCompat.setTranslationX(view, -deltaX);
        }
        if (deltaY != 0) {
            ViewCompat.setTranslationY(view, -deltaY);
        }
        pendingMoves.add(new ChangeInfo(holder, holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // Each list is copied and cleared before any hook runs, so a holder queued while the loops
        // run waits for the next pass instead of changing the lists being walked.
        List<RecyclerView.ViewHolder> removals = new ArrayList<>(pendingRemovals);
        List<ChangeInfo> moves = new ArrayList<>(pendingMoves);
        List<ChangeInfo> changes = new ArrayList<>(pendingChanges);
        List<RecyclerView.ViewHolder> additions = new ArrayList<>(pendingAdditions);
        pendingRemovals.clear();
        pendingMoves.clear();
        pendingChanges.clear();
        pendingAdditions.clear();
        for (RecyclerView.ViewHolder holder : removals) {
            if (!animateRemove(holder)) {
                dispatchRemoveFinished(holder);
            }
        }
        for (ChangeInfo move : moves) {
            if (!animateMove(move.newHolder, move.fromX, move.fromY, move.toX, move.toY)) {
                // A declined move has its translation cleared; otherwise the view would stay drawn
                // at its old spot.
                finishMove(move.newHolder);
            }
        }
        for (ChangeInfo change : changes) {
            // Changes are reported finished at once and are never animated.
            finishChange(change);
        }
        for (RecyclerView.ViewHolder holder : additions) {
            if (!animateAdd(holder)) {
                dispatchAddFinished(holder);
            }
        }
        // Covers the case where every hook declined, so that nothing is running now.
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        // Cancelling a running animation makes its listener report the end.
        ViewCompat.animate(holder.itemView).cancel();
        // Walked backwards, so removing by index does not skip the next entry.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            if (pendingMoves.get(i).newHolder == holder) {
                pendingMoves.remove(i);
                finishMove(holder);
            }
        }
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo change = pendingChanges.get(i);
            if (change.oldHolder == holder || change.newHolder == holder) {
                pendingChanges.remove(i);
                finishChange(change);
            }
        }
        // A holder found in either list gets the remove finish dispatched once.
        if (pendingRemovals.remove(holder) || removeAnimations.remove(holder)) {
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            dispatchAddFinished(holder);
        }
        if (moveAnimations.remove(holder)) {
            finishMove(holder);
        }
        // Each single end also checks whether everything has now finished.
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // The holders are gathered into a new list first, because endAnimation removes entries
        // from the lists being read.
        for (RecyclerView.ViewHolder holder : collectHolders()) {
            endAnimation(holder);
        }
        // Dispatched here even when no holder was collected.
        dispatchAnimationsFinished();
    }

    private List<RecyclerView.ViewHolder> collectHolders() {
        List<RecyclerView.ViewHolder> holders = new ArrayList<>(pendingRemovals);
        holders.addAll(pendingAdditions);
        holders.addAll(removeAnimations);
        holders.addAll(moveAnimations);
        for (ChangeInfo info : pendingMoves) {
            holders.add(info.newHolder);
        }
        for (ChangeInfo info : pendingChanges) {
            // Only the old holder is collected; endAnimation still finds the change through it and
            // finishes both holders.
            holders.add(info.oldHolder);
        }
        return holders;
    }

    @Override
    public boolean isRunning() {
        // True while any of the six lists has an entry, whether queued or running.
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !pendingMoves.isEmpty()
                || !pendingChanges.isEmpty() || !removeAnimations.isEmpty() || !moveAnimations.isEmpty();
    }

    /**
     * Tells the list that all animations are done once nothing is pending or running.
     */
    public void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    private void finishMove(RecyclerView.ViewHolder holder) {
        // Clears the offset that pendMove set, so the view rests at its laid-out spot.
        ViewCompat.setTranslationX(holder.itemView, 0);
        ViewCompat.setTranslationY(holder.itemView, 0);
        dispatchMoveFinished(holder);
    }

    private void finishChange(ChangeInfo change) {
        dispatchAnimationFinished(change.oldHolder);
        if (change.newHolder != null) {
            dispatchAnimationFinished(change.newHolder);
        }
    }

    /**
     * A subclass calls this when its remove animation actually begins.
     */
    public void dispatchRemoveStarting(RecyclerView.ViewHolder holder) {
        dispatchAnimationStarted(holder);
    }

    /**
     * The view is reset before the holder goes back to the list, which recycles it.
     */
    public void dispatchRemoveFinished(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setTranslationY(view, 0);
        // Alpha and scale are restored as well, so a recycled view is not shown faded or scaled.
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setScaleY(view, 1);
        dispatchAnimationFinished(holder);
    }

    public void dispatchMoveStarting(RecyclerView.ViewHolder holder) {
        dispatchAnimationStarted(holder);
    }

    public void dispatchMoveFinished(RecyclerView.ViewHolder holder) {
        dispatchAnimationFinished(holder);
    }

    public void dispatchAddFinished(RecyclerView.ViewHolder holder) {
        dispatchAnimationFinished(holder);
    }
}
