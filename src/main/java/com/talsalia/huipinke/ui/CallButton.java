/*
 * A button labelled 拨打 that reads the number from its linked AddressText and opens the dial-back
 * screen through CallManager. A blank entry only shows a toast.
 */
package com.talsalia.huipinke.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.talsalia.huipinke.tools.CallManager;
import com.talsalia.huipinke.tools.IcallUtils;
import com.talsalia.huipinke.tools.TUtils;

/** 拨打: dials back the number in the AddressText. */
public class CallButton extends Button implements View.OnClickListener {
	private AddressText address;

	public CallButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("拨打");
		setOnClickListener(this);
	}

	/**
	 * Must be set before the first click; onClick reads address without a null check.
	 */
	public void setAddressWidget(AddressText address) {
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		String number = address.getText().toString();
		// Blank means null, empty or whitespace only; nothing is dialed then.
		if (IcallUtils.isNull(number)) {
			TUtils.showShort(getContext(), "请输入号码");
		} else {
			// Passes an empty name, since only a typed number is known here.
			new CallManager(getContext()).DialBack("", number);
		}
	}
}
