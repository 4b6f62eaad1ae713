/*
 * Click listener that closes the held ArrowSearchView's search with its animation, whichever view
 * was clicked.
 */
package com.yahoo.arrow;

import android.view.View;

class ArrowSearchClickListener implements View.OnClickListener {
    final ArrowSearchView view;

    ArrowSearchClickListener(ArrowSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.closeSearchAnimated();
    }
}
