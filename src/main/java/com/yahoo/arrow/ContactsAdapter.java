/*
 * Backs the address book list with three kinds of rows: a title row, server-matched contacts
 * (suggestions) and phone contacts from a cursor, the last two narrowed by the search text.
 * setCursor, setSuggestions and setFilterText feed updateSections, which filters both sources and
 * recomputes the position range each row kind occupies. getItem, getItemViewType and getView then
 * map an adapter position back to its source through those ranges. The fast-scroll SectionIndexer
 * is rebuilt together with the ranges, and add results are kept in statusByName so recycled rows
 * keep their label.
 */
package com.yahoo.arrow;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yahoo.arrow.friend.FriendStatus;
import com.yahoo.arrow.image.ImageSize;
import com.yahoo.arrow.search.InviteSmsSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ContactsAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * These values also serve as recycled-view type ids, so they must stay within 0 to
	 * getViewTypeCount() minus 1.
	 */
	private static final int SECTION_TITLE_TYPE = 0;
	private static final int SECTION_YAHOO_TYPE = 1;
	private static final int SECTION_LOCAL_TYPE = 2;

	final InviteSmsSender imageLoader;
	final AddressBookFragment fragment;

	/**
	 * Unfiltered phone contacts; rows are read from filteredCursor, which wraps this cursor.
	 */
	private Cursor contactCursor;
	/**
	 * Set by setCursor even for a null cursor, so setSuggestions can tell that the cursor step has
	 * happened.
	 */
	private boolean cursorLoaded;

	private SectionIndexer sectionIndexer;
	private View footerView;
	private ProgressBar progressBar;
	private CharSequence filterText;
	private Cursor filteredCursor;
	private List<Contact> suggestions;
	/**
	 * Inclusive position ranges for each row kind, -1 when that kind is absent. Example with 3
	 * suggestions, 10 cursor rows and no filter: title at 0, suggestions 1 to 3, cursor rows 4 to
	 * 13.
	 */
	private int titlePosition = -1;
	private int suggestionsStart = -1;
	private int suggestionsEnd = -1;
	private int cursorStart = -1;
	private int cursorEnd = -1;
	private List<Contact> filteredSuggestions = new ArrayList<Contact>();
	/**
	 * Add results by contact key, kept across rebinds so a recycled row still shows the right
	 * label.
	 */
	private Map<String, FriendStatus> statusByName = new HashMap<String, FriendStatus>();

	public ContactsAdapter(AddressBookFragment addressBookFragment, InviteSmsSender inviteSmsSender) {
		this.fragment = addressBookFragment;
		this.imageLoader = inviteSmsSender;
	}

	private int getStatusTextResId(FriendStatus status) {
		// FriendStatus.CONTACT shows the added text; any other status passed here shows the
		// requested text.
		return status == FriendStatus.CONTACT ? R.string.only_added : R.string.requested;
	}

	/**
	 * Called when an add request finishes. It hides the row spinner, then either records the
	 * status and shows its label, or, for NONE, treats the add as failed and shows the error
	 * dialog.
	 */
	final void bindStatus(ContactViewHolder holder, FriendStatus result, String idWideEmail, String displayName) {
		holder.progressBar.setVisibility(View.INVISIBLE);
		if (result != FriendStatus.NONE) {
			statusByName.put(idWideEmail, result);
			holder.addedView.setText(getStatusTextResId(result));
			holder.addedView.setVisibility(View.VISIBLE);
		} else {
			showAddError(holder, displayName);
		}
	}

	private void updateSections() {
		// A new wrapper is built on every call, so each rebuild rescans the whole contact cursor
		// for the current filter.
		filteredCursor = (this.contactCursor == null) ? null : new FilteredCursorWrapper(this.contactCursor, this.filterText);
		filteredSuggestions.clear();
		boolean hasSuggestions;
		boolean hasCursorRows;

		int titlePosition = -1;
		int suggestionsStart = -1;
		int suggestionsEnd = -1;
		int cursorStart = -1;
		int cursorEnd = -1;

		if (suggestions != null) {
			// setFilterText has already lowercased filterText, so comparing it with the lowercased
			// username and name makes the match case-insensitive.
			if (TextUtils.isEmpty(filterText)) {
				for (Contact suggestion : suggestions) {
					filteredSuggestions.add(suggestion);
				}
			} else {
				for (Contact suggestion : suggestions) {
					if (suggestion.getUsername().toLowerCase().contains(filterText) || suggestion.getName().toLowerCase().contains(filterText)) {
						filteredSuggestions.add(suggestion);
					}
				}
			}
		}

		// Without a filter a title row at 0 comes before the suggestions; with a filter the
		// suggestions start at 0. Either way the cursor rows follow the last suggestion, or start
		// at 0 when there are no suggestions, because suggestionsEnd is then -1.
		if (TextUtils.isEmpty(filterText)) {
			hasSuggestions = hasSuggestions();
			if (hasSuggestions) {
				titlePosition = 0;
				suggestionsStart = 1;
				suggestionsEnd = suggestionsStart + getSuggestionCount() - 1;
			}
			hasCursorRows = hasCursorRows();
			if (hasCursorRows) {
				cursorStart = suggestionsEnd + 1;
				cursorEnd = cursorStart + getCursorCount() - 1;
			}
		} else {
			hasSuggestions = hasSuggestions();
			if (hasSuggestions) {
				suggestionsStart = 0;
				suggestionsEnd = suggestionsStart + getSuggestionCount() - 1;
			}
			hasCursorRows = hasCursorRows();
			if (hasCursorRows) {
				cursorStart = suggestionsEnd + 1;
				cursorEnd = cursorStart + getCursorCount() - 1;
			}
		}

		this.titlePosition = titlePosition;
		this.suggestionsStart = suggestionsStart;
		this.suggestionsEnd = suggestionsEnd;
		this.cursorStart = cursorStart;
		this.cursorEnd = cursorEnd;

		// The indexer needs the new cursorStart, so it is rebuilt after the ranges and before the
		// list is told to redraw.
		updateSectionIndexer();
		notifyDataSetChanged();
	}

	private void updateSectionIndexer() {
		Bundle extras;
		String[] sectionTitles;
		int[] sectionCounts;
		if (contactCursor != null) {
			extras = contactCursor.getExtras();
			// The provider's per-letter counts describe the unfiltered cursor, so they are used
			// only when no filter is set. Otherwise the letters come from the sort_key column of
			// the filtered cursor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
					&& extras != null
					&& extras.containsKey("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES")
					&& extras.containsKey("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS")
					&& TextUtils.isEmpty(filterText)) {
				sectionTitles = extras.getStringArray("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES");
				sectionCounts = extras.getIntArray("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS");
				sectionIndexer = new HeaderSectionIndexer(new CountedSectionIndexer(sectionTitles, sectionCounts), cursorStart, " ");
			} else {
				sectionIndexer = new HeaderSectionIndexer(new CursorAlphabetIndexer(filteredCursor, filteredCursor.getColumnIndexOrThrow("sort_key")), cursorStart, " ");
			}
		} else {
			// With no cursor the indexer is null, and the three SectionIndexer methods below would
			// throw if called.
			sectionIndexer = null;
		}
	}

	/**
	 * Sections are rebuilt only if suggestions have already arrived; setSuggestions handles the
	 * opposite order.
	 */
	public void setCursor(Cursor data) {
		cursorLoaded = true;
		this.contactCursor = data;

		if (suggestions != null) {
			updateSections();
		}
	}

	public void setFooterView(View footerView) {
		this.footerView = footerView;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	/**
	 * Lowercased here so that updateSections and FilteredCursorWrapper compare case-insensitively;
	 * a null filter shows every row. Unlike the two setters around it, this one always rebuilds
	 * the sections.
	 */
	public void setFilterText(CharSequence s) {
		if (s == null) {
			filterText = s;
		} else {
			filterText = s.toString().toLowerCase();
		}
		updateSections();
	}

	public void setSuggestions(List<Contact> data) {
		this.suggestions = data;
		if (cursorLoaded) {
			updateSections();
		}
	}

	@Override
	public int getCount() {
		// The count is the last used position plus one, or 0 when both ranges are -1. Each call
		// also tells the fragment to update search visibility.
		int maxEnd = 0;
		if (cursorEnd >= 0 || suggestionsEnd >= 0) {
			maxEnd = Math.max(cursorEnd, suggestionsEnd) + 1;
		}
		fragment.updateSearchVisibility(maxEnd, filterText);
		return maxEnd;
	}

	@Override public Object getItem(int position) {
		Object item;
		// The title row's item is its string resource id, which bindTitle casts back to int.
		if (position == titlePosition) {
			item = R.string.friends_on_arrow;
		}
		else if (position >= suggestionsStart && position <= suggestionsEnd) {
			item = filteredSuggestions.get(position - suggestionsStart);
		}
		else if (position >= cursorStart && position <= cursorEnd) {
			// Returns the shared filtered cursor moved to this row, so callers must read from it
			// before another getItem call moves it. Example: with cursorStart 4, position 6 moves
			// to filtered row 2.
			if (!filteredCursor.moveToPosition(position - cursorStart)) {
				throw new RuntimeException("unable to move cursor to position " + (position - getSuggestionSectionSize() - 1));
			}
			item = filteredCursor;
		}
		else {
			// A position outside every range throws instead of returning null.
			throw new RuntimeException("unrecognized position: " + position);
		}
		return item;
	}

	@Override
	public int getItemViewType(int position) {
		int type = SECTION_TITLE_TYPE;
		if (position == titlePosition) {
			type = SECTION_TITLE_TYPE;
		}
		else if (position >= suggestionsStart && position <= suggestionsEnd) {
			type = SECTION_YAHOO_TYPE;
		}
		else if (position >= cursorStart && position <= cursorEnd) {
			type = SECTION_LOCAL_TYPE;
		}
		else {
			throw new IllegalArgumentException("invalid position: " + position);
		}
		return type;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows carry no stable id.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the three type constants, so the list recycles a convertView only between rows
		// that share a layout.
		return 3;
	}

	@Override
	public void notifyDataSetChanged() {
		// Any data change ends the loading state. The footer shows only when both sections are
		// empty.
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (footerView != null) {
			footerView.setVisibility(hasSuggestions() || hasCursorRows() ? View.GONE : View.VISIBLE);
		}

		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView comes from a row of the same type, so its ContactViewHolder tag holds the
		// fields that the type's bind method uses.
		switch (getItemViewType(position)) {
			case SECTION_TITLE_TYPE:
				if (convertView == null) {
					convertView = createTitleView(parent);
				}
				bindTitle(convertView, position);
				return convertView;
			case SECTION_YAHOO_TYPE:
				if (convertView == null) {
					convertView = createContactView(parent);
				}
				bindContactView(convertView, position);
				return convertView;
			case SECTION_LOCAL_TYPE:
				if (convertView == null) {
					convertView = createPhoneItemView(parent);
				}
				bindCursorRow(convertView, position);
				return convertView;
			default:
				return convertView;
		}
	}

	private void bindTitle(View convertView, int position) {
		ContactViewHolder holder = (ContactViewHolder) convertView.getTag();
		holder.titleView.setText((int) getItem(position));
	}

	private View createTitleView(ViewGroup parent) {
		LayoutInflater layoutInflater = fragment.getActivity().getLayoutInflater();
		View convertView = layoutInflater.inflate(R.layout.contact_list_item_title, parent, false);
		ContactViewHolder holder = new ContactViewHolder();
		holder.titleView = (TextView) convertView.findViewById(R.id.title);
		holder.titleView.setEnabled(false);
		convertView.setTag(holder);
		return convertView;
	}

	private void bindContactView(View convertView, int position) {
		Contact contact = (Contact) getItem(position);

		String subtitle = contact.getUsername();
		ContactViewHolder holder = (ContactViewHolder) convertView.getTag();
		// setRowBackground alternates by position: even rows are dark gray and odd rows light
		// gray.
		setRowBackground(holder.contentContainer, position);
		holder.usernameView.setText(subtitle);

		fragment.getAvatarLoader().loadAvatar(contact.getAvatarUrl(), holder.avatarOverlay, holder.avatarView, ImageSize.SMALL, R.drawable.my_friends_placeholder, true);
		// A stored add result replaces the add button with its status label. Otherwise the button
		// is shown again, which also resets a recycled row.
		if (statusByName.containsKey(contact.getId())) {
			holder.addButton.setVisibility(View.INVISIBLE);
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.addedView.setVisibility(View.VISIBLE);
			holder.addedView.setText(getStatusTextResId(statusByName.get(contact.getId())));
		} else {
			holder.addButton.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.addedView.setVisibility(View.INVISIBLE);
		}
		holder.titleView.setText(contact.getName());
		holder.addButton.setOnClickListener(new ContactAddClickListener(this, position, holder));
	}

	private View createContactView(ViewGroup parent) {
		LayoutInflater layoutInflater = fragment.getActivity().getLayoutInflater();
		View convertView = layoutInflater.inflate(R.layout.contact_list_item, parent, false);
		ContactViewHolder holder = new ContactViewHolder();
		holder.contentContainer = convertView;
		holder.titleView = (TextView) convertView.findViewById(R.id.contact_name);
		holder.usernameView = (TextView) convertView.findViewById(R.id.username);
		holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
		holder.avatarOverlay = (ImageView) convertView.findViewById(R.id.avatar_overlay);
		holder.addButton = (ImageButton) convertView.findViewById(R.id.add_button);
		holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
		holder.addedView = (TextView) convertView.findViewById(R.id.added);
		convertView.setTag(holder);
		return convertView;
	}

	private View createPhoneItemView(ViewGroup parent) {
		LayoutInflater layoutInflater = fragment.getActivity().getLayoutInflater();
		View view = layoutInflater.inflate(R.layout.contact_phone_list_item, parent, false);
		ContactViewHolder holder = new ContactViewHolder();
		holder.contentContainer = view.findViewById(R.id.content_container);
		holder.titleView = (TextView) view.findViewById(R.id.title);
		holder.addButton = (ImageButton) view.findViewById(R.id.add_button);
		holder.sectionHeader = (TextView) view.findViewById(R.id.section_header);
		holder.divider = view.findViewById(R.id.divider);
		view.setTag(holder);
		return view;
	}

	private static void setRowBackground(View contentContainer, int position) {
		contentContainer.setBackgroundResource(position % 2 == 0 ? R.color.grid_dark_gray : R.color.grid_light_gray);
	}

	void showAddError(ContactViewHolder holder, String name) {
		holder.progressBar.setVisibility(View.INVISIBLE);
		holder.addButton.setVisibility(View.VISIBLE);

		// The contact name fills in both the title and the body of the error dialog.
		MessageDialogFragment
				.newInstance(
						fragment.getString(R.string.add_contact_error_title, name),
						fragment.getString(R.string.add_contact_error_body, name))
				.show(fragment.getFragmentManager(), null);
	}

	private void bindCursorRow(View convertView, int position) {
		Cursor cursor = (Cursor) getItem(position);
		ContactViewHolder holder = (ContactViewHolder) convertView.getTag();
		String title = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
		// A cursor row gets a section header when it is the first row of the list, when the row
		// above is the title or a suggestion, or when its section differs from the row above.
		// Otherwise the header and divider are hidden, which also clears them on recycled views.
		if (position == 0) {
			bindSectionHeader(holder, (String) getSections()[getSectionForPosition(position)]);
		} else {
			switch (getItemViewType(position - 1)) {
				case SECTION_TITLE_TYPE:
				case SECTION_YAHOO_TYPE:
					bindSectionHeader(holder, (String) getSections()[getSectionForPosition(position)]);
					break;
				case SECTION_LOCAL_TYPE:
					int sectionIndex = getSectionForPosition(position);
					if (sectionIndex != getSectionForPosition(position - 1)) {
						bindSectionHeader(holder, (String) getSections()[sectionIndex]);
					} else {
						holder.sectionHeader.setVisibility(View.GONE);
						holder.divider.setVisibility(View.GONE);
					}
					break;
			}
		}
		setRowBackground(holder.contentContainer, position);
		holder.titleView.setText(title);
		// The listener keeps only the position; it reads the contact id from the cursor when the
		// button is tapped.
		holder.addButton.setOnClickListener(new AddButtonClickListener(this, position, title));
	}

	private static void bindSectionHeader(ContactViewHolder holder, String section) {
		holder.sectionHeader.setText(section);
		holder.sectionHeader.setVisibility(View.VISIBLE);
		holder.divider.setVisibility(View.VISIBLE);
	}

	private int getCursorCount() {
		return filteredCursor == null ? 0 : filteredCursor.getCount();
	}

	private int getSuggestionCount() {
		return filteredSuggestions == null ? 0 : filteredSuggestions.size();
	}

	/**
	 * The suggestion count plus the title row, or 0 when there are no suggestions.
	 */
	private int getSuggestionSectionSize() {
		return hasSuggestions() ? getSuggestionCount() + 1 : 0;
	}

	@Override
	public int getPositionForSection(int section) {
		// These three methods pass straight through to the indexer built in updateSectionIndexer.
		return sectionIndexer.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionIndexer.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() {
		return sectionIndexer.getSections();
	}

	private boolean hasCursorRows() {
		return getCursorCount() > 0;
	}

	private boolean hasSuggestions() {
		return getSuggestionCount() > 0;
	}
}
