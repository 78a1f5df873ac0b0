/*
 * Value type for a translation direction, usable as a map key through equals and hashCode.
 */
package unnamed;

/** A source and a target language, as numbers of {@link LanguageCodes}. */
public final class LanguagePair {
  public final int source;
  public final int target;

  public LanguagePair(int source, int target) {
    this.source = source;
    this.target = target;
  }

  /** The pair as it is written into log entries, e.g. "en-es". */
  public String getOptions() {
    return LanguageCodes.toCode(source) + "-" + LanguageCodes.toCode(target);
  }

  @Override
  public boolean equals(Object o) {
    // Order matters: (0, 1) and (1, 0) are different pairs.
    return o instanceof LanguagePair
        && ((LanguagePair) o).source == source
        && ((LanguagePair) o).target == target;
  }

  @Override
  public int hashCode() {
    // With numbers 0 to 3, 31 × source + target is unique per pair, e.g. (1, 2) gives 33.
    return 31 * source + target;
  }
}
