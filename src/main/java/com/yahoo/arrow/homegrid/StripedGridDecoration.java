/*
 * Scans only the positions the layout manager reports as visible. It skips positions without a
 * holder and rows hidden by their visibility. The colors come from resources once, in the
 * constructor.
 */
package com.yahoo.arrow.homegrid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yahoo.arrow.R;

/**
 * Draws alternating background colors behind the visible rows of view types 2 and 3
 */
public class StripedGridDecoration extends RecyclerView.ItemDecoration {
    private final LinearLayoutManager layoutManager;
    private final Paint paint;
    private final int lightColor;
    private final int darkColor;

    public StripedGridDecoration(Context context, LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // One Paint is reused for every row; only its color changes from row to row.
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.lightColor = context.getResources().getColor(R.color.grid_light_gray);
        this.darkColor = context.getResources().getColor(R.color.grid_dark_gray);
    }

    private boolean isStriped(RecyclerView.ViewHolder viewHolder) {
        return (viewHolder.getItemViewType() == 2 || viewHolder.getItemViewType() == 3)
                && viewHolder.itemView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the visible range is walked, so the cost per frame depends on how many rows are on
        // screen, not on the adapter size.
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        for (int i = start; i <= end; i++) {
            RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(i);

            // holder may be null
            if (holder != null && isStriped(holder)) {
                // Parity follows the adapter position, not the count of striped rows. Positions 4,
                // 5 and 6 get light, dark and light. If position 5 is not striped, positions 4 and
                // 6 are both drawn light.
                if (i % 2 == 0) {
                    paint.setColor(lightColor);
                } else {
                    paint.setColor(darkColor);
                }

                // The rectangle uses the item view's own left, top, right and bottom, so it leaves
                // out margins and any translation.
                c.drawRect(holder.itemView.getLeft(), holder.itemView.getTop(),
                        holder.itemView.getRight(), holder.itemView.getBottom(), paint);
            }
        }
    }
}
