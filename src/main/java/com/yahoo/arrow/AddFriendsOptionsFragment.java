/*
 * Shows a two-row list and opens the screen for the tapped row.
 */
package com.yahoo.arrow;

import android.app.Fragment;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * First screen of AddFriendsActivity: search by username, or the contacts tab. The chosen screen
 * replaces this one in the container and goes on the back stack.
 */
public class AddFriendsOptionsFragment extends ListFragment {

    public static AddFriendsOptionsFragment create() {
        return new AddFriendsOptionsFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The row order here must match onListItemClick: position 0 is the username search, and
        // any other position is the address book.
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.add_friends_option_1_label), getString(R.string.contacts_tab_navbar_title)}));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on each resume, so it comes back when the user returns from a screen
        // pushed on the back stack.
        getActivity().setTitle(R.string.add_friends_navbar_title);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The address book opens with the new-user flag false, so AddressBookContainerFragment
        // logs no onboarding view event on resume.
        Fragment next = position == 0 ? SearchFragment.newInstance(null) : AddressBookContainerFragment.newInstance(false);
        // replace removes this list from R.id.container, and addToBackStack lets Back restore it.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, next)
                .addToBackStack(null)
                .commit();
    }
}
