/*
 * ListView adapter over a LinkedList of ContactBean, using contact_item rows: getView inflates a
 * row only when no recycled view is given, then fills it from the bean at that position.
 */
package com.talsalia.huipinke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsalia.huipinke.R;
import com.talsalia.huipinke.tools.ContactBean;
import com.talsalia.huipinke.tools.IcallUtils;

import java.util.LinkedList;

/** Call-history rows: the name (or the number when there is none) and the number. */
public class CallHistoryAdapter extends BaseAdapter {
	private Context context;
	private LinkedList<ContactBean> list;

	public CallHistoryAdapter(Context context, LinkedList<ContactBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// LinkedList.get walks the list from an end, so each lookup costs time that grows with the
		// position.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow the list order, not the entries.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, parent, false);
		}
		// The name line falls back to the number when IcallUtils.isNull flags contactName, so an
		// unsaved caller shows its number on both lines.
		ContactBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.item_name))
				.setText(IcallUtils.isNull(bean.contactName) ? bean.contactNumber : bean.contactName);
		((TextView) convertView.findViewById(R.id.item_number)).setText(bean.contactNumber);
		return convertView;
	}
}
