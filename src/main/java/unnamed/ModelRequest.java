/*
 * Value object naming a model; language is a LanguageCodes number, boxed, e.g. 1 for "es".
 */
package unnamed;

/** A request for the model of one language, at a given hash or, when null, the current one. */
public final class ModelRequest {
  public final Integer language;
  public final String hash;

  public ModelRequest(Integer language, String hash) {
    this.language = language;
    this.hash = hash;
  }
}
