/*
 * Click handler for a dialog's OK button that leaves closing to the listener; it does not dismiss
 * the dialog itself, so the listener decides.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/** OK of a dialog: hands the dialog to its listener. */
public final class ConfirmDialogClickListener implements View.OnClickListener {
  private final UpdateDialogListener listener;
  private final Dialog dialog;

  public ConfirmDialogClickListener(UpdateDialogListener listener, Dialog dialog) {
    this.listener = listener;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    listener.onConfirm(dialog);
  }
}
