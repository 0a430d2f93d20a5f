/*
 * Base for the app's dialogs: applies the custom_dialog style, keeps the owning Activity for
 * subclasses and blocks dismissal by an outside touch.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.elrilia.nextlauncher.liverpaper.nextletters.R;

public abstract class BaseDialog extends Dialog {
	protected Activity activity;
	public BaseDialog(Activity context) {
		super(context,R.style.custom_dialog);
		this.activity=context;
		this.setCanceledOnTouchOutside(false);
	}
}
