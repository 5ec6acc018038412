package app.lantelix.com.classes;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class AlertDialogManager {

    /**
     * Shows a message with an OK button. status is whether the message tells of a success.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
