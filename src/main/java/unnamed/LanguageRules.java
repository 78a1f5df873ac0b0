/*
 * Works out which non-English languages a translation pair needs models for.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public final class LanguageRules {
  private LanguageRules() {}

  /**
   * The languages whose models a pair needs: translation goes through English, which needs none.
   */
  public static Set<Integer> requiredLanguages(int source, int target) {
    // LinkedHashSet keeps source before target and drops a repeat: (1, 2) gives {1, 2}, (0, 2)
    // gives {2}, (1, 1) gives {1}.
    Set<Integer> languages = new LinkedHashSet<>();
    for (int language : new int[] {source, target}) {
      if (language != LanguageCodes.ENGLISH) {
        languages.add(language);
      }
    }
    return languages;
  }
}
