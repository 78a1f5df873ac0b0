/*
 * Callback for a dialog's confirm button; it receives the dialog itself, so the handler can
 * dismiss it.
 */
package unnamed;

import android.app.Dialog;

/** What a dialog's OK does. */
public interface UpdateDialogListener {
  void onConfirm(Dialog dialog);
}
