package com.talsalia.huipinke.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class DialogManager {
	private Context context;

	public DialogManager(Context context) {
		this.context = context;
	}

	/** A dialog with the message and 确定, which dismisses it. */
	public Dialog createDialogForConfirm(String msg) {
		return new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).create();
	}
}
