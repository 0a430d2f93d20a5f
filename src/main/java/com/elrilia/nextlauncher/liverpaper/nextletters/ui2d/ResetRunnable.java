/*
 * Shows the font choice dialog for the edited model only when the model has at least one letter.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

final class ResetRunnable implements Runnable {

	final ResetClickListener owner;

	ResetRunnable(ResetClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if(this.owner.owner.editModel.getLetters() != null && this.owner.owner.editModel.getLetters().size() > 0) {
			FontChoiceDialog dialog = new FontChoiceDialog(this.owner.owner.activity, this.owner.owner.editModel);
			dialog.show();
		}
	}
}
