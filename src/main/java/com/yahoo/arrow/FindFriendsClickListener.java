/*
 * Forwards a click to the fragment's findFriends. ButterKnife's DebouncingOnClickListener ignores
 * rapid repeat clicks.
 */
package com.yahoo.arrow;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FindFriendsClickListener extends DebouncingOnClickListener {

    final AddressBookFragmentWithoutApproval fragment;

    FindFriendsClickListener(AddressBookFragmentWithoutApproval fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.findFriends();
    }
}
