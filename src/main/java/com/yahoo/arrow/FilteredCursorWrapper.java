/*
 * Presents a cursor with the rows whose display_name does not contain the filter text hidden. The
 * constructor scans every row once and records the hidden positions; getCount, moveToPosition,
 * moveToFirst and moveToNext then translate visible positions to wrapped ones by skipping them. An
 * empty filter hides nothing.
 */
package com.yahoo.arrow;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

class FilteredCursorWrapper extends CursorWrapper {
	Set<Integer> hiddenPositions = new HashSet<>();

	public FilteredCursorWrapper(Cursor cursor, CharSequence filterText) {
		super(cursor);
		// The scan leaves the wrapped cursor past its last row; callers position it through
		// moveToPosition before reading.
		if (!TextUtils.isEmpty(filterText)) {
			int displayNameIndex = cursor.getColumnIndexOrThrow("display_name");
			if (cursor.moveToFirst()) {
				filterText = filterText.toString().toLowerCase();
				do {
					if (!cursor.getString(displayNameIndex).toLowerCase().contains(filterText)) {
						hiddenPositions.add(cursor.getPosition());
					}
				} while (cursor.moveToNext());
			}
		}
	}

	// Maps a position among the visible rows to the wrapped cursor's position, skipping hidden rows.
	private int toUnfilteredPosition(int position) {
		// Example with hidden {1, 2}: visible position 0 maps to 0, and visible position 1 skips 1
		// and 2 and maps to 3. Position -1 maps to -1.
		int unfilteredPosition = -1;
		for (int filteredPosition = -1; filteredPosition < position; filteredPosition++) {
			unfilteredPosition++;
			while (hiddenPositions.contains(unfilteredPosition)) {
				unfilteredPosition++;
			}
		}
		return unfilteredPosition;
	}

	@Override
	public int getCount() {
		// For example, 10 rows with 2 hidden give 8.
		return getWrappedCursor().getCount() - hiddenPositions.size();
	}

	@Override
	public boolean moveToFirst() {
		return moveToPosition(0);
	}

	@Override
	public boolean moveToNext() {
		boolean moved = super.moveToNext();
		// Keeps advancing past hidden rows. It stops at the end, since the past-the-end position
		// is never hidden.
		while (hiddenPositions.contains(getWrappedCursor().getPosition())) {
			moved = super.moveToNext();
		}
		return moved;
	}

	@Override
	public boolean moveToPosition(int position) {
		return getWrappedCursor().moveToPosition(toUnfilteredPosition(position));
	}
}
