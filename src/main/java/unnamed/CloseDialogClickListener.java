/*
 * Click handler that only dismisses the dialog it was made with, whatever view was clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/** Cancel or close of a dialog: dismisses it. */
public final class CloseDialogClickListener implements View.OnClickListener {
  private final Dialog dialog;

  public CloseDialogClickListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
