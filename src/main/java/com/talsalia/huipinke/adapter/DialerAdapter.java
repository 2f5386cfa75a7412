/*
 * Base adapter over a list of Contact: getCount and getItem read the list, getItemId is the
 * position, and getView reuses a recycled contact_item view or inflates one, then sets the name
 * and number. ContactsListAdapter extends it to add group headers.
 */
package com.talsalia.huipinke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsalia.huipinke.R;
import com.talsalia.huipinke.tools.Contact;

import java.util.List;

/** Contact rows: name and number. */
public class DialerAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference and read on every call, so the caller's changes show once the list view
	 * redraws.
	 */
	private List<Contact> list;

	public DialerAdapter(Context context, List<Contact> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, parent, false);
		}
		Contact contact = list.get(position);
		((TextView) convertView.findViewById(R.id.item_name)).setText(contact.name);
		((TextView) convertView.findViewById(R.id.item_number)).setText(contact.num);
		return convertView;
	}
}
