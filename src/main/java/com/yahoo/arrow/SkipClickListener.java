/*
 * Forwards a click to the fragment's skip. ButterKnife's DebouncingOnClickListener ignores rapid
 * repeat clicks.
 */
package com.yahoo.arrow;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SkipClickListener extends DebouncingOnClickListener {

    final AddressBookFragmentWithoutApproval fragment;

    SkipClickListener(AddressBookFragmentWithoutApproval fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.skip();
    }
}
