/*
 * Asynchronous translation: returns a Task that completes with the text translated for the given
 * language pair.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

/** Translates a text from the pair's source language to its target language. */
public interface Translator {
  Task<String> translate(LanguagePair pair, String text);
}
