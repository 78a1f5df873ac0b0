/*
 * Callable that translates one text with the given translator's native engine, on whichever thread
 * calls it, and returns the engine's output.
 */
package unnamed;

import java.util.concurrent.Callable;

/** One translation of a text by a translator's native engine. */
public final class TranslateTask implements Callable<String> {
  private final OnDeviceTranslator translator;
  private final String text;

  public TranslateTask(OnDeviceTranslator translator, String text) {
    this.translator = translator;
    this.text = text;
  }

  @Override
  public String call() {
    return translator.nativeTranslator.translate(text);
  }
}
