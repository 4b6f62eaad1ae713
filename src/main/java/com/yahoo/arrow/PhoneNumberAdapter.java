/*
 * List adapter that shows FriendListener entries as two-line platform rows: the number on top and
 * its phone type label beneath. A null list behaves as empty for getCount. getView reuses
 * convertView together with the PhoneNumberViewHolder stored in its tag.
 */
package com.yahoo.arrow;

import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class PhoneNumberAdapter extends BaseAdapter {
    private final List<FriendListener> phoneNumbers;
    private final LayoutInflater inflater;

    public PhoneNumberAdapter(List<FriendListener> phoneNumbers, LayoutInflater inflater) {
        this.phoneNumbers = phoneNumbers;
        this.inflater = inflater;
    }

    public FriendListener getPhoneNumber(int position) {
        // With a null list, every position returns null; otherwise List.get throws on an
        // out-of-range index.
        return this.phoneNumbers == null ? null : phoneNumbers.get(position); }

    public int getCount() {
        return this.phoneNumbers == null ? 0 : phoneNumbers.size();
    }

    public Object getItem(int position) {
        return getPhoneNumber(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneNumberViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            viewHolder = new PhoneNumberViewHolder();
            viewHolder.numberText = (TextView) convertView.findViewById(android.R.id.text1);
            viewHolder.typeText = (TextView) convertView.findViewById(android.R.id.text2);
            convertView.setTag(viewHolder);
        }

        FriendListener phoneNumber = getPhoneNumber(position);
        // Read from the tag in both branches, so fresh and recycled views are bound the same way.
        viewHolder = (PhoneNumberViewHolder) convertView.getTag();
        viewHolder.numberText.setText(phoneNumber.getNumber());
        // getTypeLabelResource maps the contact phone type code to a string resource id, for
        // example the mobile type to its localized label.
        viewHolder.typeText.setText(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(phoneNumber.getType()));

        return convertView;
    }
}
