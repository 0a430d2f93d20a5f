/*
 * Runnable posted to the Android UI thread that builds and shows a ColorPickerDialog for the
 * owning stage's activity and edited model.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

final class ColorDialogTask implements Runnable {
	final ColorClickListener listener;

	ColorDialogTask(ColorClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		new ColorPickerDialog(listener.owner.activity, listener.owner.editModel).show();
	}
}
