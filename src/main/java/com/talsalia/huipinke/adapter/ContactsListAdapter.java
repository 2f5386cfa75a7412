/*
 * Builds on DialerAdapter's row, then sets the row's header: hidden first, then shown with the
 * initial whose map value equals this position.
 */
package com.talsalia.huipinke.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsalia.huipinke.R;
import com.talsalia.huipinke.tools.Contact;

import java.util.List;
import java.util.Map;

/** Contact rows with the initial as a header on the row where its group starts (map: initial → position). */
public class ContactsListAdapter extends DialerAdapter {
	private Map<String, Integer> map;

	public ContactsListAdapter(LayoutInflater inflater, List<Contact> list, Map<String, Integer> map) {
		super(inflater.getContext(), list);
		this.map = map;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView header = (TextView) view.findViewById(R.id.item_header);
		// Reset first because rows are recycled; otherwise a header from an earlier position would
		// stay on this row.
		header.setVisibility(View.GONE);
		for (Map.Entry<String, Integer> entry : map.entrySet()) {
			// The Integer is unboxed, so the comparison is numeric; for example, a map entry B→4
			// puts the B header on row 4 only.
			if (entry.getValue() == position) {
				header.setText(entry.getKey());
				header.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}
}
