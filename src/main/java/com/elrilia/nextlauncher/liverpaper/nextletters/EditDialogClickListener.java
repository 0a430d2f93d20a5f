/*
 * Dialog click listener bound to a model edit activity; its handler ignores every button and
 * leaves the activity untouched.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters;

import android.content.DialogInterface;

final class EditDialogClickListener implements DialogInterface.OnClickListener {
	
	final ModelEditActivity activity;
	
	EditDialogClickListener(ModelEditActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing to do.
	}
}
