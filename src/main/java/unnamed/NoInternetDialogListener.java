/*
 * The dialog's own OK handler is replaced, so this dismiss is what closes it.
 */
package unnamed;

import android.app.Dialog;

/** OK of the no-internet message: closes it. */
public final class NoInternetDialogListener implements UpdateDialogListener {
  @Override
  public void onConfirm(Dialog dialog) {
    dialog.dismiss();
  }
}
