/*
 * Drives the home grid search from text edits. Each edit hides the empty view. If the repository
 * holds any contacts, the query is stored on the fragment and applied as the friend list filter;
 * otherwise a non-blank query shows a dialog offering to add friends. The dialog is built once and
 * reused, and each of its three listeners resets the search.
 */
package com.yahoo.arrow.homegrid;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.yahoo.arrow.R;
import com.yahoo.arrow.friendui.StringUtils;

class SearchTextWatcher implements TextWatcher {
    final HomeGridFragment fragment;
    /**
     * Created on first need and then reused. It stays null until a query arrives while there are
     * no contacts.
     */
    AlertDialog dialog;

    SearchTextWatcher(HomeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before every edit, so the empty view is hidden even when the edit ends in the
        // dialog branch.
        fragment.mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable becomes a null query, and that null is passed on to updateFade and setFilter.
        final String query = s == null ? null : s.toString();
        // The filter is applied only when contacts exist. With none, an empty or blank query does
        // nothing.
        if (fragment.friendRepository.getContacts().size() > 0) {
            fragment.searchQuery = query;
            fragment.mSearchView.updateFade(query);

            // whenever items are filtered or updated scroll to the top
            SearchScrollToTopObserver scrollObserver = new SearchScrollToTopObserver(this);

            // The observer is registered only around setFilter, so only inserts reported during
            // this filter change scroll to the top. Later inserts from other sources leave the
            // scroll position alone.
            fragment.friendsAdapter.registerAdapterDataObserver(scrollObserver);
            fragment.friendList.setFilter(query);
            fragment.friendsAdapter.unregisterAdapterDataObserver(scrollObserver);
        } else if (!StringUtils.isNullOrBlank(query)) {
            // User has no contacts and is trying to user search. Display Add Contacts
            // dialog.
            showAddFriendDialog();
        }
    }

    private void showAddFriendDialog() {
        // Building the dialog once keeps a single dialog, and the isShowing check stops repeated
        // keystrokes from showing it again.
        if (dialog == null) {
            dialog = fragment.dialogFactory.createTwoButtonDialog(fragment.getActivity(),
                    fragment.getString(R.string.add_friend_3),
                    fragment.getString(R.string.add_friend_dialog_message), null,
                    fragment.getString(R.string.add_friend_2), fragment.getString(R.string.cancel_arrow),
                    new AddFriendsDialogListener(this), new DismissDialogListener(this));
            dialog.setOnCancelListener(new DialogCancelListener(this));
            // The back key and outside taps cannot cancel it, so the user has to choose a button.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
