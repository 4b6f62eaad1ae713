package com.yahoo.mobile.client.share.activity;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.android.account.R;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.cache.ImageManager;
import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;

/**
 * Adapter over SsoAccountItem wrappers built once from the account list. Row 0 uses the active
 * card layout and the rest use the plain card. Selection state is kept here, not in the items.
 */
public class SsoAccountAdapter extends BaseAdapter {

    private final List<SsoAccountItem> items;
    private final LayoutInflater inflater;
    private final ImageManager imageLoader;

    /**
     * Radius passed to roundBitmap for profile images, read from resources at construction.
     */
    int cornerRadius;

    /**
     * Checkboxes are shown and toggles are tracked only while this is true.
     */
    boolean selectionMode;

    /**
     * Items are matched by identity, since SsoAccountItem does not override equals or hashCode.
     */
    final Set<SsoAccountItem> selectedItems;

    /**
     * Each notification carries the new selection size as an Integer.
     */
    final Observable selectionObservable;

    /**
     * Create a new adapter over the specified list of accounts.
     *
     * @param context   Current Android context. Used for resource fetches.
     * @param accounts  List of accounts to display as items.
     * @param inflater  Layout inflater used to inflate views for each account.
     * @param loader    Drawable loader for requesting profile images.
     */
    public SsoAccountAdapter(Context context, List<IAccount> accounts, LayoutInflater inflater, ImageManager loader) {
        selectedItems = new HashSet<SsoAccountItem>();

        // convert from account model to item model
        items = new ArrayList<SsoAccountItem>();
        // The items are copied into a new list, so later changes to accounts do not reach the
        // adapter.
        for (IAccount account : accounts) {
            items.add(new SsoAccountItem(account));
        }

        imageLoader = loader;
        cornerRadius = context.getApplicationContext().getResources()
               .getInteger(R.integer.account_sso_image_round_corner_radius);
        this.inflater = inflater;
        selectionObservable = new SelectionObservable(this);
    }

    /**
     * Get the set of items that are currently selected.
     *
     * @return The set of items selected at the direction of the UI.
     */
    public Set<SsoAccountItem> getSelectedItems() {
        // A read-only view that still reflects later selection changes.
        return Collections.unmodifiableSet(selectedItems);
    }

