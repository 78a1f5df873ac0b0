/*
 * Screen state holding one fixed starting text, exposed as read-only LiveData so only this class
 * can change it.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** Holds the text of the send screen. */
public final class SendViewModel extends ViewModel {
  private final MutableLiveData<String> text = new MutableLiveData<>("This is the send screen");

  public LiveData<String> getText() {
    return text;
  }
}
