/*
 * Confirm handler that closes the dialog and then finishes the activity; the dismiss comes first
 * so the dialog does not outlive the activity's window.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

/** OK of the exit question: closes it and finishes the activity. */
public final class ExitDialogListener implements UpdateDialogListener {
  private final Activity activity;

  public ExitDialogListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm(Dialog dialog) {
    dialog.dismiss();
    activity.finish();
  }
}
