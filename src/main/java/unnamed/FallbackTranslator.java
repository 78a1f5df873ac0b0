/*
 * Chains model loading and translation into one task for a pair's on-device translator.
 */
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Translates on the device: loads the pair's models, then translates through its translator. */
public final class FallbackTranslator implements Translator {
  private final OnDeviceTranslator.OnDeviceTranslatorFactory factory;

  public FallbackTranslator(OnDeviceTranslator.OnDeviceTranslatorFactory factory) {
    this.factory = factory;
  }

  @Override
  public Task<String> translate(LanguagePair pair, String text) {
    OnDeviceTranslator translator = factory.get(pair);
    try {
      // A throw from loadModel is caught below and returned as a failed task, so callers see that
      // failure only through the task.
      Task<?> loading = translator.loadModel(OnDeviceTranslator.DEFAULT_OPTIONS);
      // translate runs only after loading succeeds; a failed load fails the returned task with the
      // same exception.
      return loading.onSuccessTask(loaded -> translator.translate(text));
    } catch (Exception e) {
      return Tasks.forException(e);
    }
  }
}
