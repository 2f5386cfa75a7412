/*
 * Builds a phone keypad in code: four rows of three equal-width keys, 1–9 then *, 0 and #, and a
 * full-width 删除 row below. Each key edits the linked AddressText directly.
 */
package com.talsalia.huipinke.ui;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** The keypad: rows 1-9, *0#, then 删除; keys edit the AddressText. */
public class Numpad extends LinearLayout implements View.OnClickListener {
	private AddressText address;

	public Numpad(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		String keys = "123456789*0#";
		LinearLayout row = null;
		for (int i = 0; i < keys.length(); i++) {
			// A new row starts at i = 0, 3, 6 and 9, giving four rows of three keys.
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				// Zero height with weight 1 gives every row, including the 删除 row, an equal share
				// of the height.
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			}
			row.addView(key(keys.substring(i, i + 1)), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		addView(key("删除"), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	private Button key(String text) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(this);
		return button;
	}

	public void setAddressWidget(AddressText address) {
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		// Keys are told apart by their label, so a key whose text is 删除 deletes and any other
		// appends its text.
		String key = ((Button) v).getText().toString();
		// setAddressWidget must be called before any key is pressed.
		Editable text = address.getText();
		if (!"删除".equals(key)) {
			text.append(key);
		} else if (text.length() > 0) {
			text.delete(text.length() - 1, text.length());
		}
	}
}
