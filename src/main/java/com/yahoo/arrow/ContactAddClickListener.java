/*
 * Click handler for a contact row's add button. It logs an analytics tap, using the search variant
 * when the fragment's search view is open, and swaps the button for a progress bar. It then sends
 * an ADD relationship request whose result goes to an AddUserCallback for this row.
 */
package com.yahoo.arrow;

import android.view.View;

import com.yahoo.arrow.network.api.RelationshipAction;

class ContactAddClickListener implements View.OnClickListener {

    final ContactsAdapter adapter;
    final int position;
    final ContactViewHolder holder;

    ContactAddClickListener(ContactsAdapter adapter, int position, ContactViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEventWithFlag(adapter.fragment.mSearchView.isOpen()
                ? AnalyticsEvent.AB_SEARCH_ADD_USER_TAP : AnalyticsEvent.AB_ADD_USER_TAP, true);

        // position must still index this contact in the adapter when the click arrives.
        Contact item = (Contact) adapter.getItem(position);
        String userId = item.getId();
        String firstName = item.getFirstName();
        String nickname = holder.titleView.getText().toString();
        holder.addButton.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // The subscription is kept in the fragment's pendingSubscriptions. The request sends the
        // row's displayed title as the nickname, while the callback receives the first name.
        adapter.fragment.pendingSubscriptions.add(RxSchedulers.applyIoSchedulers(adapter.fragment.getNetworkService()
                .updateRelationship(userId, RelationshipAction.ADD, nickname)).subscribe(new AddUserCallback(this, adapter.fragment.getActivity(), userId, firstName)));
    }
}
