/*
 * Builds and shows an alert whose OK button runs an UpdateDialogListener instead of closing by
 * itself.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class DialogUtils {
  private DialogUtils() {}

  /** Shows a message with OK, which calls the listener, and with Cancel, which closes it, when asked for. */
  public static void showMessageDialog(
      Activity activity, String message, boolean cancelable, boolean showCancel, UpdateDialogListener listener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
        .setMessage(message)
        .setCancelable(cancelable)
        .setPositiveButton(android.R.string.ok, null);
    if (showCancel) {
      builder.setNegativeButton(android.R.string.cancel, null);
    }
    // The OK handler is swapped in after show, as getButton has no button before then. This
    // replaces the dialog's own handler, which would dismiss it, so the dialog stays open until
    // the listener closes it.
    AlertDialog dialog = builder.show();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        .setOnClickListener(new ConfirmDialogClickListener(listener, dialog));
  }
}
