/*
 * Contact detail: the Contact arrives as a Serializable extra under the key
 * "ContactDetailActivity", initViews wires back and call, and loadData shows the name and number.
 */
package com.talsalia.huipinke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsalia.huipinke.R;
import com.talsalia.huipinke.tools.CallManager;
import com.talsalia.huipinke.tools.Contact;

/** One contact: the name in the title bar, the number and 拨打. */
public class ContactDetailActivity extends BaseActivity {
	private Contact contact;

	@Override
	public void initVariables() {
		// Read in initVariables so the contact is set before initViews and loadData use it;
		// callers must put this extra, because loadData and the call button read its fields.
		contact = (Contact) getIntent().getSerializableExtra("ContactDetailActivity");
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.contact_detail);
		getView(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getView(R.id.detail_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name and number both go to CallManager.DialBack, which places the call.
				new CallManager(ContactDetailActivity.this).DialBack(contact.name, contact.num);
			}
		});
	}

	@Override
	public void loadData() {
		((TextView) getView(R.id.main_title)).setText(contact.name);
		((TextView) getView(R.id.detail_number)).setText(contact.num);
	}
}