    /**
     * Remove a single item from this list of accounts.
     *
     * @param item Existing item corresponding to an IAccount object to show in the
     * collection.
     */
    public void removeItem(SsoAccountItem item) {
        // Redraws only if the item was present. A selected item stays in selectedItems.
        if (items.remove(item)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Allow the adapter to leave the active selection mode. The current selection
     * is cleared.
     */
    public void exitSelectionMode() {
        // Does nothing outside selection mode. Clearing the selection sends no count notification.
        if (selectionMode) {
            selectionMode = false;

            // Clear the selection if present.
            if (!selectedItems.isEmpty()) {
                selectedItems.clear();
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Enter selection mode on a long press, selecting the pressed item.
     *
     * @param item The item that was long pressed.
     * @throws NullPointerException If an invalid argument was provided.
     */
    public void selectOnLongPress(SsoAccountItem item) {
        if (item == null) {
            throw new NullPointerException("Null long-pressed item");
        }

        // In selection mode a long press changes nothing, not even the selection. Entering the
        // mode sends no count notification.
        if (!selectionMode) {
            selectionMode = true;

            // Select the pressed item
            selectedItems.add(item);

            // Notify all of the invalidation that occurred
            notifyDataSetChanged();
        }
    }

    /**
     * Allow the adapter to enter a selection mode for the current list
     * of accounts. No item will be pre-selected.
     */
    public void enterSelectionMode() {
        // Keeps any selection already present.
        selectionMode = true;

        // Notify all of the invalidation that occurred
        notifyDataSetChanged();
    }


    /**
     * Toggle the state of a pressed item while in selection mode. If not in selection
     * mode, this call performs nothing.
     *
     * @param item The item that was pressed.
     * @throws NullPointerException If an invalid argument was provided.
     */
    public void toggleItem(SsoAccountItem item) {
        if (item == null) {
            throw new NullPointerException("Null pressed item");
        }

        // Each add or remove that actually changes the set sends the new size.
        if (selectionMode) {
            if (selectedItems.contains(item)) {
                if (selectedItems.remove(item)) {
                    selectionObservable.notifyObservers(selectedItems.size());
                }
            } else {
                if (selectedItems.add(item)) {
                    selectionObservable.notifyObservers(selectedItems.size());
                }
            }

            // notify adapter changes
            notifyDataSetChanged();
        }
    }

    public Observable getSelectionObservable() {
        return selectionObservable;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= items.size()) {
            throw new IndexOutOfBoundsException();
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when an item is removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return SsoCardType.values().length;
    }

    /**
     * Position 0 is always the active type, so whichever item comes first after a removal is drawn
     * as active.
     */
    @Override
    public int getItemViewType(int position) {
        // position 0 - active
        // consequent -> inactive
        return position == 0? SsoCardType.USER_CARD_ACTIVE.ordinal() :
                SsoCardType.USER_CARD.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the item at this position
        final SsoAccountItem item = (SsoAccountItem) getItem(position);
        // The ordinal maps back to its enum constant, so every type stays within the count from
        // getViewTypeCount.
        SsoCardType type = SsoCardType.values()[getItemViewType(position)];

        // A recycled view always has this row's type. New views are inflated without a parent, so
        // the layout's root layout params are not applied.
        if (convertView == null) {
            // Inflate from the given inflater.
            convertView = inflater.inflate(type.layoutRes, null);
        }

        // User name & email
        TextView ssoName = (TextView) convertView.findViewById(R.id.sso_name);
        TextView ssoEmail = (TextView) convertView.findViewById(R.id.sso_email);
        // Profile image
        ImageView ssoImage = (ImageView) convertView.findViewById(R.id.imageProfile);
        // Selection checkbox
        CompoundButton checkbox = (CompoundButton) convertView.findViewById(R.id.checkbox);

        // Expand the touch bounds of the checkbox
        Runnable expand = Util.expandTapArea(inflater.getContext(),
                convertView,
                checkbox,
                R.dimen.account_sso_checkbox_tap_area_expansion,
                R.dimen.account_sso_checkbox_tap_area_expansion,
                R.dimen.account_sso_checkbox_tap_area_expansion,
                R.dimen.account_sso_checkbox_tap_area_expansion);
        // Posted so the expansion runs later on the view's thread instead of inside getView.
        convertView.post(expand);

        String imageUrl = item.account.getImageUrl();
        if (!Util.isEmpty(imageUrl)) {
            // The load callback rounds the bitmap with cornerRadius before setting it.
            imageLoader.fetch(Uri.parse(imageUrl), new ProfileImageCallback(this, ssoImage));
        }
        // A recycled view keeps its previous drawable, so the placeholder goes on a view that has
        // none, and on any row whose account has no picture to fetch.
        if (Util.isEmpty(imageUrl) || ssoImage.getDrawable() == null) {
            ssoImage.setImageResource(R.drawable.account_profile_user_unknown);
        }

        String email = item.account.getEmail();
        if (Util.isEmpty(email)) {
            // Falls back to the profile name when the account has no email.
            email = item.account.getProfile().name;
        }

        String name = AccountUtils.getFullName(item.account);
        if (Util.isEmpty(name)) {
            // With no full name, the name line shows the email and the email line is hidden,
            // because the two are then equal.
            name = email;
        }

        ssoName.setText(name);

        if (!Util.areEqual(name, email)) {
            ssoEmail.setText(email);
            ssoEmail.setVisibility(View.VISIBLE);
        } else {
            ssoEmail.setVisibility(View.GONE);
        }

        // Checkbox is visible when in selection mode.
        if (checkbox != null) {
            if (!selectionMode) {
                checkbox.setVisibility(View.INVISIBLE);
            } else {
                checkbox.setVisibility(View.VISIBLE);
                // The listener is removed before setChecked, so restoring a recycled checkbox is
                // not counted as a user toggle.
                checkbox.setOnCheckedChangeListener(null);
                checkbox.setChecked(selectedItems.contains(item));
                checkbox.setOnCheckedChangeListener(new SelectionCheckListener(this, item));
            }
        }

        return convertView;
    }

}
