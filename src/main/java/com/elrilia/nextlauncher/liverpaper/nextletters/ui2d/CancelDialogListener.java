/*
 * Dialog button listener tied to a WordEditDialog; its onClick body is empty, so a click runs no
 * code here.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener{

	final WordEditDialog owner;
	
	CancelDialogListener(WordEditDialog dialog){
		owner = dialog;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
