package net.britevik.o2tv.helper;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogManager {

	// Shows an alert with its title, message and an OK button
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		// With a null listener, OK just dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}
}
