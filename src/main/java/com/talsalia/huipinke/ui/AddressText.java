/*
 * An EditText that sends its whole text to an AddressTextListener after every edit. Edits from
 * typing and programmatic changes, such as Numpad's append and delete, all reach the listener.
 */
package com.talsalia.huipinke.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/** The typed number; every change is reported to the listener. */
public class AddressText extends EditText {
	private AddressTextListener listener;

	public AddressText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// setListener must be called before the text first changes, since the listener is
				// used without a null check.
				listener.onTextChange(s.toString());
			}
		});
	}

	public void setListener(AddressTextListener listener) {
		this.listener = listener;
	}

	public interface AddressTextListener {
		void onTextChange(String text);
	}
}
