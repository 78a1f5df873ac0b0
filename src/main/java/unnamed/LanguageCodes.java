/*
 * Maps between language numbers and two-letter codes by position in a fixed list.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/** The languages on offer; a language's number is its place in {@link #CODES}. */
public final class LanguageCodes {
  public static final List<String> CODES = Arrays.asList("en", "es", "fr", "de");
  /**
   * Must stay the index of "en" in CODES.
   */
  public static final int ENGLISH = 0;

  private LanguageCodes() {}

  public static String toCode(int language) {
    // Throws IndexOutOfBoundsException for a number outside 0 to 3.
    return CODES.get(language);
  }

  public static int fromCode(String code) {
    // Example: "fr" gives 2; a code not in the list, such as "it", throws.
    int language = CODES.indexOf(code);
    if (language < 0) {
      throw new IllegalArgumentException("Unsupported language: " + code);
    }
    return language;
  }
}
